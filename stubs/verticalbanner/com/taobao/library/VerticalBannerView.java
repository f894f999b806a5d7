// Stand-in for the unserved VerticalBannerView library (com.taobao.library): the members the app calls.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items one at a time; after start() the next item slides up into place every
 * few seconds (round the list), until stop().
 */
public class VerticalBannerView extends FrameLayout {
    private static final long GAP_MS = 4000;
    private static final long ANIM_MS = 500;

    private BaseBannerAdapter<?> adapter;
    private View current;
    private View next;
    private int position;
    private boolean running;

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseBannerAdapter<?> adapter) {
        stop();
        this.adapter = adapter;
        removeAllViews();
        current = null;
        next = null;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = adapter.getView(this);
        bind(current, 0);
        addView(current);
        if (adapter.getCount() > 1) {
            next = adapter.getView(this);
            next.setVisibility(INVISIBLE);
            addView(next);
        }
    }

    public BaseBannerAdapter<?> getAdapter() {
        return adapter;
    }

    /** The index of the item on show. */
    public int getCurrentPosition() {
        return position;
    }

    public void start() {
        if (running || adapter == null || adapter.getCount() < 2) {
            return;
        }
        running = true;
        postDelayed(flip, GAP_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(View view, int index) {
        ((BaseBannerAdapter) adapter).setItem(view, adapter.getItem(index));
    }

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (!running || adapter == null || adapter.getCount() < 2 || next == null) {
                return;
            }
            final int nextPosition = (position + 1) % adapter.getCount();
            bind(next, nextPosition);
            float h = getHeight();
            next.setTranslationY(h);
            next.setVisibility(VISIBLE);
            current.animate().translationY(-h).setDuration(ANIM_MS).start();
            next.animate().translationY(0).setDuration(ANIM_MS).withEndAction(() -> {
                View old = current;
                current = next;
                next = old;
                next.setVisibility(INVISIBLE);
                next.setTranslationY(0);
                position = nextPosition;
            }).start();
            postDelayed(this, GAP_MS);
        }
    };
}
