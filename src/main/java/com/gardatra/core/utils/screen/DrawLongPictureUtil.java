/*
 * Runs draw on a new thread and posts only its result through mainHandler, so the listener's
 * callbacks come on the main thread. draw reads info on that thread, so setData must come before
 * startDraw. listener is read when the post runs, so a listener set after startDraw still gets the
 * result. draw first sizes the text, images and link to find the picture's height, then paints
 * them in the same order and saves the result through ScreenShotUtils.
 */
package com.gardatra.core.utils.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one long picture from an Info, off the main thread: the content text on top, the images stacked
 * below at the width of the widest, the link at the bottom; saves it and reports the path (or the
 * failure) to the listener on the main thread.
 */
public class DrawLongPictureUtil {

    public interface Listener {
        void onSuccess(String path);

        void onFail();
    }

    private static final int PADDING = 32;
    private static final int TEXT_SIZE = 36;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Info info;

    public DrawLongPictureUtil(Context context) {
        this.context = context;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(Info info) {
        this.info = info;
    }

    public void startDraw() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // draw returns null both when there is nothing to draw and when saving fails, and
                // either case becomes onFail.
                final String path = draw();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the path is dropped, although the file may already be
                        // saved.
                        if (listener == null) {
                            return;
                        }
                        if (path == null) {
                            listener.onFail();
                        } else {
                            listener.onSuccess(path);
                        }
                    }
                });
            }
        }).start();
    }

    private String draw() {
        if (info == null) {
            return null;
        }
        // Files that cannot be decoded are skipped; if none decode and there is no content or
        // link, nothing is drawn.
        List<Bitmap> images = new ArrayList<>();
        if (info.getImageList() != null) {
            for (String file : info.getImageList()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file);
                if (bitmap != null) {
                    images.add(bitmap);
                }
            }
        }
        boolean hasContent = !TextUtils.isEmpty(info.getContent());
        boolean hasUrl = !TextUtils.isEmpty(info.getUrl());
        if (images.isEmpty() && !hasContent && !hasUrl) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (Bitmap b : images) {
            width = Math.max(width, b.getWidth());
        }
        // With no images the picture is 720 px wide.
        if (width == 0) {
            width = 720;
        }
        for (Bitmap b : images) {
            // Each image is scaled to the full width, keeping its aspect ratio, in integer maths:
            // a 360 x 200 image on a 720 px picture takes 200 * 720 / 360 = 400 px.
            height += b.getHeight() * width / b.getWidth();
        }
        int textLine = TEXT_SIZE + PADDING;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TEXT_SIZE);
        // The text wraps at the width minus both side paddings, 720 - 64 = 656 px; the max keeps
        // the wrap width at least 1 when the picture is very narrow.
        StaticLayout contentLayout = hasContent ? new StaticLayout(info.getContent(), textPaint,
                Math.max(1, width - 2 * PADDING), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false) : null;
        if (hasContent) {
            height += contentLayout.getHeight() + 2 * PADDING;
        }
        // The link takes one text line plus padding above and below, 36 + 32 + 32 = 100 px, and it
        // is not wrapped.
        if (hasUrl) {
            height += textLine + PADDING;
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        int top = 0;
        if (hasContent) {
            canvas.save();
            // The shift places the wrapped text one padding in from the left and top; restore
            // undoes it before the images are drawn.
            canvas.translate(PADDING, top + PADDING);
            contentLayout.draw(canvas);
            canvas.restore();
            top += contentLayout.getHeight() + 2 * PADDING;
        }
        for (Bitmap b : images) {
            int h = b.getHeight() * width / b.getWidth();
            canvas.drawBitmap(b, null, new android.graphics.Rect(0, top, width, top + h), null);
            top += h;
        }
        if (hasUrl) {
            // The baseline sits one padding plus one text size below the last image, inside the
            // 100 px kept for the link.
            canvas.drawText(info.getUrl(), PADDING, top + PADDING + TEXT_SIZE, paint);
        }
        return ScreenShotUtils.savePicture2Path(context, picture);
    }
}
