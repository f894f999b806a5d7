/*
 * Carousel pager that builds one full-stretch ImageView page per resource id passed to setViews.
 * Each page's own click listener forwards the tap to the listener registered on the pager, with
 * the pager as the source view, so callers can treat the whole carousel as one clickable view.
 * setOnClickListener stores that listener for the pages as well as setting it on the pager.
 */
package com.quarito.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Image carousel: one page per image resource given to setViews. A tap on a page goes to the
 * pager's click listener (the pager itself takes the touches, so the pages pass the click on).
 */
public class ImagePager extends ViewPager {

    private OnClickListener mClickListener;

    public ImagePager(Context context) {
        super(context);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces any previous adapter, and an empty array gives a pager with no pages.
     */
    public void setViews(final int[] resIds) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return resIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view, since instantiateItem returns the same
                // ImageView it adds to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(resIds[position]);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at tap time, so a listener set after setViews still
                        // receives the clicks.
                        if (mClickListener != null) {
                            mClickListener.onClick(ImagePager.this);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mClickListener = l;
    }
}
