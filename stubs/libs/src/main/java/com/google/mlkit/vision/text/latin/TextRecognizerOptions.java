/*
 * Stand-in for ML Kit's Latin-script recognizer options (not the ML Kit library): see
 * TextRecognition. Only the members the app calls.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
