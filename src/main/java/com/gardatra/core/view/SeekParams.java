package com.gardatra.core.view;

/**
 * The state of an IndicatorSeekBar while the user drags it.
 */
public class SeekParams {
    /** The label of the tick nearest to the thumb. */
    public String tickText;
}
