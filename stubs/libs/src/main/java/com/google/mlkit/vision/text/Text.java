/*
 * Stand-in for ML Kit's recognised Text (not the ML Kit library): see TextRecognition. The whole
 * text and its blocks. Only the members the app calls.
 */
package com.google.mlkit.vision.text;

import java.util.List;

public class Text {

    private final String text;
    private final List<Object> textBlocks;

    public Text(String text, List<Object> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    /**
     * ML Kit's blocks are TextBlock, not Object.
     */
    public List<Object> getTextBlocks() {
        return textBlocks;
    }
}
