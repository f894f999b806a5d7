// Stand-in for the unserved LoadToast library (net.steamcrafted.loadtoast): the members the app calls.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pill near the top of the activity with a spinner and a text. show() attaches it, success() or
 * error() swap the spinner for a tick or a cross and remove the pill a moment later.
 */
public class LoadToast {
    private static final long HIDE_DELAY_MS = 1000;

    private final Context context;
    private final LoadToastView view;
    private int translationY;

    public LoadToast(Context context) {
        this.context = context;
        this.view = new LoadToastView(context);
    }

    public LoadToast setText(String text) {
        view.setText(text);
        return this;
    }

    public LoadToast setTranslationY(int px) {
        translationY = px;
        view.setTranslationY(px);
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public LoadToast setProgressColor(int color) {
        view.setProgressColor(color);
        return this;
    }

    public LoadToast setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public LoadToast show() {
        ViewGroup root = decor();
        if (root == null) {
            return this;
        }
        view.removeCallbacks(hide);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setState(LoadToastView.LOADING);
        view.setTranslationY(translationY);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        root.addView(view, lp);
        return this;
    }

    public void success() {
        finish(LoadToastView.SUCCESS);
    }

    public void error() {
        finish(LoadToastView.ERROR);
    }

    private void finish(int state) {
        view.setState(state);
        view.removeCallbacks(hide);
        view.postDelayed(hide, HIDE_DELAY_MS);
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    };

    private ViewGroup decor() {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            return (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }
}
