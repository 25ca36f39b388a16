/*
 * Looks up one text's translation and shows it. onCreate reads the text and both languages from
 * the intent, shows the text at once and asks a TranslatePresenter to search. The presenter
 * answers through the TranslateView callbacks. Of these, only the Google result and the error
 * change the screen. onDestroy detaches the presenter before the activity is torn down.
 */
package com.jalnotia.learningchinese.translate;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.translate.presenter.TranslatePresenter;

/**
 * Shows a tapped word or sentence (EXTRA_WORD_TRANSLATE) and its translation from
 * EXTRA_FROM_TRANSLATE into EXTRA_TO_TRANSLATE. Util.translate opens it only when online.
 */
public class DictionaryActivity extends BaseActionBarActivity implements TranslateView {

    TextView tvWord;
    TextView tvTranslate;

    private TranslatePresenter translatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_dictionary);

        tvWord = (TextView) findViewById(R.id.tv_word);
        tvTranslate = (TextView) findViewById(R.id.tv_translate);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        String word = getIntent().getStringExtra(Def.EXTRA_WORD_TRANSLATE);
        String fromLang = getIntent().getStringExtra(Def.EXTRA_FROM_TRANSLATE);
        String toLang = getIntent().getStringExtra(Def.EXTRA_TO_TRANSLATE);
        // The text appears before its translation arrives; a missing extra is null and leaves the
        // view empty.
        tvWord.setText(word);

        translatePresenter = new TranslatePresenter(this, this);
        translatePresenter.searchByGoogle(word, fromLang, toLang);
    }

    @Override
    protected void onDestroy() {
        translatePresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showMeanWordByGoogleFinish(String textResult) {
        tvTranslate.setText(textResult);
    }

    @Override
    public void showError(String error) {
        // The error text is not shown; every failure shows the same no-connection message.
        tvTranslate.setText(getString(R.string.no_internet_connect_translate));
    }

    /**
     * The download, offline, history, database, Yandex and favourite answers leave the screen
     * unchanged.
     */
    @Override
    public void onDownLoadDataComplete() {

    }

    @Override
    public void onDownLoadDataError() {

    }

    @Override
    public void showMeanWordByOffline(String meansVietSub) {

    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel viewModel) {

    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel viewModel) {

    }

    @Override
    public void showMeanWordByYandexFinish(String textResult) {

    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {

    }
}
