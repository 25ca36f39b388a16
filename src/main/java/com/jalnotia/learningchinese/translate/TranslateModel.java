package com.jalnotia.learningchinese.translate;

/**
 * A translated word as the history and dictionary answers of TranslateView carry it. Nothing in
 * this app produces one yet: translations come from searchByGoogle as plain text.
 */
public class TranslateModel {
}
