package com.jalnotia.learningchinese;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UtilFunction;

/**
 * Shows one lesson as an HTML file from assets, with its title in the header.
 */
public class LessonDetailActivity extends BaseActionBarActivity {
    /**
     * The WebView
     */
    WebView mWebView;


    /**
     * The entry value.
     */
    GeneralEntry entry = new GeneralEntry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //======== change status bar ========//
        UtilFunction.changeSystemStatusBarColorId(R.color.main_jalnotia_status_bar, this);
        //======= change value of volumSound button ========//
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //set content view
        setContentView(R.layout.activity_lesson_detail);

        // Callers must pass a GeneralEntry as "EXTRA_LESSON_ENTRY". Its URL is a path relative to
        // the assets folder, and its title fills the header.
        mWebView = (WebView) findViewById(R.id.webview_grammar_detail);

        //initenation
        entry = (GeneralEntry) getIntent().getSerializableExtra("EXTRA_LESSON_ENTRY");

        //set up header
        setUpHeader();

        // allow use zoom control
        mWebView.getSettings().setBuiltInZoomControls(true);
        //load static htm file from asset
        mWebView.loadUrl("file:///android_asset/" + entry.getUrl());

        //load animation fade in
        UtilFunction.fadeInView(mWebView, 500);

        // setUpHeader reads entry, so it must run after entry is assigned from the intent.
        initAds(false, true);
    }

    /**
     * Set up the header.
     */
    private void setUpHeader() {

        ((TextView) findViewById(R.id.tv_title)).setText(entry.getTitle());
        //================ Back Link ================//
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stop the activities if press in button back
                finish();
            }
        });

        findViewById(R.id.img_translate).setVisibility(View.VISIBLE);
        findViewById(R.id.img_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunction.startComboTranslate(LessonDetailActivity.this);
            }
        });
    }


    @Override
    public void finish() {
        // Offline, the interstitial is skipped. Online, it is shown and the activity still
        // finishes.
        if (!UtilFunction.isOnline(this)) {
            super.finish();
            return;
        }

        //show interstitial
        showInterstitial();

        super.finish();
    }

}
