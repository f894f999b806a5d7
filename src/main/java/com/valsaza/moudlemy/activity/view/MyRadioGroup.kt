package com.valsaza.moudlemy.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose buttons may sit at any depth inside it: checking one unchecks the others;
 * clearCheck unchecks them all.
 */
class MyRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val buttons = ArrayList<RadioButton>()

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        collect(child)
    }

    private fun collect(view: View?) {
        if (view is RadioButton) {
            buttons.add(view)
            // The owner (a popup) may set its own listener later; exclusivity is kept on click.
            view.setOnClickListener { keepOnly(view) }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
    }

    private fun keepOnly(checked: RadioButton) {
        for (b in buttons) if (b !== checked && b.isChecked) b.isChecked = false
    }

    fun clearCheck() {
        for (b in buttons) b.isChecked = false
    }
}
