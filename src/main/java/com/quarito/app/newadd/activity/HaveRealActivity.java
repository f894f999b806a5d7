/*
 * Shows the user's verified identity record, passed in as the Serializable "msg" extra, as a name,
 * a document-type label and a masked document number.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.model.RealMsgModel;
import com.quarito.app.util.StringUtil;

/**
 * 已实名
 */
public class HaveRealActivity extends BaseActivity {
    private Context mContext;
    private TextView mName, mCardType, mCardNum;
    private String mStrCardNum = null;
    private RealMsgModel realMsgModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_real);
        mContext = this;
        initView();
    }

    //初始化控件
    private void initView() {
        mName = findViewById(R.id.text_real_name);     //姓名
        mCardType = findViewById(R.id.text_id_card);  //证件类型
        mCardNum = findViewById(R.id.text_id_num);   //证件号

        realMsgModel = (RealMsgModel) getIntent().getSerializableExtra("msg");
        // Any exception while filling the fields is swallowed, so the screen still opens and the
        // title below is still set.
        try {
            if (realMsgModel != null) {
                mName.setText(realMsgModel.getName());
                // The type string is parsed as an int: 0 and unrecognised values show ID card, 1
                // passport and 2 pass. A non-numeric type throws, which skips the remaining
                // fields.
                switch (Integer.parseInt(realMsgModel.getType())) {
                    case 0:
                    default:
                        mCardType.setText("身份证");
                        break;
                    case 1:
                        mCardType.setText("护照");
                        break;
                    case 2:
                        mCardType.setText("通行证");
                        break;
                }
                String mCardNo = realMsgModel.getCardNo();
                if (!StringUtil.isEmpty(mCardNo)) {
                    // Numbers longer than 10 characters keep the first 6 and last 4, so 18
                    // characters becomes 6 + 8 stars + 4. Shorter numbers keep a third at each
                    // end, so 9 characters keeps 3 and 3.
                    boolean mLong = mCardNo.length() > 10;
                    String mStr0 = mCardNo.substring(0, mLong ? 6 : mCardNo.length() / 3);
                    String mStr1 = mCardNo.substring(mCardNo.length() - (mLong ? 4 : mCardNo.length() / 3));
                    mStrCardNum = mStr0 + "********" + mStr1;
                    mCardNum.setText(mStrCardNum);
                }
            }
        }catch (Exception e){

        }

        setBarTitle(getResources().getString(R.string.user_center_modify_nn));
    }
}
