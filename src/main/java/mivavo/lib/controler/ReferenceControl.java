package mivavo.lib.controler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in the SharedPreferences file PREF_NAME.
 */
public class ReferenceControl {
    public static final String PREF_NAME = "mivavo_reference";

    public static final String KEY_LANGUAGE_CODE = "language_code";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_SPEAKER_ERROR = "speaker_error";
    public static final String KEY_SPEAK_VOICE_TRANSLATE = "speak_voice_translate";
    /** Only read: nothing in the app sets the pro flag. */
    public static final String KEY_PRO_ACTIVE = "pro_active";
    public static final String KEY_RATED_APP = "rated_app";
    public static final String KEY_INTERVAL_HAFT_HOUR_REMINDER = "interval_haft_hour_reminder";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen language code, such as "en", or "" when none has been chosen.
     */
    public static String getLanguageCode(Context context) {
        return getPreferences(context).getString(KEY_LANGUAGE_CODE, "");
    }

    public static void setLanguageCode(Context context, String code) {
        getPreferences(context).edit().putString(KEY_LANGUAGE_CODE, code).apply();
    }

    /**
     * The chosen language's name, such as "English", or "" when none has been chosen.
     */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(Context context, String language) {
        getPreferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * The int stored under key, 0 when there is none.
     */
    public static int getIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * True once the in-app speech recognizer has failed, so the system one is used instead.
     */
    public static boolean isSpeakerError(Context context) {
        return getPreferences(context).getBoolean(KEY_SPEAKER_ERROR, false);
    }

    public static void setSpeakerError(Context context, boolean isError) {
        getPreferences(context).edit().putBoolean(KEY_SPEAKER_ERROR, isError).apply();
    }

    /**
     * Whether voice translate speaks its translation; on until the user turns it off.
     */
    public static boolean isSpeakVoicTranslate(Context context) {
        return getPreferences(context).getBoolean(KEY_SPEAK_VOICE_TRANSLATE, true);
    }

    public static void setSpeakVoiceTranslate(Context context, boolean isSpeak) {
        getPreferences(context).edit().putBoolean(KEY_SPEAK_VOICE_TRANSLATE, isSpeak).apply();
    }

    public static boolean isProActive(Context context) {
        return getPreferences(context).getBoolean(KEY_PRO_ACTIVE, false);
    }

    public static boolean isRatedApp(Context context) {
        return getPreferences(context).getBoolean(KEY_RATED_APP, false);
    }

    public static void setRatedApp(Context context, boolean isRated) {
        getPreferences(context).edit().putBoolean(KEY_RATED_APP, isRated).apply();
    }

    /**
     * The favourite reminder's interval in the 15-minute steps Util.setAlarmLearnWordFav counts;
     * 2 (30 minutes) until one is chosen.
     */
    public static int getIntervalHaftHourReminder(Context context) {
        return getPreferences(context).getInt(KEY_INTERVAL_HAFT_HOUR_REMINDER, 2);
    }

    public static void setIntervalHaftHourReminder(Context context, int interval) {
        getPreferences(context).edit().putInt(KEY_INTERVAL_HAFT_HOUR_REMINDER, interval).apply();
    }
}
