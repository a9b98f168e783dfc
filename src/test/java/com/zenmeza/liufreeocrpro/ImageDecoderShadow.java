package com.zenmeza.liufreeocrpro;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric 4.18.1 lacks SDK 35's decoder of a file descriptor (ImageView.setImageURI of a file
 * or content uri); this reads the file as a stream, which it does support.
 */
@Implements(ImageDecoder.class)
public class ImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, src);
    }
}
