/*
 * Lets the user add a new shipping address or edit an existing one. It parses a region JSON into a
 * flat list of ResultBean records and builds parallel name and ID lists in three levels for a
 * cascading province, city and district picker. If an AddressBean comes in the intent, its values
 * prefill the form. The selected region IDs are set by initValue or by the picker callback, and
 * saveAddress reads them. saveAddress validates the fields and passes a map to AddressPre, which
 * must already have been created in initData.
 */
package com.valsaza.moudleaicc.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.bean.CityTestData
import com.valsaza.moudleaicc.bean.ResultBean
import com.valsaza.moudleaicc.net.cos.AddressCos
import com.valsaza.moudleaicc.net.pre.AddressPre
import com.valsaza.moudleaicc.utils.LocaJsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(), AddressCos.View {
    // Holds the parsed region data; initView and initValue dereference it with !!, so it must be
    // parsed before either reads it.
    var cData: CityTestData? = null
    private var addressBean: AddressBean? = null
    private var isEdit = false
    private var pre: AddressPre? = null
    // These three IDs are set either from the incoming bean or from the picker selection, and
    // saveAddress sends them with toString().
    private var proviceID: String? = null//省第一级ID
    private var cityID: String? = null//市第二级ID
    private var dirsrcID: String? = null//区第三级ID
    // Indexed in parallel: listCity[p] lists the cities of province p, and listDis[p][c] lists the
    // districts of city c in province p, which is the nested shape setPicker takes.
    private val listProvince = ArrayList<String>()
    private val listCity = ArrayList<List<String>>()
    private val listDis = ArrayList<List<List<String>>>()


    // These mirror the name lists index for index, so a picker position can be turned back into a
    // region ID.
    private val listProvinceID = ArrayList<String>()
    private val listCityID = ArrayList<List<String>>()
    private val listDisID = ArrayList<List<List<String>>>()
    override fun setContentViewId(): Int {
        return com.valsaza.moudleaicc.R.layout.activity_add_address
    }

    override fun initView() {
        tv_right_titleBlue.visibility = View.VISIBLE
        tv_right_titleBlue.background = null
        tv_right_titleBlue.text = "保存"
        tv_right_titleBlue.textSize = 14f
        rl_back_titleBlue.setOnClickListener(this)
        tv_right_titleBlue.setOnClickListener(this)
        var json = LocaJsonUtils.getJson(this, "city.json")
        var type = object : TypeToken<CityTestData>() {}.type
        cData = Gson().fromJson<CityTestData>(json, type)
        // isEdit sets the title here and, in saveAddress, decides between an update and an add.
        isEdit = intent.getBooleanExtra("isEdit", false)
        if (isEdit) {
            tv_title_titleBlue.text = "修改地址"
        } else {
            tv_title_titleBlue.text = "新增地址"
        }
        // initValue is only reached after cData is parsed above, because it looks up names in that
        // data.
        if (intent.getSerializableExtra("addressBean") != null) {
            addressBean = intent.getSerializableExtra("addressBean") as AddressBean?
            initValue()
        }
        rl_location.setOnClickListener(this)

        // A province is a record with parentId 0. A city is any record whose parentId is a
        // province id. A district must also have level 3. Each province rescans the whole list,
        // and so does each city. Example: province 1, city 10 with parentId 1, district 100 with
        // parentId 10 and level 3 give listCity[0]=[name10] and listDis[0]=[[name100]].
        cData!!.let {
            var datas = it.data!!
            var result: List<ResultBean> = datas.result!!
            result.forEachIndexed { i, s ->
                if (s.parentId == 0) {
                    //省
                    listProvince.add(result[i].fullName)
                    listProvinceID.add(result[i].id.toString())
                    //市
                    var list1 = ArrayList<String>() //  添加到第二级集合
                    var list1id = ArrayList<String>() //  添加到第二级集合
                    //区
                    var list2 = ArrayList<List<String>>()
                    var list2id = ArrayList<List<String>>()
                    result.forEachIndexed { i1, s1 ->
                        if (s1.parentId == result[i].id) {
                            // A district list is created for each city even when it stays empty,
                            // which keeps listDis[p] the same length as listCity[p].
                            var list3 = ArrayList<String>()
                            var list3id = ArrayList<String>()
                            list1.add(result[i1].fullName)
                            list1id.add(result[i1].id.toString())
                            result.forEachIndexed { i2, s2 ->
                                if (s2.parentId == result[i1].id && s2.level == 3) {
                                    list3.add(result[i2].fullName)
                                    list3id.add(result[i2].id.toString())
                                }
                            }
                            list2.add(list3)
                            list2id.add(list3id)

                        }
                    }
                    // All four lists are appended once per province, even when empty, so index p
                    // lines up with listProvince.
                    listDis.add(list2)
                    listCity.add(list1)
                    listDisID.add(list2id)
                    listCityID.add(list1id)
                }
            }
        }


    }


    // Rebuilds the location label by joining the province, city and district names with no
    // separator, and copies the bean's IDs so the address can be saved without reopening the
    // picker.
    private fun initValue() {
        if (addressBean == null)
            return
        et_shouhuoren.setText(addressBean!!.name)
        et_phone.setText(addressBean!!.mobile)
        et_xiangxidizhi.setText(addressBean!!.address)
        var detail: String = ""
        cData!!.let {
            var datas = it.data!!
            var result: List<ResultBean> = datas.result!!

            result.forEachIndexed { i, s ->
                if (addressBean!!.provinceId == result[i].id.toString()) {
                    detail = result[i].fullName
                }
            }

            result.forEachIndexed { i, s ->
                if (addressBean!!.cityId == result[i].id.toString()) {
                    detail += result[i].fullName
                }
            }

            result.forEachIndexed { i, s ->
                if (addressBean!!.districtId == result[i].id.toString()) {
                    detail += result[i].fullName
                }
            }
            proviceID = addressBean!!.provinceId
            cityID = addressBean!!.cityId
            dirsrcID = addressBean!!.districtId
            tv_location.text = detail
        }
    }

    override fun initData() {
        // saveAddress calls pre!!, so this must run before the save button is used.
        pre = AddressPre(activity, this)
    }

    override fun findAddressListSuc(objects: ApiResult<List<AddressBean>>) {
        TODO("not implemented")
    }

    override fun delAddressSuc(objects: ApiResult<String>) {
    }

    override fun addAddressSuc(objects: ApiResult<String>) {
        finishs()
    }

    override fun updateAddressSuc(objects: ApiResult<String>) {
        finishs()
    }

    // Checks the fields in order; the first empty one shows a toast and stops the save.
    private fun saveAddress() {
        if (TextUtils.isEmpty(et_shouhuoren.text)) {
            Toast("请填写收货人")
            return
        }

        if (TextUtils.isEmpty(et_phone.text)) {
            Toast("请填写手机号")
            return
        }
        if (TextUtils.isEmpty(tv_location.text)) {
            Toast("请选择所在地区")
            return
        }
        if (TextUtils.isEmpty(et_xiangxidizhi.text)) {
            Toast("请填写详细地址")
            return
        }
        var m = HashMap<String, String>()

        m.put("name", et_shouhuoren.text.toString())
        m.put("mobile", et_phone.text.toString())
        m.put("provinceId", proviceID.toString())
        m.put("cityId", cityID.toString())
        m.put("districtId", dirsrcID.toString())
        m.put("address", et_xiangxidizhi.text.toString())

        // New addresses are sent with isDefault "2". Edits keep the bean's isDefault and add its
        // id, so edit mode needs addressBean to be non-null.
        if (!isEdit) {
            m.put("isDefault", "2")
            pre!!.addAddress(m)
        } else {
            m.put("isDefault", addressBean!!.isDefault.toString())
            m.put("id", addressBean!!.id.toString())
            pre!!.updateAddress(m)
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v is dereferenced with !!, so this assumes a non-null view from the click listener.
        when (v!!.id) {
            R.id.tv_right_titleBlue -> {
                saveAddress()
            }

            R.id.rl_back_titleBlue -> {
                finishs()
            }

            R.id.rl_location -> {
                //弹出省市区三级联动选择框
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏虚拟键盘
                if (imm.isActive) {
                    // Hides the soft keyboard before the picker opens.
                    imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS)
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                var pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        // getOrNull with an empty-string fallback covers provinces with no cities
                        // and cities with no districts. For example, options2=0 on an empty city
                        // list adds "", so the label is just the province name.
                        var str: String =
                            listProvince.get(options1) + (listCity.get(options1).getOrNull(options2) ?: "") + (listDis.get(options1).getOrNull(
                                options2
                            )?.getOrNull(options3) ?: "")
                        tv_location.visibility = View.VISIBLE
                        Log.e(
                            "1111",
                            listProvinceID.get(options1) + (listCityID.get(options1).getOrNull(options2) ?: "") + (listDisID.get(
                                options1
                            ).getOrNull(
                                options2
                            )?.getOrNull(options3) ?: "")
                        )
                        //返回的分别是三个级别的选中位置
                        proviceID = "" + listProvinceID.get(options1)
                        // IDs are taken from the same positions in the ID lists. If a level has no
                        // entry, its ID becomes an empty string rather than null.
                        cityID = "" + (listCityID.get(options1).getOrNull(options2) ?: "")
                        dirsrcID = "" + (listDisID.get(options1).getOrNull(
                            options2
                        )?.getOrNull(options3) ?: "")
                        tv_location.text = str
                    }
                }).build<String>()
                // Only the name lists go to the picker; the callback maps the chosen positions
                // back to IDs.
                pvOptions.setPicker(listProvince, listCity, listDis)
                pvOptions.show()
            }
        }
    }
}
