/*
 * Lets the user create or edit a payout account record for one of two payment types. The integer
 * "type" extra picks the labels and the fpayid that is sent. When a "data" map extra is present,
 * its fields fill the form and saving calls the update endpoint with that record's fid; otherwise
 * saving calls the create endpoint. Tapping the code area opens SelectPhotoActivity with request
 * code 100, the chosen image is uploaded, and the returned URL becomes imgUrl. Save refuses to
 * send anything until imgUrl is set, and a successful save returns RESULT_OK and closes the
 * screen.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.utils.L;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 绑定微信，支付宝
 */

public class BindWeChatAliAccountActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_name, et_bind_num, et_trade_password;//姓名
    private String name, account, tradePassWord;//姓名、账户、交易密码
    /**
     * Each request method replaces this with a new TreeMap, so keys reach XRequest in sorted order
     * and no values carry over from the save path to the upload path or back.
     */
    private SortedMap<String, String> params;
    private Button btn_save;
    private int type;// 0微信  1支付宝
    private RelativeLayout rl_code;
    private TextView tv_bind_type;
    private ImageView iv_code;
    /**
     * Holds the QR code address, taken from the prefill data or from an upload response. Save is
     * refused while it is empty, and getCodeAddress reshapes it before it is sent.
     */
    private String imgUrl;
    /**
     * Non-null only when the launcher passed an existing record; this alone decides update versus
     * create in onClick.
     */
    private Map<String, Object> dataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat_ali);
        // Read before initView, which uses it to choose the label and hint; any value other than 0
        // is treated as the second payment type.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0){
            setBarTitle(getResources().getString(R.string.string_bind_wechat));
        }else {
            setBarTitle(getResources().getString(R.string.string_bind_alipay));
        }
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Unchecked cast of the serializable extra; with no extra the form stays empty and imgUrl
        // stays null.
        dataMap = (Map<String, Object>) getIntent().getSerializableExtra("data");
        if (dataMap != null){
            et_name.setText(DataUtil.getDataValue(dataMap, "fname"));
            et_bind_num.setText(DataUtil.getDataValue(dataMap, "faccount"));
            imgUrl = DataUtil.getDataValue(dataMap, "fqrcodeaddress");
            RequestOptions requestOptions = new RequestOptions().centerCrop().dontAnimate();
            // Shows the existing code image, and imgUrl keeps its value, so an edit can be saved
            // without a new upload.
            Glide.with(mContext).load(imgUrl).apply(requestOptions).into(iv_code);
        }
    }

    private void initView() {
        tv_bind_type = (TextView) findViewById(R.id.tv_bind_type);
        et_bind_num = (EditText) findViewById(R.id.et_bind_num);
        et_name = (EditText) findViewById(R.id.et_name);
        et_trade_password = (EditText) findViewById(R.id.et_trade_password);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        btn_save = (Button) findViewById(R.id.btn_save);
        if (type == 0){
            tv_bind_type.setText(R.string.text_account_wxstr);
            et_bind_num.setHint(R.string.text_account_wx);
        }else {
            tv_bind_type.setText(R.string.text_account_zfbstr);
            et_bind_num.setHint(R.string.text_account_zfb);
        }
        rl_code.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_save:
                //保存
                name = et_name.getText().toString();
                account = et_bind_num.getText().toString();
                tradePassWord = et_trade_password.getText().toString();
                // Checks run in a fixed order: name, account, trade password, then image. Only the
                // first missing field is reported, and no request is sent until all four are
                // present.
                if (StringUtil.isEmpty(name)){
                    ToastUtil.show(mContext, getResources().getString(R.string.string_please_input_name));
                }else if (StringUtil.isEmpty(account)){
                    if (type == 0){
                        ToastUtil.show(mContext, getResources().getString(R.string.text_account_wx));
                    }else {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_account_zfb));
                    }
                }else if (StringUtil.isEmpty(tradePassWord)){
                    ToastUtil.show(mContext, getResources().getString(R.string.string_please_input_tradepwd));
                }else if (StringUtil.isEmpty(imgUrl)){
                    ToastUtil.show(mContext, getResources().getString(R.string.string_upload_code_address));
                }else {
                    // Only an update sends the fid of the prefilled record, so create is used
                    // whenever no record was passed in.
                    if (dataMap != null){
                        updatePayment();
                    }else {
                        createPayment();
                    }
                }
                break;
            case R.id.rl_code :
                //二维码
                intent.setClass(mContext, SelectPhotoActivity.class);
                // Request code 100 is matched in onActivityResult to send the picked image to
                // upload.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 更换付款方式
     */
    private void updatePayment() {
        params = new TreeMap<>();
        // fid identifies the record to change; create sends neither this nor fstatus.
        params.put("fid", DataUtil.getDataValue(dataMap, "fid"));
        params.put("fname", name);
        // fpayid is "1" for type 0 and "2" for any other type.
        if (type == 0){
            params.put("fpayid", "1");
        }else {
            params.put("fpayid", "2");
        }
        params.put("account", account);
        params.put("fstatus", "0");
        // The plain password goes through NUtil.encryptPar and then MD5Util.encrypt, and only that
        // result is sent.
        params.put("tradepass", MD5Util.encrypt(NUtil.encryptPar(tradePassWord)));
        params.put("fqrcodeaddress", getCodeAddress());
        XRequest.requestApiPost("/app/v1/otc/updatePayment", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_update_success));
                // RESULT_OK tells the calling screen that the save succeeded before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // Opens login with request code 10005; the save is not retried on its own
                // afterwards.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * 绑定账户
     */
    private void createPayment() {
        // Sends the same fields as updatePayment except fid and fstatus.
        params = new TreeMap<>();
        params.put("fname", name);
        if (type == 0){
            params.put("fpayid", "1");
        }else {
            params.put("fpayid", "2");
        }
        params.put("account", account);
        params.put("tradepass", MD5Util.encrypt(NUtil.encryptPar(tradePassWord)));
        params.put("fqrcodeaddress", getCodeAddress());
        XRequest.requestApiPost("/app/v1/otc/create_payment", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_bind_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**获取处理之后的地址*/
    private String getCodeAddress(){
        // split treats "hk" as a regex and drops trailing empty pieces. Everything before the
        // first "hk" is discarded, and the rest is joined back behind a single leading "hk". For
        // example, "a/hkb/hkc" splits into ["a/", "b/", "c"] and returns "hkb/c". If imgUrl
        // contains no "hk", the result is just "hk".
        String[] split = imgUrl.split("hk");
        StringBuilder sb = new StringBuilder();
        sb.append("hk");
        for (int i = 1; i < split.length; i++) {
            sb.append(split[i]);
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理裁剪图片的结果
        if (requestCode == 100 && resultCode == RESULT_OK){
            Bundle extras = data.getExtras();
            if (extras != null){
                Bitmap bitmap = extras.getParcelable("data");
                String urlPath = extras.getString("urlPath");
                L.e("裁剪图片地址->" +urlPath);
                // The path is what gets uploaded; the bitmap is only the preview, shown once the
                // upload succeeds.
                upLoadImg(urlPath, bitmap);
            }
        }
    }

    private void upLoadImg(final String urlPath, final Bitmap bitmap){
        // Every callback below dismisses this loading dialog.
        showLoading(R.string.string_loading);
        // Empty params, so the upload request carries only the file.
        params = new TreeMap<>();
        XRequest.requestUploadImg("/app/v1/user/upload", urlPath, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                dismissLoading();
                // The preview and imgUrl change together and only on success, so a failed upload
                // keeps the previous image and address.
                iv_code.setImageBitmap(bitmap);
                Map<String, Object> data = (Map<String, Object>) result.get("data");
                // data.url from the response becomes the new imgUrl, which getCodeAddress reshapes
                // when the account is saved.
                imgUrl = data.get("url").toString();
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                LoginUtil.goLoginActivityForResult(mContext, 1005);
            }
        });
    }
}
