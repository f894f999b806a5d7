// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Up to three linked wheels: the second shows the list that belongs to the first wheel's item, the
 * third the list that belongs to the first two. Confirm reports the three picked indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder builder;
    private final NumberPicker[] wheel = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.title, builder.submitColor, builder.cancelColor, builder.dividerColor);
        this.builder = builder;
        for (int i = 0; i < wheel.length; i++) {
            NumberPicker p = new NumberPicker(context);
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setWrapSelectorWheel(false);
            p.setTextColor(builder.textColorCenter);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            int gap = (int) ((builder.lineSpacingMultiplier - 1f) * dp(builder.contentTextSize) / 2);
            p.setPadding(0, Math.max(0, gap), 0, Math.max(0, gap));
            wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheel[i] = p;
        }
        wheel[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(1));
        wheel[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(2));
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1 = options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        fill(wheel[0], options1);
        fillFrom(1);
    }

    /** Refills the wheels from column {@code from} on, from the current picks to their left. */
    private void fillFrom(int from) {
        int i1 = wheel[0].getValue();
        if (from <= 1) {
            fill(wheel[1], options2 != null && i1 < options2.size() ? options2.get(i1) : null);
        }
        int i2 = wheel[1].getValue();
        List<T> third = null;
        if (options3 != null && i1 < options3.size() && options3.get(i1) != null && i2 < options3.get(i1).size()) {
            third = options3.get(i1).get(i2);
        }
        fill(wheel[2], third);
    }

    private void fill(NumberPicker p, List<T> items) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        if (items == null || items.isEmpty()) {
            p.setMaxValue(0);
            p.setValue(0);
            p.setVisibility(p == wheel[0] ? View.VISIBLE : View.GONE);
            p.setDisplayedValues(new String[]{""});
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(0);
        p.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener == null || options1 == null || options1.isEmpty()) {
            return;
        }
        builder.listener.onOptionsSelect(wheel[0].getValue(), wheel[1].getValue(), wheel[2].getValue(), v);
    }
}
