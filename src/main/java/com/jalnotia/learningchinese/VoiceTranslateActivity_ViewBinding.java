/*
 * Binds the views of the activity's layout to the activity's fields and routes clicks on six views
 * to the activity's handler methods. The two-argument constructor looks up each view by id under
 * the source view, casts it, stores it on the target, and gives each clickable one a
 * DebouncingOnClickListener that calls a target method. The six clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind clears the
 * target's fields and this object's references, and a second call throws IllegalStateException.
 */
package com.jalnotia.learningchinese;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.learningchinese.speechrecognitionview.RecognitionProgressView;

public class VoiceTranslateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private VoiceTranslateActivity target;

  /**
   * These six references exist only so that unbind can remove the click listeners; three of them
   * (voiceA, voiceB, logoB) have no matching field on the activity.
   */
  private View rotateView;
  private View speakOnView;
  private View speakOffView;
  private View voiceAView;
  private View voiceBView;
  private View logoBView;
  public VoiceTranslateActivity_ViewBinding(VoiceTranslateActivity target) {
    // The decor view is the root of the activity's window, so the content layout must already be
    // set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceTranslateActivity_ViewBinding(final VoiceTranslateActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text is used only to build that error message.
    target.tvResultA = Utils.findRequiredViewAsType(source, R.id.tv_result_a, "field 'tvResultA'", TextView.class);
    target.tvResultB = Utils.findRequiredViewAsType(source, R.id.tv_result_b, "field 'tvResultB'", TextView.class);
    target.tvLanguageNameA = Utils.findRequiredViewAsType(source, R.id.tv_language_name_a, "field 'tvLanguageNameA'", TextView.class);
    target.tvLanguageNameB = Utils.findRequiredViewAsType(source, R.id.tv_language_name_b, "field 'tvLanguageNameB'", TextView.class);
    target.recognitionProgressViewA = Utils.findRequiredViewAsType(source, R.id.recognition_view_a, "field 'recognitionProgressViewA'", RecognitionProgressView.class);
    target.recognitionProgressViewB = Utils.findRequiredViewAsType(source, R.id.recognition_view_b, "field 'recognitionProgressViewB'", RecognitionProgressView.class);
    target.imgVoiceA = Utils.findRequiredViewAsType(source, R.id.img_icon_voice_a, "field 'imgVoiceA'", ImageView.class);
    target.imgVoiceB = Utils.findRequiredViewAsType(source, R.id.img_icon_voice_b, "field 'imgVoiceB'", ImageView.class);
    target.imgVoicingA = Utils.findRequiredViewAsType(source, R.id.img_icon_voicing_a, "field 'imgVoicingA'", ImageView.class);
    target.imgVoicingB = Utils.findRequiredViewAsType(source, R.id.img_icon_voicing_b, "field 'imgVoicingB'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both and a
    // missing view is reported for each.
    view = Utils.findRequiredView(source, R.id.img_rotate, "field 'imgRotate' and method 'OnClickRotate'");
    target.imgRotate = Utils.castView(view, R.id.img_rotate, "field 'imgRotate'", ImageView.class);
    rotateView = view;
    // The debouncing listener ignores a tap that arrives before the main thread has finished
    // handling the previous click, so a double tap calls OnClickRotate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRotate();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_speak_on, "field 'imgSpeakOn' and method 'OnClickSpeakOn'");
    target.imgSpeakOn = Utils.castView(view, R.id.img_speak_on, "field 'imgSpeakOn'", ImageView.class);
    speakOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSpeakOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_speak_off, "field 'imgSpeakOff' and method 'OnClickSpeakOff'");
    target.imgSpeakOff = Utils.castView(view, R.id.img_speak_off, "field 'imgSpeakOff'", ImageView.class);
    speakOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSpeakOff();
      }
    });
    target.layoutRotate = Utils.findRequiredViewAsType(source, R.id.layout_rotate, "field 'layoutRotate'", LinearLayout.class);
    // This layout is bound only for its click, so this binding holds the sole reference to it.
    view = Utils.findRequiredView(source, R.id.layout_voice_a, "method 'OnClickVoiceA'");
    voiceAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickVoiceA();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_voice_b, "method 'OnClickVoiceB'");
    voiceBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickVoiceB();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_logo_b, "method 'OnClickLanguageNameB'");
    logoBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLanguageNameB();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceTranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind fails at the check
    // above and does not touch the fields again.
    this.target = null;

    target.tvResultA = null;
    target.tvResultB = null;
    target.tvLanguageNameA = null;
    target.tvLanguageNameB = null;
    target.recognitionProgressViewA = null;
    target.recognitionProgressViewB = null;
    target.imgVoiceA = null;
    target.imgVoiceB = null;
    target.imgVoicingA = null;
    target.imgVoicingB = null;
    target.imgRotate = null;
    target.imgSpeakOn = null;
    target.imgSpeakOff = null;
    target.layoutRotate = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping
    // the activity reachable after unbind.
    rotateView.setOnClickListener(null);
    rotateView = null;
    speakOnView.setOnClickListener(null);
    speakOnView = null;
    speakOffView.setOnClickListener(null);
    speakOffView = null;
    voiceAView.setOnClickListener(null);
    voiceAView = null;
    voiceBView.setOnClickListener(null);
    voiceBView = null;
    logoBView.setOnClickListener(null);
    logoBView = null;
  }
}
