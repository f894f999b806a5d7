package com.valsaza.moudleaicc.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The order book (盘口) beside the trading form: the asks above (highest price first), the last
 * price with its CNY value in the middle, the bids below. A tap on a level hands its price to the
 * [SelectItemListener]. The levels are the depth beans of the full-depth answer; each is read for
 * its price and amount.
 */
class HandicapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface SelectItemListener {
        fun selectPrice(selectPrice: String?)
    }

    private var selectItemListener: SelectItemListener? = null
    private val askRows = LinearLayout(context)
    private val bidRows = LinearLayout(context)
    private val lastPriceView = TextView(context)
    private val cnyView = TextView(context)

    init {
        orientation = VERTICAL
        askRows.orientation = VERTICAL
        bidRows.orientation = VERTICAL
        lastPriceView.textSize = 16f
        addView(askRows)
        addView(lastPriceView)
        addView(cnyView)
        addView(bidRows)
    }

    fun setSelectItemListener(listener: SelectItemListener) {
        selectItemListener = listener
    }

    /**
     * Shows up to [LEVELS] levels of each side. [asks] come lowest price first and are drawn upside
     * down, so the best ask sits next to the last price, as the best bid does below it.
     */
    fun updateDatas(asks: List<*>?, bids: List<*>?, cnyAsset: String?, lastPrice: String?) {
        fillRows(askRows, asks.orEmpty().take(LEVELS).reversed(), ASK_COLOR)
        fillRows(bidRows, bids.orEmpty().take(LEVELS), BID_COLOR)
        lastPriceView.text = lastPrice ?: ""
        cnyView.text = if (cnyAsset != null) "≈ $cnyAsset CNY" else ""
    }

    private fun fillRows(rows: LinearLayout, levels: List<Any?>, color: Int) {
        rows.removeAllViews()
        for (level in levels) {
            val price = property(level, "price")
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            val priceView = TextView(context)
            priceView.text = price ?: ""
            priceView.setTextColor(color)
            val amountView = TextView(context)
            amountView.text = property(level, "amount") ?: ""
            amountView.gravity = Gravity.END
            row.addView(priceView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(amountView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.setOnClickListener { selectItemListener?.selectPrice(price) }
            rows.addView(row)
        }
    }

    /** The value of a depth bean's property, through its getter (getPrice() for "price"). */
    private fun property(bean: Any?, name: String): String? {
        bean ?: return null
        val getter = "get" + name.substring(0, 1).toUpperCase() + name.substring(1)
        val method = bean.javaClass.methods.firstOrNull { it.name == getter && it.parameterTypes.isEmpty() } ?: return null
        return method.invoke(bean)?.toString()
    }

    companion object {
        private const val LEVELS = 5
        private val ASK_COLOR = Color.parseColor("#FFD14B64")
        private val BID_COLOR = Color.parseColor("#FF04AD8E")
    }
}
