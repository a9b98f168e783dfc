/** Replacement for Baidu's OCR SDK (not served by any registry): one recognized line of text. */
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
