package com.jalnotia.learningchinese.translate.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.translate.TranslateView;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches translations for a TranslateView. Requests run on their own thread; answers are posted
 * to the main thread, and go nowhere once onDetach has run.
 */
public class TranslatePresenter {
    private final Context context;
    private TranslateView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TranslatePresenter(Context context, TranslateView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Asks the translate server (string url_translate) in the Google shape. The view gets
     * showMeanWordByGoogleFinish with the translation, or showError when the request or its
     * answer fails.
     */
    public void searchByGoogle(final String text, final String from, final String to) {
        final String baseUrl = context.getString(R.string.url_translate);
        new Thread(() -> {
            try {
                String url = baseUrl + "translate_a/single?client=gtx&sl=" + from + "&tl=" + to
                        + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
                final String translation = readTranslation(download(url));
                handler.post(() -> {
                    if (view != null)
                        view.showMeanWordByGoogleFinish(translation);
                });
            } catch (Exception e) {
                final String error = e.toString();
                handler.post(() -> {
                    if (view != null)
                        view.showError(error);
                });
            }
        }).start();
    }

    /**
     * Answers after this go nowhere.
     */
    public void onDetach() {
        view = null;
    }

    private String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The answer is [[["translation", "source", ...], ...], ...]: one inner array per sentence,
     * whose first element is that sentence's translation.
     */
    private String readTranslation(String body) throws Exception {
        JSONArray sentences = new JSONArray(body).getJSONArray(0);
        StringBuilder translation = new StringBuilder();
        for (int i = 0; i < sentences.length(); i++) {
            translation.append(sentences.getJSONArray(i).getString(0));
        }
        return translation.toString();
    }
}
