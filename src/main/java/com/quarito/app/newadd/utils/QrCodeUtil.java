package com.quarito.app.newadd.utils;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.quarito.app.zxing.encoding.EncodingHandler;

/**
 * QR codes for the charge screen; drawn by the app's one encoder, null when the text cannot be encoded.
 */
public class QrCodeUtil {

    public static Bitmap createQRCode(String str, int size) {
        try {
            return EncodingHandler.createQRCode(str, size);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
