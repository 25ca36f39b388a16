/*
 * Serializable model for one list row: a phrase, a category or a native-ad slot, holding its
 * texts, audio and image names, progress numbers and flags, mostly through plain accessors. The
 * type field tells list code whether the row is content or carries a NativeAd. getScore,
 * getPercent and getImageUrl derive their results rather than return a field as stored.
 */
package com.jalnotia.learningchinese.entry;

import android.content.Context;

import com.jalnotia.learningchinese.R;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

public class GeneralEntry implements Serializable {
    /**
     * id starts at -1 and star and score at 0 until a setter runs.
     */
    int id = -1, star = 0, score = 0;
    /**
     * Strings start empty, so a getter returns "" unless a setter has stored something else.
     */
    String person = "", title = "", videoId = "9bgQY3rY4JM", pinyin = "", korean = "", mp3 = "", vi = "", translate = "", icon = "", vi_ = "", url = "",
            image = "", transcript = "", urlAudio = "";

    int category_id = 0;

    boolean isRemind = false, isShowTranslate = false;
    private NativeAd unifiedNativeAd;

    public static final int CONTENT_TYPE = 1;
    /**
     * HomeFragment marks ad rows with UNIFIED_NATIVE_AD_VIEW_TYPE and finds them again by this
     * value.
     */
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 2;
    /**
     * Rows default to content; only ad rows created in HomeFragment change it.
     */
    private int type = CONTENT_TYPE;

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    /**
     * Kept fixed because whole lists of entries travel as Serializable Intent extras, as
     * FavoriteFragment does.
     */
    private static final long serialVersionUID = 1L;

    public String getVi_() {
        return vi_;
    }

    public void setVi_(String vi_) {
        this.vi_ = vi_;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean_) {
        // A null argument becomes "" and surrounding whitespace is trimmed, so getKorean does not
        // return null.
        if (korean_ == null) korean_ = "";
        this.korean = korean_.trim();
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getVi() {
        return vi;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public GeneralEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        // A negative stored score reads as 0; setScore keeps the raw value.
        return score < 0 ? 0 : score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPercent() {
        // Score is taken out of 300 with integer division: 150 gives 50, 299 gives 99, and 450
        // gives 150, which is capped to 100.
        int p = (getScore() * 100) / 300;

        return p <= 100 ? p : 100;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl(Context mContext) {

        // Host is the hosturl string followed by the key string; the image name is then lowercased
        // and stripped of spaces, dots and question marks, so "What's Up?" becomes
        // /category/what'sup.png after the host.
        String myhost = mContext.getString(R.string.hosturl) + mContext.getString(R.string.key);
        // ex: /category/adjectives.png

        String url = "/category/" + this.image.toLowerCase().replace(" ", "").replace(".", "").replace("?", "").trim() + ".png";

        return myhost + url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(NativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public String getTranscript() {
        return transcript;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String url) {
        this.urlAudio = url;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public int getIdTopic() {
        // The topic id is stored in category_id.
        return category_id;
    }

    public void setIdTopic(int category_id) {
        this.category_id = category_id;
    }
}
