/*
 * Withdrawal screen: it loads wallet balances into three labels and lets the user pick one of
 * three source rows. On commit it checks the amount and trade password, hashes the password and
 * passes the amount, hash and selected type to the presenter's transfer call. initData relies on
 * initView having created pre; while pre is null, the ?. calls do nothing.
 */
package com.valsaza.moudlehome.ecocplan

import android.text.TextUtils
import android.view.View

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.net.cos.EcocPlanCos
import com.valsaza.moudlehome.net.pre.EcocPlanPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocPlanBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocWalletBean
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_withdraw.*

class WithdrawActivity : BaseActivity() ,EcocPlanCos.View{
    var pre: EcocPlanPre? = null
    // Type code sent with a transfer. It starts at "5", the same code the mining row sets, and
    // each row click in onClick replaces it.
    var type:String = "5"
    override fun setContentViewId(): Int {
        return R.layout.activity_withdraw
    }
    override fun initView() {
        tv_title_common.text = "提币至币谷交易所"
        rl_back_common.setOnClickListener(this)
        tv_commit_withdraw.setOnClickListener(this)
        rl_mining_withdraw.setOnClickListener(this)
        rl_reward_withdraw.setOnClickListener(this)
        rl_pool_withdraw.setOnClickListener(this)
        pre = EcocPlanPre(this, this)
    }
    override fun initData() {
        pre?.selectCoinWallet(HashMap())
    }

    // A label is overwritten only when its field is non-empty, so a null body or a blank field
    // leaves the earlier text in place.
    override fun selectCoinWalletSuc(objects: ApiResult<EcocWalletBean>) {
        var data = objects.data
        if (data!=null){
            if (!TextUtils.isEmpty(data.borrowMine)){
                tv_mining_withdraw.text = "${data.borrowMine} ECOC"
            }
            if (!TextUtils.isEmpty(data.borrowFee)){
                tv_reward_withdraw.text = "${data.borrowFee} ECOC"
            }
            if (!TextUtils.isEmpty(data.borrow)){
                tv_pool_withdraw.text = "${data.borrow} ECOC"
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_back_common -> {
                finishs()
            }
            R.id.tv_commit_withdraw -> {
                // The checks run in order and return at the first empty field, so an empty amount
                // shows only the amount prompt. The amount text is passed on exactly as typed.
                if (TextUtils.isEmpty(et_num_withdraw.text)){
                    Toast("请输入提币数量")
                    return
                }
                if (TextUtils.isEmpty(et_password_withdraw.text)){
                    Toast("请输入交易密码")
                    return
                }
                var map: HashMap<String, String> = HashMap()
                map["amount"] = et_num_withdraw.text.toString()
                //MD5加密
                var md5pwd: String = MD5Util.stringToMD5(et_password_withdraw.text.toString())
                // Only the MD5 hash of the trade password goes into the request map.
                map["tradePwd"] = md5pwd
                map["type"] = type
                pre?.transfer(map)
            }
            R.id.rl_mining_withdraw -> {
                // Each row click checks its own icon, unchecks the other two and sets type, so
                // exactly one row stays marked: mining sends "5", reward "4" and pool "3".
                iv_miningFlag_withdraw.setImageResource(R.mipmap.ic_check_true_blue)
                iv_rewardFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                iv_poolFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                type = "5"
            }
            R.id.rl_reward_withdraw -> {
                iv_miningFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                iv_rewardFlag_withdraw.setImageResource(R.mipmap.ic_check_true_blue)
                iv_poolFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                type = "4"
            }
            R.id.rl_pool_withdraw -> {
                iv_miningFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                iv_rewardFlag_withdraw.setImageResource(R.mipmap.ic_check_false_blue)
                iv_poolFlag_withdraw.setImageResource(R.mipmap.ic_check_true_blue)
                type = "3"
            }
        }
    }

    // The server message is shown only when it is non-empty, and the input fields keep their
    // values.
    override fun transferSuc(objects: ApiResult<String>) {
        if (!TextUtils.isEmpty(objects.msg)){
            Toast(objects.msg)
        }
    }
    // These are required by the View contract, and this screen takes no action on their results.
    override fun ddrivePreSuc(objects: ApiResult<EcocPlanBean>) {
    }

    override fun ddriveRecord(objects: ApiResult<EcocBillBean>) {
    }
}
