/*
 * Shows a paged list of earnings records for one coin and one record type. initView turns the
 * coinName and queryType arguments into a coin id and a type code. loadEarnings then requests 20
 * rows of the current page through EarningsPre. getMyEarningsListSuc replaces the list for page 1
 * and appends it for later pages, and Refreshs and LoadMores set the page before reloading.
 */
package com.valsaza.moudleaicc.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.EarnListAdapter
import com.valsaza.moudleaicc.net.cos.EarningsCos
import com.valsaza.moudleaicc.net.pre.EarningsPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.EarningsBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.fragment_earn_list.view.*

class EarnListFragment : BaseFragment(), EarningsCos.View {
	var adapter: EarnListAdapter? = null
	var pre: EarningsPre? = null
	var page = 1
	var coinId: String = ""
	private var queryType: String = ""



	// Page 1 replaces the adapter data, so a refresh drops old rows. Any other page is appended.
	override fun getMyEarningsListSuc(objects: ApiResult<List<EarningsBean>>) {
		objects.data?.let {list->
			if (page == 1) {
				adapter!!.setNewData(list)
			} else {
				adapter!!.addData(list)
			}
		}
	}

	override fun setView() = R.layout.fragment_earn_list

	override fun initView() {
		super.initView()
		pre = getActivity()?.let { EarningsPre(it as Activity, this) }
		val coinName = arguments!!.getString("coinName")
		queryType = arguments!!.getString("queryType")
		initRefreshLayout(inflate.refreshlayout)

		val inflater = LayoutInflater.from(getActivity())
		// The adapter shows this view when there are no rows. The layout comes from the
		// moudletrading module's resources.
		val empty_list = inflater.inflate(com.valsaza.moudletrading.R.layout.layout_empty_list, inflate.rv_earnList.parent as ViewGroup, false)
		inflate.rv_earnList.layoutManager = LinearLayoutManager(mContext)
		adapter = EarnListAdapter(null)
		adapter!!.setEmptyView(empty_list)
		inflate.rv_earnList.adapter = adapter


		// Runs after the adapter exists so setListType reaches it, and before loadEarnings so
		// coinId and queryType are in the first request.
		initCoinId(coinName)
		initType(queryType)
		loadEarnings()
	}

	// A coin name outside the three cases leaves coinId empty and the adapter's list type
	// unchanged.
	private fun initCoinId(coinName: String?) {
		when (coinName) {
			"USDT" -> {
				coinId = "29"
				adapter?.setListType(0)
			}
			"AICC" -> {
				coinId = "54"
				adapter?.setListType(1)
			}
			"谷粒" -> {
				coinId = "68"
				adapter?.setListType(2)
			}
		}
	}

	private fun initType(type: String?) {
		// A label not matched below is sent as given. '全部' clears the type, so the request has no
		// type filter.
		queryType = type.toString()
		if (type != null) {
			when (type) {
				"全部" -> queryType = ""
				"商品购买" -> queryType = "1"
				"签到奖励" -> queryType = "2"
				"申购奖励" -> queryType = "3"
				"直推奖励" -> queryType = "4"
				"业绩奖励" -> queryType = "5"
			}
		}
	}

	override fun initData() {
		super.initData()
		pre = getActivity()?.let { EarningsPre(it as Activity, this) }
	}

	private fun loadEarnings() {
		android.util.Log.i("Tien", "$coinId    $queryType")
		pre = getActivity()?.let { EarningsPre(it as Activity, this) }
		var map = HashMap<String, String>()
		map.put("coinId", coinId)//币种id
		map.put("page", page.toString())
		// Fixed page size of 20 rows.
		map.put("rows", "" + 20)
		if (!TextUtils.isEmpty(queryType)) {
			map.put("type", queryType)
		}
		pre?.getMyEarningsList(map)
	}


	override fun Refreshs() {
		super.Refreshs()
		page = 1
		loadEarnings()
	}

	override fun LoadMores() {
		super.LoadMores()
		// The page advances before the request, so the result arrives with page above 1 and is
		// appended.
		page++
		loadEarnings()
	}


}
