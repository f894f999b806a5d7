// Stand-in for the unserved EasyPopup library (com.zyyoona7.popup): the members the app calls.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up by a chain of setters and apply(), shown next to an anchor view, optionally
 * dimming the anchor's window behind it.
 */
public class EasyPopup {
    /** Vertical placement against the anchor. */
    public static final int V_CENTER = 0, V_ABOVE = 1, V_BELOW = 2, V_ALIGN_TOP = 3, V_ALIGN_BOTTOM = 4;
    /** Horizontal placement against the anchor. */
    public static final int H_CENTER = 0, H_LEFT = 1, H_RIGHT = 2, H_ALIGN_LEFT = 3, H_ALIGN_RIGHT = 4;

    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private int animationStyle = -1;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private ColorDrawable dim;
    private ViewGroup dimmed;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        this.dimValue = value;
        return this;
    }

    /** Builds the popup window from the settings. */
    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // When disabled, this stub also makes the window unfocusable, so Back does not reach it.
        // EasyPopup keeps the popup focusable and dismisses it on Back, while ignoring taps
        // outside.
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the popup placed against {@code anchor} (vertGravity one of the V_ constants, horizGravity one
     * of the H_ constants), moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (contentView == null) {
            return;
        }
        if (popupWindow.getContentView() == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        int dy;
        switch (vertGravity) {
            case V_ABOVE: dy = -(ah + h); break;
            case V_BELOW: dy = 0; break;
            case V_ALIGN_TOP: dy = -ah; break;
            case V_ALIGN_BOTTOM: dy = -h; break;
            default: dy = -(ah + h) / 2; break;
        }
        int dx;
        switch (horizGravity) {
            case H_LEFT: dx = -w; break;
            case H_RIGHT: dx = aw; break;
            case H_ALIGN_LEFT: dx = 0; break;
            case H_ALIGN_RIGHT: dx = aw - w; break;
            default: dx = (aw - w) / 2; break;
        }
        applyDim(anchor);
        popupWindow.showAsDropDown(anchor, dx + x, dy + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyDim(View anchor) {
        if (!backgroundDimEnable || dimValue <= 0) {
            return;
        }
        Context context = anchor.getContext();
        View root = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : anchor.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        clearDim();
        dimmed = (ViewGroup) root;
        dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, root.getWidth(), root.getHeight());
        dim.setAlpha((int) (255 * Math.min(1f, dimValue)));
        ViewGroupOverlay overlay = dimmed.getOverlay();
        overlay.add(dim);
    }

    private void clearDim() {
        if (dimmed != null && dim != null) {
            dimmed.getOverlay().remove(dim);
        }
        dimmed = null;
        dim = null;
    }
}
