/*
 * Wraps a SeekBar of STEPS positions and maps its integer position to a float value in 0..max,
 * which is held in progress. A user drag updates progress and reports the label of the nearest
 * tick. setProgress and setMax work the other way: they convert progress to a position without
 * telling the listener. A row of equal-width labels under the slider shows the tick texts.
 */
package com.gardatra.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider over 0..max (a float) with labelled ticks below it (e.g. "0%".."100%"). A drag reports the
 * label of the nearest tick (onSeeking), and its start and end.
 */
public class IndicatorSeekBar extends LinearLayout {

    /** Positions of the inner slider over the whole range. */
    private static final int STEPS = 1000;

    private final SeekBar seekBar;
    private final LinearLayout tickRow;
    private String[] tickTexts = new String[0];
    private float max = 100f;
    private float progress;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        tickRow = new LinearLayout(context);
        tickRow.setOrientation(HORIZONTAL);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tickRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // Changes made by setProgress also arrive here; returning early stops them from
                // overwriting progress with the rounded step and from firing onSeeking.
                if (!fromUser) {
                    return;
                }
                // Converts a step to a value: position 250 with a max of 100 gives 25.0.
                progress = max * position / STEPS;
                if (listener != null) {
                    SeekParams params = new SeekParams();
                    params.tickText = nearestTickText(position);
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private String nearestTickText(int position) {
        if (tickTexts.length == 0) {
            return null;
        }
        if (tickTexts.length == 1) {
            return tickTexts[0];
        }
        // Scales the position onto the tick indexes and rounds. With five ticks, position 620
        // gives 620 * 4 / 1000 = 2.48, which selects tickTexts[2], and position 1000 gives exactly
        // the last index.
        int index = Math.round((float) position * (tickTexts.length - 1) / STEPS);
        return tickTexts[index];
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** The tick labels, spread evenly from the start to the end of the range. */
    public void customTickTexts(String[] texts) {
        // The array is kept as given. Each label takes an equal share of the width; the first is
        // aligned to the start, the last to the end, and the others are centred.
        tickTexts = texts;
        tickRow.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView label = new TextView(getContext());
            label.setText(texts[i]);
            label.setTextSize(12);
            label.setMaxLines(1);
            label.setGravity(i == 0 ? Gravity.START : i == texts.length - 1 ? Gravity.END : Gravity.CENTER);
            tickRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public int getTickCount() {
        return tickTexts.length;
    }

    public void setMax(float max) {
        // A max of zero or less becomes 0, and the current value is then clamped into the new
        // range and the thumb moved to match.
        this.max = max > 0 ? max : 0f;
        setProgress(progress);
    }

    /** Moves the thumb to the value, kept within 0..max. */
    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(value, max));
        // Progress 40 of a max of 80 gives round(0.5 * 1000) = 500; with a max of 0 the thumb
        // stays at 0 and nothing is divided by zero.
        seekBar.setProgress(max > 0 ? Math.round(progress / max * STEPS) : 0);
    }

    public int getProgress() {
        // Rounds to the nearest whole number: 24.6 gives 25.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /** The value as shown: whole numbers without decimals, others with one. */
    public String getProgressString(float value) {
        // 2.0 gives "2"; 2.34 gives round(23.4) / 10 = 2.3, so "2.3".
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.valueOf(Math.round(value * 10) / 10f);
    }
}
