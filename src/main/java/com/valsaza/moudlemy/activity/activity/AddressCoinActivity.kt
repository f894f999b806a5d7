/*
 * Shows the string array R.array.date as a list sorted by the first letter of each entry's pinyin,
 * with a side bar that jumps to a letter. initView turns the strings into SortModel items, sorts
 * them with PinyinComparator and hands them to SortAdapter. When a letter is chosen,
 * onChooseLetter asks the adapter for the first position of that letter and scrolls the shared
 * layout manager there.
 */
package com.valsaza.moudlemy.activity.activity

import adapter.SortAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaza.moudlemy.R
import com.valsaza.socialim.view.SortModel
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.utils.hidebar.PinyinComparator
import com.gardatra.core.utils.hidebar.PinyinUtils
import com.gardatra.core.utils.hidebar.SideBar
import kotlinx.android.synthetic.main.activity_address_coin.*
import java.util.Collections
import java.util.Locale

/**
 *  支持币种-地址模块
 *
 */
class AddressCoinActivity : BaseActivity(), SideBar.OnChooseLetterChangedListener {
    override fun setContentViewId(): Int {
        return R.layout.activity_address_coin
    }
    override fun initView() {
        pinyinComparator = PinyinComparator()
        hintSideBar.setOnChooseLetterChangedListener(this)

        val date = resources.getStringArray(R.array.date)

        sourceDateList = filledData(date)

        // 根据a-z进行排序源数据，用于列表排序
        Collections.sort(sourceDateList, pinyinComparator)
        manger = LinearLayoutManager(context)
        rv_list.layoutManager = manger
        adapter = SortAdapter()
        // The adapter receives its data only when context is non-null.
        context?.let { adapter!!.setRes(it, sourceDateList!!) }
        rv_list.adapter = adapter
    }

    override fun initData() {

    }


    /**
     * Converts each entry to pinyin and takes its first character, upper-cased, as the section
     * letter; for example, pinyin starting with "b" gives "B", while pinyin starting with a digit
     * or a symbol fails the A–Z check and goes under "#".
     */
    private fun filledData(date: Array<String>): List<SortModel> {
        val mSortList = ArrayList<SortModel>()

        for (i in date.indices) {
            val sortModel = SortModel()
            sortModel.name = date[i]
            // 汉字转换成拼音
            val pingyin = PinyinUtils.getPingYin(date[i])
            val sortString = pingyin.substring(0, 1).uppercase(Locale.getDefault())

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                sortModel.letters = sortString.uppercase(Locale.getDefault())
            } else {
                sortModel.letters = "#"
            }

            mSortList.add(sortModel)
        }
        return mSortList

    }

    private var sourceDateList: List<SortModel>? = null //数据源
    private var adapter: SortAdapter? = null //适配器
    private var pinyinComparator: PinyinComparator? = null //比较器
    private var manger: LinearLayoutManager? = null //布局管理器

    override fun onChooseLetter(s: String?) {
        // Only the first character of the chosen label is used, and it is passed to the adapter as
        // its character code.
        val firstLetter = s!![0]
        //获得该字母首次出现的位置
        val position = adapter!!.getPositionForSection(firstLetter.code)

        // -1 means no entry has that letter, so the list keeps its position; otherwise the offset
        // of 0 puts the first match at the top.
        if (position == -1) {
            return
        }
        //滚动到该位置
        manger!!.scrollToPositionWithOffset(position, 0)

    }

    override fun onNoChooseLetter() {


    }
}
