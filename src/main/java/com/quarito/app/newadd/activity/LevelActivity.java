/*
 * Shows the user's VIP level and score, along with per-task score rules, and marks the tasks
 * already done. initView fills the rule texts with fixed labels, overrides some of them from the
 * cached UserInfo verification flags, wires clicks to VIPActivity and ScoresGetRecordActivity, and
 * calls getVipMsg. getVipMsg posts to scoreLevel through XRequest and copies the returned data map
 * into mData. setVip then replaces the level, icon, score and rule texts with the server values.
 * When login is needed, the login screen opens under request code 10005, and a successful return
 * reloads the data.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.LevelMsgModel;
import com.quarito.app.newadd.model.ScoreRecord;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LevelActivity extends BaseActivity {
    private int AE;
    private Context mContext;
    @ViewInject(R.id.ll_vip_rules)
    LinearLayout mVipRules;
    @ViewInject(R.id.img_vip_icon)
    ImageView mVipImg;
    @ViewInject(R.id.text_vip)
    TextView mVIP;
    @ViewInject(R.id.text_jf)
    TextView mIntegral;
    @ViewInject(R.id.integral_crible1)
    TextView mIntegral1;
    @ViewInject(R.id.integral_crible2)
    TextView mIntegral2;
    @ViewInject(R.id.integral_crible3)
    TextView mIntegral3;
    @ViewInject(R.id.integral_crible4)
    TextView mIntegral4;
    @ViewInject(R.id.integral_crible5)
    TextView mIntegral5;
    @ViewInject(R.id.integral_crible6)
    TextView mIntegral6;
    @ViewInject(R.id.integral_crible7)
    TextView mIntegral7;
    @ViewInject(R.id.integral_crible8)
    TextView mIntegral8;
    @ViewInject(R.id.integral_crible9)
    TextView mIntegral9;
    @ViewInject(R.id.integral_crible10)
    TextView mIntegral10;
    @ViewInject(R.id.score_record)
    LinearLayout mGetRecord;
    private LevelMsgModel mData;
    private List<ScoreRecord> mModel;
    private UserInfo mUserInfo;
    private SortedMap<String, String> params;
    private String url;
    // 已完成标签
    private String complet = "<font color=\"#c83935\">已完成</font>";
    // 首次充值标签
    private String str10 = "<font color=\"#787878\">完成首次充值，即送</font><font color=\"#c83935\">500积分</font>";
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level1);
        ViewUtils.inject(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        //获取用户信息
        mUserInfo = UserInfoModel.getInstance().getM_userInfo();
        mData = new LevelMsgModel();
        setBarTitle(getResources().getString(R.string.score_level));
        mIntegral1.setText("每天仅1次，+5积分");
        mIntegral2.setText("+30积分");
        mIntegral3.setText("+10积分");
        mIntegral4.setText("+5积分");
        mIntegral5.setText("+50积分");
        mIntegral6.setText("+100积分");
        mIntegral7.setText("+月登录15次，交易次数10次，+300积分");
        mIntegral8.setText("+每月1次，+100积分");
        mIntegral9.setText("+每月1次，+150积分");
        mIntegral10.setText("+每月1次，+300积分");
        // Each verification flag chooses between the completion label and an HTML prompt. setVip
        // replaces these texts again once getVipMsg succeeds.
        if (mUserInfo.getM_realvalidate() == 1) {
            setDrawable(mIntegral6);
        } else {
            mIntegral6.setText(getText("<font color=\"#787878\">注册实名认证，即送</font><font color=\"#c83935\">500积分</font>"));
        }
        if (mUserInfo.getM_telvalidate() == 0) {
            mIntegral7.setText(getText("<font color=\"#787878\">注册实名认证，即送</font><font color=\"#c83935\">500积分</font>"));
        } else {
            setDrawable(mIntegral7);
        }
        if (StringUtil.isEmpty(mUserInfo.getM_email())) {
            mIntegral8.setText(getText("<font color=\"#787878\">完成邮箱认证，即送</font><font color=\"#c83935\">500积分</font>"));
        } else {
            setDrawable(mIntegral8);
        }
        if (mUserInfo.getM_googlebind() == 0) {
            mIntegral9.setText(getText("<font color=\"#787878\">完成谷歌认证，即送</font><font color=\"#c83935\">500积分</font>"));
        } else {
            setDrawable(mIntegral9);
        }
        mIntegral10.setText(getText("<font color=\"#787878\">完成首次充值，即送</font><font color=\"#c83935\">500积分</font>"));
        mVipRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext,VIPActivity.class);
                // mData holds the server's buyVipPrice only after getVipMsg has succeeded; before
                // that, the extra carries whatever LevelMsgModel starts with.
                mIntent.putExtra("buy_vip_price", mData.getBuyVipPrice());
                startActivity(mIntent);
            }
        });
        mGetRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext,ScoresGetRecordActivity.class);
                startActivity(mIntent);
            }
        });
        getVipMsg();
    }

    /**
     * Html.fromHtml turns the font tags into styled text that setText can show.
     */
    private CharSequence getText(String text) {
        return Html.fromHtml(text);
    }

    /**
     * Replaces the view's text with the completion label; no drawable is set.
     */
    private void setDrawable(TextView textView) {
        textView.setText(getText(complet));
    }


    /**
     * Fetches level data from the server. On success it fills mData and calls setVip, and on
     * failure it shows the message. On needLogin it opens login under 10005, so onActivityResult
     * can call this method again.
     */
    public void getVipMsg() {
        XRequest.requestApiPost("/app/v1/scoreLevel.shtml?%s", new TreeMap<String, String>(), new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> json) {
                Map mjson = (Map) json.get("data");
                // Integer.valueOf(toString()) accepts the value whether the map holds an Integer
                // or a digit string; for example, 3 and "3" both give 3.
                mData.setFscore(Integer.valueOf(mjson.get("fscore").toString()));
                mData.setFlevel(Integer.valueOf(mjson.get("flevel").toString()));
                mData.setFirstcharge(Integer.valueOf(mjson.get("firstcharge").toString()));
                mData.setPhone((String) mjson.get("phone"));
                mData.setEmail((String) mjson.get("email"));
                mData.setFbuyub((String) mjson.get("fbuyub"));
                mData.setFcharge((String) mjson.get("fcharge"));
                mData.setFexxchange((String) mjson.get("fexxchange"));
                mData.setRealname((String) mjson.get("realname"));
                mData.setReg((String) mjson.get("reg"));
                mData.setBuyVipPrice((String) mjson.get("buyVipPrice"));
                setVip();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    //设置VIP等级信息
    private void setVip() {
        mVIP.setText("VIP" + mData.getFlevel());
        Drawable img = null;
        // Levels 1 to 6 have their own icon, while 0 and any other value, such as 7 or -1, fall
        // back to vip_icon_un. Example: flevel 3 shows the text VIP3 with vip_icon3.
        switch (mData.getFlevel()) {
            case 0 :
                img = getResources().getDrawable(R.mipmap.vip_icon_un);
                break;
            case 1 :
                img = getResources().getDrawable(R.mipmap.vip_icon1);
                break;
            case 2 :
                img = getResources().getDrawable(R.mipmap.vip_icon2);
                break;
            case 3 :
                img = getResources().getDrawable(R.mipmap.vip_icon3);
                break;
            case 4 :
                img = getResources().getDrawable(R.mipmap.vip_icon4);
                break;
            case 5 :
                img = getResources().getDrawable(R.mipmap.vip_icon5);
                break;
            case 6 :
                img = getResources().getDrawable(R.mipmap.vip_icon6);
                break;
            default:
                img = getResources().getDrawable(R.mipmap.vip_icon_un);
                break;
        }
        // The bounds come from the drawable's minimum size and are set before it becomes the
        // background.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mVipImg.setBackgroundDrawable(img);
        mIntegral.setText(mData.getFscore() + "积分");
        // Server strings overwrite the rule texts that initView set from the cached flags.
        mIntegral4.setText(mData.getReg());
        mIntegral5.setText(mData.getRealname());
        mIntegral6.setText(mData.getPhone());
        mIntegral7.setText(mData.getEmail());
        mIntegral8.setText(mData.getFcharge());
        mIntegral9.setText(mData.getFexxchange());
        mIntegral10.setText(mData.getFbuyub());
        // firstcharge decides the final text of mIntegral10: a value of 1 shows the completion
        // label, and anything else shows plain not-done text.
        if (mData.getFirstcharge() == 1) {
            mIntegral10.setText(getText(complet));
        } else {
            mIntegral10.setText("未完成");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10005 :
                // Reload only when login returned RESULT_OK; other results leave the current data
                // as it is.
                if (resultCode == RESULT_OK) {
                    // 刷新数据
                    getVipMsg();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {

    }
}
