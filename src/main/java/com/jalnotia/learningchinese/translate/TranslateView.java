package com.jalnotia.learningchinese.translate;

/**
 * The screen a TranslatePresenter answers. Every method is called on the main thread.
 */
public interface TranslateView {

    void onDownLoadDataComplete();

    void onDownLoadDataError();

    void showMeanWordByOffline(String meansVietSub);

    void showMeanWordByHistoryFinish(TranslateModel viewModel);

    void showMeanWordByDbFinish(TranslateModel viewModel);

    void showMeanWordByYandexFinish(String textResult);

    void showExistsWordInFavorite(boolean isExists);

    /**
     * The translation could not be fetched or read; error says why.
     */
    void showError(String error);

    /**
     * The whole translation of the text given to searchByGoogle.
     */
    void showMeanWordByGoogleFinish(String textResult);
}
