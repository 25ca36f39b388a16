/*
 * Shows one conversation's title and a button that opens a companion app package, or opens its
 * market page when that app isn't installed. The button label is chosen once in onCreate, but each
 * click checks the install state again, so the action stays right even if the app was installed or
 * removed while the screen was open.
 */
package com.jalnotia.learningchinese;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;

public class ConversationDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLanguage.updateLanguage(this);
		UtilFunction.changeSystemStatusBarColorId(R.color.main_jalnotia, this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_content_conversation);
		GeneralEntry generalEntry = (GeneralEntry) getIntent().getSerializableExtra("EXTRA_CONVERSATION_CATEGORY_LEVEL");
		// Without the serialized entry, the title keeps its layout default.
		if (generalEntry != null) {
			((TextView) findViewById(R.id.tv_title)).setText(generalEntry.getTitle());
		}
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConversationDetailActivity.this.finish();
			}
		});

		if (UtilFunction.isAppInstall(this, "com.jalnotia.speakchinese")) {
			((TextView) findViewById(R.id.tv_install)).setText(R.string.btn_open);
		} else {
			((TextView) findViewById(R.id.tv_install)).setText(R.string.btn_install);
		}

		findViewById(R.id.tv_install).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is repeated here rather than reusing the label, because the label can
				// be out of date.
				if (!UtilFunction.isAppInstall(ConversationDetailActivity.this, "com.jalnotia.speakchinese")) {
					UtilFunction.gotoAppMarket(ConversationDetailActivity.this, "com.jalnotia.speakchinese");
				} else {
					UtilFunction.openApp(ConversationDetailActivity.this, "com.jalnotia.speakchinese");
				}
			}
		});
		AdsUtil.addAdMod(this);
	}
}
