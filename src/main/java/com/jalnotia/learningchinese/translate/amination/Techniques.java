package com.jalnotia.learningchinese.translate.amination;

/**
 * The animations YoYo plays: fade in (alpha 0 to 1), fade out (alpha 1 to 0) and one full turn.
 */
public enum Techniques {
    FadeIn,
    FadeOut,
    Rotate
}
