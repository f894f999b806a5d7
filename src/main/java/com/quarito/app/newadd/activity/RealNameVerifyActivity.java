/*
 * Collects a real name, passport number, country and birth date, and forwards them to
 * PassportVerifyActivity as the next step. The country comes back from ChoiceCountryActivity under
 * request 101, and the date comes from a DatePickerDialog. Both are shown in TextViews that
 * btn_next reads back. When the passport step returns RESULT_OK under request 100, this screen
 * also finishes with RESULT_OK, passing the success on to its own caller.
 */
package com.quarito.app.newadd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.register.ChoiceCountryActivity;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RealNameVerifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_real_name;
    private EditText et_passport_num;
    private Button btn_next;
    private LinearLayout ll_country;
    private LinearLayout ll_birth;
    private TextView text_country;
    private TextView text_birth;

    private Intent mIntent = null;
    /**
     * The date the picker opens on. It starts as today and afterwards holds the last picked date.
     * month is zero-based, as Calendar and DatePicker both use it.
     */
    private int year, month, day;
    /**
     * The country name sent to the country picker. It starts as the china string resource and is
     * replaced by the picker's result.
     */
    private String mCnname;
    /**
     * The "type" extra, with 0 as the default, is forwarded unchanged to the passport step.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_verify);
        setBarTitle(mContext.getResources().getString(R.string.string_real_name_verfied));
        mCnname = getResources().getString(R.string.china);
        type = getIntent().getIntExtra("type",0);
        initView();
        initData();
    }

    private void initData() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // 获取当前的日期时间
        Date myDate = new Date();
        // 指定一个日期
        c.setTime(myDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    private void initView() {
        et_real_name = findViewById(R.id.et_real_name);
        et_passport_num = findViewById(R.id.et_passport_num);
        btn_next = findViewById(R.id.btn_next);
        ll_country = findViewById(R.id.ll_country);
        ll_birth = findViewById(R.id.ll_birth);
        text_country = findViewById(R.id.text_country);
        text_birth = findViewById(R.id.text_birth);
        btn_next.setOnClickListener(this);
        ll_country.setOnClickListener(this);
        ll_birth.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Only a RESULT_OK from the passport step closes this screen with success. Any
                    // other result leaves the form open.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // Only mCnname and the label change here. The country that is sent on is read
                    // back from text_country when btn_next is pressed.
                    mCnname = data.getStringExtra("cnname");
                    text_country.setText(mCnname);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_birth:
                new DatePickerDialog(mContext, Datelistener, year, month, day).show();
                break;
            case R.id.btn_next:
                String name = et_real_name.getText().toString().trim();
                String passport = et_passport_num.getText().toString().trim();
                String country = text_country.getText().toString().trim();
                String birth = text_birth.getText().toString().trim();
                // The checks run in order and only the first failing one shows a toast. Birth
                // counts as missing while its label still equals the string_choose resource.
                // Country is not checked.
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.input_real_name));
                } else if (StringUtil.isEmpty(passport)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_input_passport));
                } else if (birth.equals(getResources().getString(R.string.string_choose))) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_choice_birth));
                } else {
                    Intent intent = new Intent(mContext, PassportVerifyActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("passport", passport);
                    intent.putExtra("country", country);
                    intent.putExtra("birth", birth);
                    intent.putExtra("type",type);
                    // Request 100 ties the passport step's result to the success branch in
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_country:
                mIntent = new Intent(mContext, ChoiceCountryActivity.class);
                mIntent.putExtra("cnname", mCnname);
                startActivityForResult(mIntent, 101);
                break;
        }
    }

    /**
     * Stores the picked values in year, month and day, so the next dialog opens on the chosen
     * date, then writes the date to text_birth.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的对象
         * myyear：点击确定按钮后，日期控件内年份的确定
         * monthOfYear：点击确定按钮后，日期控件内月份的确定
         * dayOfMonth：点击确定按钮后，日期控件内天的确定
         * */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        private void updateDate() {
            // The month is converted from zero-based and padded to two digits, but the day is not
            // padded. For example, picking 5 March 2001 gives month 2, which becomes "03", so the
            // label reads 2001-03-5.
            text_birth.setText(year + "-" + getMonth(month + 1) + "-" + day);
        }
    };

    /**
     * Puts a leading zero before values under 10: 3 gives "03", and 12 stays "12".
     */
    private String getMonth(int m){
        String str = m+"";
        return m < 10 ? "0" + str : str;
    }
}
