/*
 * Runs the real-name verification form: the user types a name and an ID number, picks a country
 * and a card type in separate chooser screens, can pick a birth date, and must tick an agreement
 * box. The chooser results come back through onActivityResult and update the fields that
 * summbitReal later sends. On commit, onClick checks the inputs and then calls summbitReal. That
 * method posts them to the real-name endpoint. On success it marks the shared user record as
 * verified, saves it and closes the screen.
 */
package com.quarito.app.newadd.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.register.ChoiceCardTypeActivity;
import com.quarito.app.rlfr.register.ChoiceCountryActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.quarito.app.wallet.model.TiXianRecordsModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ToRealActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Request codes that tell onActivityResult which chooser screen is returning.
     */
    private final int M_CHOSE_COUNTRY_CODE = 1;
    private final int M_CHOSE_CARD_CODE = 2;


    private EditText mName ; //姓名
    private TextView mCountry; //国籍
    private TextView mCardType; //证件类型
    private EditText mCardID; //证件号
    /**
     * Taken from mCardID only when commit is pressed, and then sent as "idenNo".
     */
    private String mCardNum; //证件号码
    private ImageView mCheck;//验证

    private LinearLayout mCheckLay;
    private LinearLayout mCheckBirth;
    private Button mCommit;
    private TextView mTextBirth;

    /**
     * Country name. It starts as the R.string.china resource, is replaced by the country chooser's
     * result, and is sent as "country".
     */
    private String mCnname;
    private String mRealName;
    /**
     * Agreement toggle; commit stops with a toast while it is false.
     */
    private boolean mIsCheck = false;

    /**
     * Default card name and type 0. Both go to the card-type chooser, both are replaced by its
     * result, and mCardtype is sent as "type".
     */
    private String mCardname = "身份证";
    private int mCardtype = 0;
    private String url;

    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;

    private Intent mIntent = null;

    /**
     * Birth-date parts. The month is zero-based, as Calendar gives it. They start at today, are
     * overwritten by the picker, and set the date the picker opens on next time.
     */
    private int year;
    private int month;
    private int day;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_real);


        mContext = this;
        initView();
        initData();
    }

    private void initView() {

        mCnname = getResources().getString(R.string.china);

        mName = (EditText) findViewById(R.id.real_input_name);
        mCountry = (TextView) findViewById(R.id.text_country);
        mCardType = (TextView) findViewById(R.id.text_card_type);
        mCardID = (EditText) findViewById(R.id.real_input_cardid);
        mCheck = (ImageView) findViewById(R.id.real_remind_check);
        mCheckLay = (LinearLayout) findViewById(R.id.check_lay);
        mCheckBirth = (LinearLayout) findViewById(R.id.user_real_birth);
        mCommit = (Button) findViewById(R.id.commit);
        mTextBirth = (TextView) findViewById(R.id.text_user_birth);

        mCheck.setOnClickListener(this);
        mCheckLay.setOnClickListener(this);
        mCheckBirth.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mCountry.setOnClickListener(this);
        mCardType.setOnClickListener(this);

        // Seeds the picker with today's date, so the first time it opens it shows the current day.
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        ca.setTime(new Date());
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);


        setBarTitle(getResources().getString(R.string.user_safe_message_real_verify));

        // Tapping the empty background hides the soft keyboard opened by the two EditText fields.
        findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil judges too fast is dropped entirely, so a double tap cannot
        // submit twice or open a chooser twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            // The icon and the row around it flip the same flag and swap the icon to match.
            case R.id.real_remind_check:
            case R.id.check_lay:
                if (mIsCheck) {
                    mIsCheck = false;
                    mCheck.setImageResource(R.mipmap.icon_real_remind_nocheck);
                } else {
                    mIsCheck = true;
                    mCheck.setImageResource(R.mipmap.icon_real_remind_check);
                }

                break;

            case R.id.commit:
                mRealName = mName.getText().toString();
                mCountry.getText().toString();
                mCardType.getText().toString();
                mCardNum = mCardID.getText().toString();



                // Checks run in order: name, then card number, then agreement. Only the first
                // failure is shown before returning.
                if (StringUtil.isEmpty(mRealName)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.input_real_name));
                    return;
                }
                if (StringUtil.isEmpty(mCardNum)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.input_your_id));
                    return;
                }
                if (!mIsCheck) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_agree_bz));
                    return;
                }
                summbitReal();

                break;
            case R.id.text_country:
                // Passes the current country name under "cnname"; the result is read back under
                // the same key.
                mIntent = new Intent(this, ChoiceCountryActivity.class);
                mIntent.putExtra("cnname",mCnname);
                startActivityForResult(mIntent, M_CHOSE_COUNTRY_CODE);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                break;
            case R.id.text_card_type:
                mIntent = new Intent(this, ChoiceCardTypeActivity.class);
                // Passes the current card name and type under the same keys that onActivityResult
                // reads back.
                mIntent.putExtra("cardname",mCardname);
                mIntent.putExtra("cardtype",mCardtype);
                startActivityForResult(mIntent, M_CHOSE_CARD_CODE);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                break;

            case R.id.user_real_birth:
                // Opens on the last chosen date, or today if none; the choice lands in
                // Datelistener.
                DatePickerDialog dd = new DatePickerDialog(mContext, Datelistener, year, month, day);
                dd.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fields change only when the chooser returns RESULT_OK, so backing out of a chooser
        // keeps the previous country or card type.
        if (requestCode == M_CHOSE_COUNTRY_CODE && resultCode == RESULT_OK) {
            mCnname = data.getStringExtra("cnname");

            mCountry.setText(mCnname);
        }else if (requestCode == M_CHOSE_CARD_CODE && resultCode == RESULT_OK){
            mCardname = data.getStringExtra("cardname");
            mCardtype = data.getIntExtra("cardtype",0);
            mCardType.setText(mCardname);
        }
    }


    public void summbitReal() {

        // A fresh TreeMap for each submit, so the keys are kept in sorted order.
        params = new TreeMap<>();

        // The card number and type go through NUtil.encryptPar; the name and country are sent
        // URL-encoded instead.
        params.put("idenNo", NUtil.encryptPar(mCardNum));
        params.put("type", NUtil.encryptPar(mCardtype));
        try {
            params.put("name", URLEncoder.encode(mRealName,"UTF-8"));
            params.put("country", URLEncoder.encode(mCnname,"UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        XRequest.requestApiPost("/app/v1/realNameAuth.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                // Clears the shared withdrawal-records model when it is on page 1.
                if (TiXianRecordsModel.getInstance().getM_currentPage() == 1) {
                    TiXianRecordsModel.getInstance().reset();
                }
                ToastUtil.show(mContext, DataUtil.getDataValue(data, "msg"));
                // Stores the verified state, name and card number in the shared user record and
                // saves it before closing the screen.
                UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
                UserInfoModel.getInstance().getM_userInfo().setM_realName(mRealName);
                UserInfoModel.getInstance().getM_userInfo().setCardnum(mCardNum);
                DataUtil.saveUserInfo();
                ToRealActivity.this.finish();
            }

            @Override
            public void onFailed(String msg) {

                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {


                // Sends the user to log in, with request code 10005.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //日期获取监听设置
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            /*
             * 保存设置的时间
             */
            ToRealActivity.this.year = year;
            // Saves the picked date into the activity's fields so the next dialog reopens on it.
            ToRealActivity.this.month = monthOfYear;
            ToRealActivity.this.day = dayOfMonth;
            updateDate();
        }
        //更新日期文本框
        private void updateDate() {
            // Month is zero-based, so it is shifted by one and padded. For example monthOfYear 2
            // gives getMonth(3) = "03", while the day is written unpadded, so day 5 shows as "5".
            mTextBirth.setText(ToRealActivity.this.year
                    + "-"
                    + getMonth(ToRealActivity.this.month+1)
                    + "-" + ToRealActivity.this.day);
        }

    };
    //月份补0
    private String getMonth(int month) {
        // Pads single-digit months: 3 gives "03", while 12 stays "12".
        String str = month + "";
        if (month < 10 ) {
            str = "0" + month;
        }
        return str;
    }
}
