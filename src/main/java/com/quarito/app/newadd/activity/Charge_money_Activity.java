/*
 * Shows the deposit address for one coin, passed in the "coinname" and "coinid" extras. The
 * address appears as text and as a QR code built by QrCodeUtil with size 500. The user can copy
 * the address or memo and save the QR image to the gallery. initview fires two independent
 * requests: one fetches the address and memo, the other the minimum deposit amount. Saving needs
 * storage permissions on Marshmallow and later. The grant callback, the permanent-denial route
 * through app settings, and the return from settings all end in saveImage on the same stored
 * bitmap.
 */
package com.quarito.app.newadd.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.Capital_Operation;
import com.quarito.app.newadd.utils.ImgUtils;
import com.quarito.app.newadd.utils.QrCodeUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Charge_money_Activity extends BaseActivity implements View.OnClickListener ,EasyPermissions.PermissionCallbacks{

    private static final String TAG = "Charge_money_Activity";
    TextView tv_clip_address;
    TextView tv_save_img;
    ImageView iv_qr_img;
    TextView charge_coin_address;//充值币种地址
    TextView charge_memo, tv_charge_memo;//充值币种memo
    LinearLayout memo_div;//memo
    TextView text_min_charge; //充值最小金额

    private Context mContext;
    private String url;
    private String address;
    /**
     * Read in initview and reused by getUserSetting for its own request.
     */
    String coinid;
    private SortedMap<String, String> params;
    private ArrayList<Capital_Operation> capital_operations = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        initview();
    }

    private void initview() {
        String coinname = getIntent().getStringExtra("coinname");
        coinid = getIntent().getStringExtra("coinid");
        mContext = this;
        tv_save_img=(TextView)findViewById(R.id.tv_save_img);
        tv_save_img.setOnClickListener(this);
        tv_clip_address=(TextView)findViewById(R.id.tv_clip_address);
        tv_clip_address.setOnClickListener(this);
        iv_qr_img=(ImageView)findViewById(R.id.iv_qr_img);
        charge_coin_address=(TextView)findViewById(R.id.charge_coin_address);
        charge_memo = (TextView) findViewById(R.id.charge_memo);
        tv_charge_memo = (TextView) findViewById(R.id.tv_charge_memo);
        tv_charge_memo.setOnClickListener(this);
        memo_div = (LinearLayout) findViewById(R.id.memo_div);
        text_min_charge = (TextView) findViewById(R.id.text_min_charge);
        // The memo row is made visible only for these four coin names; other coins keep the
        // layout's default visibility, though the memo text is still set when the address arrives.
        if (coinname.equals("XRP") || coinname.equals("EOS") || coinname.equals("BTS") || coinname.equals("XLM")){
            memo_div.setVisibility(View.VISIBLE);
        }
        setBarTitle(coinname + getResources().getString(R.string.trade_coin_charging));
        // Both requests are sent one after the other without waiting, and each builds its own new
        // params map before sending.
        getFinancialRecord(coinid);
        getUserSetting();
    }

    @Override
    public void onClick(View v) {
        // Separate if statements rather than else-if; the ids differ, so at most one branch runs
        // per click.
        if (v.getId()==R.id.tv_clip_address){
            putTextIntoClip(this,charge_coin_address.getText().toString());
        }
        if (v.getId()==R.id.tv_save_img){
            // img stays null until the address request succeeds, so tapping save before then only
            // shows a message.
            if (img == null){
                ToastUtil.show(Charge_money_Activity.this, "暂无二维码");
            }else {
                requestPermission();
            }
        }
        if (v.getId()==R.id.tv_charge_memo){
            putTextIntoClip(this,charge_memo.getText().toString());
        }
    }
    public void putTextIntoClip(Context context, String text) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text copy", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The same copy_address message is shown whether the address or the memo was copied.
        ToastUtil.show(this, getResources().getString(R.string.copy_address));
    }

    /**
     * 获取充值地址并生成二维码
     */
    public void getFinancialRecord(String coinid) {
        params = new TreeMap<>();
        params.put("coinid", coinid);
        XRequest.requestApiPost("/app/v1/GetVCAddress", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Reads data.fadderess for the address and data.fuid for the memo from the
                // response.
                Map<String, Object> data = (Map<String, Object>) result.get("data");
                address = DataUtil.getDataValue(data, "fadderess");
                // The QR code encodes the address text, with 500 passed as its size.
                Bitmap qrCode = QrCodeUtil.createQRCode(address, 500);
                iv_qr_img.setImageBitmap(qrCode);
                // Storing the bitmap in img is what lets the save button proceed past its null
                // check.
                img = qrCode;
                charge_coin_address.setText(address);
                charge_memo.setText(DataUtil.getDataValue(data, "fuid"));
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

    private void getUserSetting() {
        params = new TreeMap<>();
        params.put("coinid", coinid);
        XRequest.requestApiPost("/app/v1/getUserSetting", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                //返回结果
                Map<String, Object> data = (Map<String, Object>) result.get("data");
                // The minimum comes from data.userSetting.rechargeMin and is placed inside a fixed
                // warning sentence.
                Map<String, Object> fields = (Map<String, Object>) data.get("userSetting");
                text_min_charge.setText("最小充值金额：" + DataUtil.getDataValue(fields, "rechargeMin") + ",小于最小金额的充值将不会上账且无法赎回");
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            // No login redirect here; if login is needed, the minimum line is simply left as it
            // was.
            @Override
            public void needLogin() {

            }
        });
    }
    /**
     * 请求权限
     */
    private void requestPermission() {
        // Below Marshmallow the storage permissions are granted at install, so the image is saved
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            // 如果已经授权
            if (EasyPermissions.hasPermissions(mContext, permissions)) {
                saveImage(img);
            } else {
                // REQUEST_CODE_SAVE_IMG (10) tags this request; the answer comes back through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, permissions);
            }
        } else {
            saveImage(img);
        }
    }

    private static final int REQUEST_CODE_SAVE_IMG = 10;
    /**
     * The QR bitmap from the address request, shared by every save path.
     */
    private Bitmap img = null;
    private void saveImage(Bitmap bitmap) {
        // ImgUtils.saveImageToGallery reports success as a boolean, which decides which message is
        // shown.
        if (ImgUtils.saveImageToGallery(mContext, bitmap)) {
            ToastUtil.show(mContext, "保存图片成功");
        } else {
            ToastUtil.show(mContext, "保存图片失败，请稍后重试");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Saves as soon as permission is granted, without the user tapping save again.
        saveImage(img);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // 永久拒绝授权后，跳转到应用设置权限界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // 从应用设置权限界面返回后保存图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen the save is tried whether or not access was granted
        // there, and saveImage's result picks the message.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i(TAG, "onPermissionsDenied:"+"------>自定义设置授权后返回APP");
            saveImage(img);

        }
    }
}
