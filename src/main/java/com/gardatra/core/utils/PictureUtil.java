/*
 * Configure an instance with the setters before calling selectPicture, which reads the crop ratio,
 * the circle layer flag and the request code at that moment into a PictureSelector request. GLIDE
 * serves the selector's image loading.
 */
package com.gardatra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Picks one image from the gallery (PictureSelector), cropped to the aspect ratio; the result comes to
 * the activity's onActivityResult under the request code.
 */
public class PictureUtil {

    private boolean circleDimmedLayer;
    /**
     * The crop ratio stays 1:1 until setAspectRatio parses another.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * The code the chosen image comes back under; PictureConfig.CHOOSE_REQUEST unless
     * setRequestCode changes it.
     */
    private int requestCode = PictureConfig.CHOOSE_REQUEST;

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    /** The crop's ratio as "Crop_X_Y", e.g. "Crop_1_1" or "Crop_16_9". */
    public void setAspectRatio(String ratio) {
        // Splits on underscores and takes the second and third parts: "Crop_16_9" gives aspectX 16
        // and aspectY 9. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException; a failure on the third part leaves
        // aspectX already changed.
        String[] parts = ratio.split("_");
        aspectX = Integer.parseInt(parts[1]);
        aspectY = Integer.parseInt(parts[2]);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void selectPicture(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isEnableCrop(true)
                .withAspectRatio(aspectX, aspectY)
                .circleDimmedLayer(circleDimmedLayer)
                .forResult(requestCode);
    }

    /**
     * Every loader method does the same Glide load of the URL into the given ImageView.
     */
    private static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };
}
