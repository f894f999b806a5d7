package com.valsaza.moudlemy.activity.adapter

import com.valsaza.moudleaicc.adapter.TradingExAdapter

/**
 * The account chooser's expandable list adapter is the trading module's (groups with an arrow that
 * setIndicatorState flips).
 */
typealias ExAdapter = TradingExAdapter
