/*
 * Tests two OCRAndLangueSDK helpers: the MD5 string behind the translation sign and shrinking
 * large pictures before OCR.
 */
package com.zenmeza.liufreeocrpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenmeza.liufreeocrpro.BdOCR.OCRAndLangueSDK;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void translateSignIsLowercaseHexMd5WithTwoDigitsAByte() {
        // The expected value is the standard MD5 of empty input: 32 characters, two lowercase hex
        // digits per byte, with a zero byte written as "00".
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", OCRAndLangueSDK.strToMD5(""));
    }

    @Test
    public void picturesOverOneMegabyteAreShrunkInPlaceBeforeOcr() throws Exception {
        // Random opaque pixels barely compress, so this 700 by 700 PNG (490,000 pixels) exceeds
        // one megabyte.
        int[] noise = new Random(1).ints(700 * 700).map(c -> c | 0xFF000000).toArray();
        File file = new File(app.getFilesDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(noise, 700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 1024 * 1024);
        // With limit 1024, the file is rewritten at the same path to at most 1024 × 1024 bytes and
        // still decodes.
        assertEquals(file.getPath(), OCRAndLangueSDK.formatFileSize(file.getPath(), 1024));
        assertTrue(file.length() <= 1024 * 1024);
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
