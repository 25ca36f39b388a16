/*
 * Asks the user to rate the app and offers two buttons. Each button stores a flag and then closes
 * the screen. Either flag makes DefJalnotiaApp.isSkipRatingApp return true.
 */
package com.jalnotia.learningchinese.awabeapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalnotia.learningchinese.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

/**
 * Asks the user to rate this app. Rate stores the rated flag and opens the store page; later
 * stores the flag read by DefJalnotiaApp.isSkipRatingApp.
 */
public class RatingJalnotiaAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        setContentView(R.layout.activity_rating_jalnotia_app);

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the store opens, so the prompt is skipped even if the
                // user never returns from the store.
                ReferenceControl.setRatedApp(RatingJalnotiaAppActivity.this, true);
                UtilFunction.gotoAppMarket(RatingJalnotiaAppActivity.this, getPackageName());
                // Finishing removes the prompt, so pressing back from the store does not show it
                // again.
                finish();
            }
        });

        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefJalnotiaApp.setSkipRatingApp(RatingJalnotiaAppActivity.this, true);
                finish();
            }
        });
    }
}
