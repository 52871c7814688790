package com.seltelor.sections;

import android.icu.text.Transliterator;
import android.os.Build;

import java.text.Normalizer;

/**
 * Gives a name's latin spelling, from which the contact list takes its section letter: Chinese
 * becomes pinyin, other scripts their latin transcription, accents are dropped. A spelling that
 * does not start with a latin letter is put under "#".
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        // The ICU transliterator is public from Android 10; earlier only accents are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = Transliterator.getInstance("Any-Latin; Latin-ASCII");
        }
    }

    public String getSelling(String chs) {
        String spelling = chs == null ? "" : chs.trim();
        if (transliterator != null) {
            spelling = transliterator.transliterate(spelling);
        }
        spelling = Normalizer.normalize(spelling, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        char first = spelling.isEmpty() ? ' ' : Character.toUpperCase(spelling.charAt(0));
        if (first < 'A' || first > 'Z') {
            spelling = "#" + spelling;
        }
        return spelling;
    }
}
