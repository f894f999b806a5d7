/*
 * Lets the user pick a search keyword, either from a list of hot searches or by typing it, and
 * returns it to the calling screen in the result extra keyword. initView wires up the list, the
 * adapter and the input box. initData then asks HotSearchPre for the first page, and the answer
 * arrives in getHotSearchSuc, which replaces the adapter data.
 */
package com.valsaza.moudlehome.becoinnews

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoinnews.adapter.HotSearchAdapter
import com.valsaza.moudlehome.net.cos.HotSearchCos
import com.valsaza.moudlehome.net.pre.HotSearchPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.HotSearchBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_news_search.*

class NewsSearchActivity :BaseActivity(), HotSearchCos.View {

    // Set in initView; initData relies on that running first, or its safe call sends no request.
    var pre: HotSearchPre? = null

    var adapter:HotSearchAdapter ?= null

    override fun setContentViewId(): Int{
        return R.layout.activity_news_search
    }

    override fun initView() {
        tv_cancel_newsSearch.setOnClickListener {
            // Clears the input and leaves without calling setResult.
            et_search_news.setText("")
            finishs()
        }

        pre = HotSearchPre(this,this)

        rv_search_news.run {
            layoutManager = LinearLayoutManager(this@NewsSearchActivity)
            // Inside run, the bare name adapter refers to the RecyclerView's property, so the
            // activity field must be qualified. The list starts with no data until getHotSearchSuc
            // fills it.
            this@NewsSearchActivity.adapter = HotSearchAdapter(null)
            adapter = this@NewsSearchActivity.adapter
        }

        adapter?.setOnHotSearchClickListener(object : HotSearchAdapter.OnHotSearchClickListener {
            override fun onHotSearchClick(position: Int, item: HotSearchBean) {
                // Items with an empty key_word are ignored and the screen stays open.
                if(!TextUtils.isEmpty(item.key_word)){
                    val intent = Intent()
                    intent.putExtra("keyword",item.key_word)
                    setResult(Activity.RESULT_OK,intent)
                    finishs()
                }
            }
        })

        et_search_news.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                if(!TextUtils.isEmpty(et_search_news.text)){
                    val intent = Intent()
                    intent.putExtra("keyword",et_search_news.text.toString())
                    setResult(Activity.RESULT_OK,intent)
                    finishs()
                }
                // The search action is consumed even when the box is empty, so the screen stays
                // open; other actions return false.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun initData() {
        val map = HashMap<String,String>()
        map["page"] = "1"
        // Only the first page of 10 rows is ever requested.
        map["rows"] = "10"
        pre?.getHotSearch(map)
    }

    override fun getHotSearchSuc(objects: ApiResult<List<HotSearchBean>>) {
        objects.data?.run {
            // Replaces the whole list; null data leaves the current list in place.
            adapter?.setNewData(this)
        }
    }
}
