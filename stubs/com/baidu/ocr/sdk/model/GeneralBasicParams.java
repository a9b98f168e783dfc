/** Replacement for Baidu's OCR SDK (not served by any registry): parameters of a basic text recognition. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    // tesseract's --psm 6 reads the page as it is, so the direction flag is not used.
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
