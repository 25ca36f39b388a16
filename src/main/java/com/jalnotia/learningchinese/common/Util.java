/*
 * Static helpers used across the app: status-bar tinting, character-shift decoding, file copying,
 * tap-to-translate, word and sentence extraction, time formatting, resource lookup, alarm
 * scheduling, random numbers and asset audio playback. A tap runs the touchTranslate listener,
 * then getWordOrSentence with getWordSentence or getWordSingle, and finally translate, which opens
 * DictionaryActivity. The two extractors split text on the specialChar or endSentenceChar sets
 * through isSpecialChar and isEndSentence. The helpers keep no state of their own except those two
 * public char arrays.
 */
package com.jalnotia.learningchinese.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.receiver.AlarmLearnDailyReceiver;
import com.jalnotia.learningchinese.receiver.AlarmReceiver;
import com.jalnotia.learningchinese.translate.DictionaryActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilMyToast;
import mivavo.lib.controler.ReferenceControl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    /**
     * Characters that end a word for getWordSingle; digits count too, so in "abc12" a tap on the c
     * yields "abc".
     */
    public static char[] specialChar = { ' ', '\t', '\n', '`', '+', '\\', '[', ']', ';', ',', '\"', '?', '?', '?', '?', '.', '/', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '_', '+', '|', '{', '}', ':', '\'', '<', '>', '?','0','1','2','3','4','5','6','7','8','9'};
    /**
     * Characters that end a sentence for getWordSentence; the space is absent, so a sentence runs
     * across spaces.
     */
    public static char[] endSentenceChar = { '\t', '\n',';', '.', '!', '?'};


    public static void changeSystemStatusBar(int color_id, Activity activity) {
        // From KitKat on, the status bar is made translucent so the tint view added by
        // SystemBarTintManager shows behind it; color_id is a color resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color_id);
    }

    //for decrypt: shifts each char back by the key, '@' becomes a space
    public static String decryption(String s, int pass) {
        String encrypted = "";
        String decrypted = "";
        int i;
        if (s == null || s.equals(""))
            return "";
        for (i = 0; i < s.length(); i++) {
            encrypted += Character.toString(s.charAt(i));
        }
        for (i = 0; i < encrypted.length(); i++) {
            // Each char drops by pass % 10 + 49, so pass 3 and pass 13 both shift by 52 and only
            // the last digit of pass matters.
            decrypted += Character.toString((char) (encrypted.charAt(i) - (pass % 10 + 49)));
        }

        for (i = 0; i < decrypted.length(); i++) {
            decrypted = decrypted.replace("@", " ");
        }
        return decrypted;
    }

    // for copy file
    public static void copyFile(File oldLocation, File newLocation) throws IOException {

        // A null argument or a missing source fails before any stream is opened.
        if ((newLocation == null) || (oldLocation == null) || !oldLocation.exists()) {
            throw new IOException(
                    "Old location does not exist when transferring "
                            + oldLocation.getPath() + " to "
                            + newLocation.getPath());
        }
        if (!newLocation.exists()) {
            newLocation.createNewFile();
        }
        BufferedInputStream reader = new BufferedInputStream(
                new FileInputStream(oldLocation));
        BufferedOutputStream writer = null;
        try {
            // Append is false, so an existing destination is truncated and the copy replaces it.
            writer = new BufferedOutputStream(
                    new FileOutputStream(newLocation, false));
            byte[] buff = new byte[8192];
            int numChars;
            // Copies in 8192-byte chunks until read returns -1 at end of file.
            while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
                writer.write(buff, 0, numChars);
            }
        } catch (IOException ex) {
            throw new IOException("IOException when transferring "
                    + oldLocation.getPath() + " to "
                    + newLocation.getPath());
        } finally {
            // The nested finally closes the reader even when closing the writer throws.
            try {
                if (writer != null) {
                    writer.close();
                }
            } finally {
                reader.close();
            }
        }

    }
    //for translate word
    public static void translate(Activity activity, String wordOrSentence, String fromLang) {
        // When offline, a toast is shown and no screen opens.
        if(!UtilFunction.isOnline(activity)){
            UtilMyToast.showMyMessage(activity, activity.getString(R.string.no_internet_connect_translate));
            return;
        }
        Intent iWord = new Intent(activity, DictionaryActivity.class);
        iWord.putExtra(Def.EXTRA_WORD_TRANSLATE, wordOrSentence);
        iWord.putExtra(Def.EXTRA_FROM_TRANSLATE, fromLang);
        // The target language comes from UtilLanguage.getLanguageCode for this activity, while the
        // source is the caller's fromLang.
        String toLang = UtilLanguage.getLanguageCode(activity);
        iWord.putExtra(Def.EXTRA_TO_TRANSLATE, toLang);
        activity.startActivity(iWord);
        activity.overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
    }

    //for translate
    public static void touchTranslate(final Activity activity, final TextView textView, final String content){
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // The offset indexes the view's text but is applied to content after
                    // getWordOrSentence trims it, so the two line up when content is the shown
                    // text with no leading whitespace.
                    int offset = textView.getOffsetForPosition(event.getX(), event.getY());
                    // Passing false selects sentence mode, so a tap translates the whole sentence
                    // around the touch point, not one word.
                    String word  = Util.getWordOrSentence(content, offset, false);

                    word = word.replace("? ", "");

                    if(word.length() >= 1){
                        Util.translate(activity, word, Def.LANG_CODE_LEARNING);
                    }
                }
                // Returning true consumes every touch event on the view, including those that are
                // not ACTION_UP.
                return true;
            }
        });
    }
    public static String getWordOrSentence(String value, int offset, boolean isWord){
        if(value == null)
            return "";
        String s = value.trim();
        if(isWord)
            return getWordSingle(s, offset);
        else
            return getWordSentence(s, offset);
    }

    /**
     * For example, 125 gives "02:05"; minutes are not capped, so 6000 gives "100:00".
     */
    public static String toMinuteString(int second) {
        int mins = second / 60;
        int seconds = second % 60;

        return String.format("%02d", mins) + ":"
                + String.format("%02d", seconds);
    }

    public static int getImageId(Context context, String imgName) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }

    public static void setAlarmLearnDaily(Context context, int nDay) {
        Intent alaramIntent = new Intent(context, AlarmLearnDailyReceiver.class);
        // Request code 0 with an intent for this receiver matches any earlier alarm of the same
        // kind, so cancel removes it before rescheduling. AlarmReceiver's intent differs by
        // component, so the two alarms do not cancel each other.
        PendingIntent alarmSender = PendingIntent.getBroadcast(context, 0, alaramIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.cancel(alarmSender);
        // nDay is a day count: 1 fires one day from now and then every day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (nDay * AlarmManager.INTERVAL_DAY), nDay * AlarmManager.INTERVAL_DAY, alarmSender);
    }

    public static void setAlarmLearnWordFav(Context context) {

        Intent alaramIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmSender = PendingIntent.getBroadcast(context, 0, alaramIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.cancel(alarmSender);

        int nAlarm = ReferenceControl.getIntervalHaftHourReminder(context);

        // The interval is nAlarm quarter hours: a stored 2 fires 30 minutes from now and every 30
        // minutes after.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + nAlarm * AlarmManager.INTERVAL_FIFTEEN_MINUTES, nAlarm * AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmSender);
    }

    public static int random(int min, int max) {
        int res = 0;
        int i = 0;
        // Discards between 0 and 99 Math.random values, with the count read from the clock at each
        // loop test.
        for (i = 0; i < System.currentTimeMillis() % 100; i++)
            Math.random();

        // Scales to min..max inclusive: with min 0 and max 9, Math.random() * 10 truncates to 0
        // through 9, and the clamps below keep res inside the bounds.
        res = (int) (Math.random() * (max - min + 1) + min);

        if (res > max)
            res = max;
        if (res < min)
            res = min;

        return res;
    }

    public static int getRandomIndex(int index, int minValue, int maxValue) {

        int res = index;
        // Redraws until the result differs from index, so the range must hold another value; with
        // minValue == maxValue == index the loop never ends.
        while (res == index) {
            res = random(minValue, maxValue);
        }

        return res;
    }


    /**
     * Walks right from offset to the first separator or the last char, and left to the previous
     * separator. For example, "hello, world" at offset 8 gives start 7, end 12 and "world", while
     * a tap on the comma gives "".
     */
    public static String getWordSingle(String value, int offset){
        String word = "";
        int start = 0, end = 0;
        if(value.length() == 0){
            return word;
        }
        if(offset >= value.length()){
            offset = value.length() -1;
        }
        for(int i = offset; i < value.length(); i++){
            if(isSpecialChar(value.charAt(i)) || i == (value.length() - 1)){
                end = i;
                break;
            }
        }
        for(int i = offset; i >=0; i--){
            if(isSpecialChar(value.charAt(i)) || i==0){
                if(i>0 && i < end)
                    start = i + 1;
                else
                    start = i;
                break;
            }
        }

        if(end >= start){
            // When the last char is not a separator, end moves one past it; otherwise substring
            // would drop that char.
            if(value.length() -1== end && !isSpecialChar(value.charAt(end))){
                end = value.length();
            }
            word = value.substring(start, end).trim();
        }
        return word;
    }

    public static String getWordSentence(String value, int offset){
        String sentence = "";
        int start = 0, end = 0;

        if(value.length() == 0)
            return sentence;
        if(offset >= value.length())
            offset = value.length() -1;

        for(int i = offset; i < value.length(); i++){
            if(isEndSentence(value.charAt(i)) || i == (value.length() - 1)){
                end = i;
                break;
            }
        }
        for(int i = offset; i >=0; i--){
            if(isEndSentence(value.charAt(i)) || i==0){
                if(i>0 && i < end)
                    start = i + 1;
                else
                    start = i;
                break;
            }
        }

        if(end >= start){

            // end + 1 keeps the closing mark: "Hi. How are you?" at offset 6 gives start 3, end 15
            // and "How are you?".
            sentence = value.substring(start, end + 1).trim();
        }
        return sentence;
    }

    public static boolean isSpecialChar(char ch) {
        for (char temp : Util.specialChar) {
            if (ch == temp) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEndSentence(char ch) {
        for (char temp : Util.endSentenceChar) {
            if (ch == temp) {
                return true;
            }
        }
        return false;
    }


    public static String getPrimaryKey(String oneEntry, String langFrom){
        // For example, "hello" and "zh-CN" give "hello|zh-CN".
        return oneEntry+"|"+langFrom;
    }

    /**
     * Plays an asset sound, e.g. "mp3/hello_f.ogg", on the given player, reusing it. Returns the
     * player now in use, or null when playback failed (the player is then released), so the next
     * call makes a new one.
     */
    public static MediaPlayer playSoundFromAsset(Context context, MediaPlayer mp, String uriFileMp3) {
        if (mp != null) {
            mp.reset();
        } else {
            mp = new MediaPlayer();
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            // The descriptor is closed as soon as setDataSource returns.
            try (AssetFileDescriptor afd = context.getAssets().openFd(uriFileMp3)) {
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            // prepare() is synchronous, so this call blocks until the asset is ready to play.
            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setLooping(false);
            mp.start();
            return mp;
        } catch (Exception e) {
            mp.release();
            return null;
        }
    }

    public static int getSreenWidth(Context context, double dPercent) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // dPercent is a fraction, not a percentage: 0.8 on a 1080-pixel-wide display gives 864.
        return (int) (displayMetrics.widthPixels * dPercent);

    }
}
