/** Replacement for Baidu's OCR SDK (not served by any registry): a recognition failure with its reason. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
