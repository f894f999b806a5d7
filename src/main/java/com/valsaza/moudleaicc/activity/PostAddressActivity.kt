/*
 * Lists the user's saved shipping addresses in pages of ten and lets them add, edit, delete or
 * mark one as default, or, when started with the isChoose extra, pick one to return to the caller.
 * initView wires the views, builds the AddressPre presenter and parses city.json into beanResults.
 * onResume, pull-to-refresh and load-more each set page and then call loadAddress. The presenter
 * answers through the AddressCos.View callbacks: findAddressListSuc fills the adapter, and the
 * delete and update callbacks request the list again. page and the adapter's data are the state
 * these paths share.
 */
package com.valsaza.moudleaicc.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.PostAddressAdapter
import com.valsaza.moudleaicc.bean.CityTestData
import com.valsaza.moudleaicc.bean.ResultBean
import com.valsaza.moudleaicc.net.cos.AddressCos
import com.valsaza.moudleaicc.net.pre.AddressPre
import com.valsaza.moudleaicc.utils.LocaJsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap
import org.jetbrains.anko.startActivity

class PostAddressActivity : BaseActivity(),AddressCos.View {


    /**
     * Null until initView runs, and every list, update and delete request dereferences it with !!.
     */
    var pre : AddressPre? = null

    /**
     * Sent by loadAddress; reset to 1 by onResume and Refreshs, incremented by LoadMores, and read
     * by findAddressListSuc to choose between replacing and appending rows.
     */
    var page = 1
    private var adapter: PostAddressAdapter? = null

    //是否是选择地址回调
    private var isChoose = false


    override fun setContentViewId(): Int {
        return R.layout.activity_post_address
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_titleBlue).text = "收货地址"
        findViewById<RelativeLayout>(R.id.rl_back_titleBlue).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_postAddress).setOnClickListener(this)
        // Raises the add button above its sibling views in drawing order.
        findViewById<TextView>(R.id.tv_add_postAddress).bringToFront()
        pre = AddressPre(activity,this)
        // Defaults to false, in which case tapping a row does nothing beyond the edit, delete and
        // default buttons.
        isChoose = intent.getBooleanExtra("isChoose",false)
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.srl))

        //获取省市id信息列表
        val cityInfo = LocaJsonUtils.getJson(this, "city.json")
        // The anonymous TypeToken subclass keeps the generic type so Gson can deserialize into
        // CityTestData.
        val type = object : TypeToken<CityTestData>() {}.type
        // If the JSON has no data object, the !! on the following line throws a
        // NullPointerException.
        val data:CityTestData = Gson().fromJson(cityInfo,type)
        //存储省市id信息
        beanResults = data.data!!.result

        // Inflated against the list's parent with attachToRoot false, so the parent's layout
        // params apply without the view being added to it.
        val emptyView = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list, findViewById<RecyclerView>(R.id.rv_post_address).parent as ViewGroup, false)
        findViewById<RecyclerView>(R.id.rv_post_address).layoutManager = LinearLayoutManager(activity)
        adapter = PostAddressAdapter(null)
        adapter!!.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.rv_post_address).adapter = adapter

        adapter!!.setAddressItemClick(object : PostAddressAdapter.AddressItemClick {
            override fun onEditClickListener(v: View, item: AddressBean, position: Int) {
                //编辑收货地址
                activity?.let { it.startActivity<AddAddressActivity>("isEdit" to true,"addressBean" to item) }
            }

            override fun onDeleteClickListener(v: View, item: AddressBean, position: Int) {
                //删除收货地址
                item.id?.let { deleteAddress(it) }

            }

            override fun onDefaultClickListener(v: View, item: AddressBean, position: Int) {
                //设为默认地址
                item.id?.let { changeDefault(it) }
            }

            override fun onChildItemClickListener(v: View, item: AddressBean, position: Int) {
                // Only in choose mode does a tap return the address, as the address extra with
                // RESULT_OK, and then close this screen.
                if (isChoose){
                    val intent = Intent()
                    intent.putExtra("address",item)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }

            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v!! throws if the base class ever passes a null view.
        when(v!!.id){
            R.id.rl_back_titleBlue->{
                finishs()
            }
            R.id.tv_add_postAddress->{
                //添加收货地址
                activity?.startActivity<AddAddressActivity>()
            }
        }
    }


    /**
     * Province and city id records parsed from city.json in initView; handed to the adapter after
     * each successful list load.
     */
    private var beanResults: List<ResultBean>? = null
    private fun loadAddress() {
        val hashMap = HashMap<String, String>()
        hashMap["page"] = page.toString()
        // Ten rows per page, so LoadMores after the first page sends page=2, rows=10.
        hashMap["rows"] = "10"
        pre!!.findAddressList(hashMap)
    }

    //设置默认
    private fun changeDefault(id: String) {
        var findAddress:AddressBean? = null
        // Walks every row, setting the matching id to "2" and all others to "1" in the local data
        // before any request is sent; with ids A, B, C and id B, B becomes "2" and A and C become
        // "1".
        adapter!!.data!!.forEachIndexed { index, it ->

            if (id == it.id){
                findAddress = adapter!!.data!![index]
                adapter!!.data!![index].isDefault = "2"
            }else{
                adapter!!.data!![index].isDefault = "1"
            }
        }

        // With no matching row no request is sent, though the loop above has already set every row
        // to "1".
        if (findAddress==null) return
        val map:HashMap<String,String> = HashMap()
        // toString on a null field yields the text "null", which is what would be sent.
        map["name"] = findAddress!!.name.toString()//收货人姓名
        map["mobile"] = findAddress!!.mobile.toString()//收货人电话号码
        map["provinceId"] = findAddress!!.provinceId.toString()//省级行政id
        map["cityId"] = findAddress!!.cityId.toString()//市级行政id
        map["districtId"] = findAddress!!.districtId.toString()//县级行政id
        map["address"] = findAddress!!.address.toString()//详细地址
        map["isDefault"] = "1"//是否默认地址 1-设为默认
        map["id"] = findAddress!!.id.toString()//更新地址id
        pre!!.updateAddress(map)



    }

    //删除确认弹窗
    private fun deleteAddress(id: String) {
        // Not cancelable, so only the two actions close it; the confirm action sends the delete
        // request for this id.
        val context = QMUIDialog.MessageDialogBuilder(activity)
            .setTitle("")
            .setMessage("确认删除地址？")
            .setCancelable(false)
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                val hashMap = HashMap<String, String>()
                hashMap["id"] = id
                pre!!.delAddress(hashMap)
                dialog.dismiss()
            }.create(com.qmuiteam.qmui.R.style.QMUI_Dialog)
        context.show()
    }

    override fun findAddressListSuc(objects: ApiResult<List<AddressBean>>) {
        // Page 1 replaces the whole list; later pages append, and a null result on those pages is
        // skipped.
        if (page == 1){
            adapter!!.setNewData(objects.data)
        }else{
            if (objects.data != null) adapter!!.addData(objects.data)
        }

        // Passed again on every load, after the rows are set.
        beanResults?.let { adapter!!.setBeanResults(it) }

    }

    override fun addAddressSuc(objects: ApiResult<String>) {

    }

    override fun delAddressSuc(objects: ApiResult<String>) {
        // Reloads with an empty map rather than through loadAddress, so no page or rows values are
        // sent; the reply replaces the list only while page is 1.
        pre!!.findAddressList(HashMap<String, String>())

    }

    override fun updateAddressSuc(objects: ApiResult<String>) {
        // Same reload as delAddressSuc.
        pre!!.findAddressList(HashMap<String, String>())
    }

    override fun onResume() {
        super.onResume()
        // Reloading from page 1 here also refreshes the list on return from AddAddressActivity
        // after an add or edit.
        page = 1
        loadAddress()
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadAddress()
    }

    override fun LoadMores() {
        super.LoadMores()
        // Advanced before loading, so the next findAddressListSuc appends.
        page++
        loadAddress()
    }

}
