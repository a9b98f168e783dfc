/**
 * Replacement for Baidu's OCR SDK (not served by any registry; its server can't be had): recognition runs
 * Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim) on the image file, one line per WordSimple.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    // No server, so no token to fetch.
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // Calls back at once, on the calling thread, with an empty token; the real SDK requests a
        // token from its server and answers later.
        listener.onResult(new AccessToken());
    }

    /**
     * Recognition runs on this machine and the image is never uploaded, whereas the real SDK sends
     * it to its recognition service.
     */
    public void recognizeGeneralBasic(GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        final File file = params.getImageFile();
        new Thread(() -> {
            try {
                if (file == null || !file.isFile()) {
                    throw new OCRError("image file not found: " + file);
                }
                Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                List<WordSimple> words = new ArrayList<>();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) {
                            words.add(new WordSimple(line.trim()));
                        }
                    }
                }
                int code = p.waitFor();
                if (code != 0) {
                    throw new OCRError("tesseract exited with code " + code);
                }
                mMain.post(() -> listener.onResult(new GeneralResult(words)));
            } catch (Exception e) {
                final OCRError error = e instanceof OCRError ? (OCRError) e : new OCRError("tesseract failed: " + e.getMessage());
                mMain.post(() -> listener.onError(error));
            }
        }).start();
    }
}
