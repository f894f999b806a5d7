/*
 * Turns a list of strings into one single-line TextView child each, and lets ViewFlipper roll
 * through them. Every INTERVAL ms the next child slides up from below while the current one slides
 * out at the top, and each move takes DURATION ms. setDatas should come before startViewAnimator,
 * because rolling starts only when more than one text is held. A tap on a child reports its text
 * and index, and the listener is looked up at click time, so it may be set before or after the
 * data.
 */
package com.gardatra.core.utils.lunbotext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text at a time out of a list, rolling up to the next every 3 s while the animator runs.
 */
public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private final List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * The fractions are of the child's own height: 1f to 0f enters from one full height below, and
     * 0f to -1f leaves one full height upward. The x position stays fixed.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Shows the texts from the first; a running animator goes on over the new list. */
    public void setDatas(List<String> list) {
        // The list's items are copied into datas, so later changes to the caller's list do not
        // reach the banner; a null list leaves the banner empty.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // Each click handler captures its own index and reads the copied list, so the third
            // text reports (datas.get(2), 2).
            final int position = i;
            TextView text = new TextView(getContext());
            text.setText(datas.get(i));
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(datas.get(position), position);
                    }
                }
            });
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Starts rolling (only a list of more than one text rolls). */
    public void startViewAnimator() {
        if (datas.size() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
