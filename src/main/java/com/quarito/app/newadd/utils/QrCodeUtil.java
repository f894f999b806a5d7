package com.quarito.app.newadd.utils;

import android.graphics.Bitmap;

import com.quarito.app.zxing.encoding.EncodingHandler;

/**
 * QR codes for the charge screen; drawn by the app's one encoder.
 */
public class QrCodeUtil {

    public static Bitmap createQRCode(String str, int size) {
        return EncodingHandler.createQRCode(str, size);
    }
}
