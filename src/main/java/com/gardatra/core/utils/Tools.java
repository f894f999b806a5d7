package com.gardatra.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.gardatra.core.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Helpers shared by the V screens: toasts, the loading tip, the clipboard, dates and countdowns, decimal
 * limits, input checks, QR codes, vibration and the fingerprint key.
 */
public class Tools {

    private static final String KEY_NAME = "fingerprint_key";
    private static QMUITipDialog loadingDialog;

    /** Shows the text as a short toast; nothing for an empty text or a missing context. */
    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Puts the text on the clipboard and says so. */
    public static void copyText(CharSequence text) {
        Context context = BaseApplication.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast(context, "复制成功");
    }

    /** Shows the loading tip over the activity (one at a time). */
    public static void Loading(Activity activity) {
        HideLoading();
        loadingDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        loadingDialog.show();
    }

    public static void HideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** A time in ms (as text) as "yyyy-MM-dd HH:mm:ss"; the text itself when it is no number. */
    public static String formatDate(String millis) {
        try {
            return getDateToString(Long.parseLong(millis.trim()), "yyyy-MM-dd HH:mm:ss");
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }

    /** A time in ms in the given pattern; "" for no time. */
    public static String getDateToString(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A time in ms (as text) as "yyyy-MM-dd HH:mm". */
    public static String millDate(String millis) {
        try {
            return getDateToString(Long.parseLong(millis.trim()), "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }

    /** A time in ms (as text) as "yyyy/MM/dd HH:mm:ss". */
    public static String GshDate(String millis) {
        try {
            return getDateToString(Long.parseLong(millis.trim()), "yyyy/MM/dd HH:mm:ss");
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate() {
        return getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** A remaining time in ms as "mm:ss" (hours first when there are any). */
    public static String getRemainingTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /** A remaining time in ms as "m分s秒", e.g. 0 gives "0分0秒". */
    public static String getVSYSRemainingTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** The number rounded half-up to the given decimals, without trailing exponent notation. */
    public static String RoundingLimit(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Keeps at most the given decimals in the edited text: extra decimals are cut off (which edits the
     * text again) and the answer is false; text within the limit gives true.
     */
    public static boolean limitWs(Editable editable, int decimals) {
        String text = editable.toString();
        int dot = text.indexOf('.');
        if (dot < 0) {
            return true;
        }
        int end = decimals == 0 ? dot : dot + 1 + decimals;
        if (text.length() > end) {
            editable.delete(end, text.length());
            return false;
        }
        return true;
    }

    /** A password as its callers ask for it: 8 or more characters with digits, lower- and upper-case letters. */
    public static boolean isAccount(String text) {
        return text != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,}$", text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", text);
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The text as a black-on-white QR code of the given size; null when it cannot be encoded. */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static void setVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /** Whether the device has a fingerprint reader with at least one enrolled finger. */
    public static boolean supportFingerprint(Activity activity) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(activity);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Creates the fingerprint-bound AES key in the Android key store. */
    public static void initKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A cipher on the fingerprint key, ready to encrypt; null when the key is gone. */
    public static Cipher initCipher() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }
}
