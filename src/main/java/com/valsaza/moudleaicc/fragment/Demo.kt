/*
 * Fragment that only supplies R.layout.fragament_my to BaseFragment.
 */
package com.valsaza.moudleaicc.fragment

import com.valsaza.moudleaicc.R
import com.gardatra.core.fragment.BaseFragment

class Demo : BaseFragment() {
	override fun setView(): Int {
		return R.layout.fragament_my
	}
}
