/*
 * Shows one promoted app with its name, description and icon, offering an install button and a
 * close button. On open it raises a per-app counter kept under the app's package name. The install
 * button opens the store page for that package and closes the screen. The close button only closes
 * it.
 */
package com.jalnotia.learningchinese.awabeapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

/**
 * Promotes one of the developer's apps, given as the "EXTRA_APP_ENTRY" extra. Opening the screen
 * counts the app as shown, so getAppEntryAdmod does not pick it again.
 */
public class AdmodJalnotiaAppActivity extends Activity {
    /**
     * Read once from the intent in onCreate and used by both buttons.
     */
    AppEntry appEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        setContentView(R.layout.activity_admod_jalnotia_app);

        appEntry = (AppEntry) getIntent().getSerializableExtra("EXTRA_APP_ENTRY");

        // record the app as shown
        int nCount = ReferenceControl.getIntValue(this, appEntry.getStrpackage());
        // The counter key is the package name, so a count of 2 becomes 3 on this visit.
        ReferenceControl.setIntValue(this, appEntry.getStrpackage(), nCount + 1);

        ((TextView) findViewById(R.id.tv_name)).setText(appEntry.getName());
        ((TextView) findViewById(R.id.tv_description)).setText(appEntry.getDescription());
        // Without the shared loader the icon view stays empty.
        if (HomeActivity.imageloader != null)
            HomeActivity.imageloader.displayImage(appEntry.getIcon(), (ImageView) findViewById(R.id.img_icon));

        findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes after handing off to the store, so going back does not return
                // here.
                UtilFunction.gotoAppMarket(AdmodJalnotiaAppActivity.this, appEntry.getStrpackage());
                finish();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not undo the count already recorded.
                finish();
            }
        });
    }
}
