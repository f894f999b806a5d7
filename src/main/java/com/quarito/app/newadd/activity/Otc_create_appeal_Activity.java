/*
 * Lets the user file an appeal against an OTC order named by the "fid" intent extra: pick one of
 * five appeal types, attach photos and type a reason, then submit. Photos come back from
 * SelectPhotoActivity under request code 1000 and are uploaded one at a time; on success the
 * bitmap goes into selectList, which the grid adapter shows, and the returned URL goes into adds
 * at the matching index. currentPos carries the tapped grid position from the tap to the later
 * upload callback, so it is set before the picker is launched. Submitting checks the type, then
 * the images, then the reason, joins the URLs with commas and posts them; response code 801 opens
 * Otc_ad_appeal_Activity for the same order and closes this screen.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.GridImageAdapter;
import com.quarito.app.newadd.utils.FullyGridLayoutManager;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class Otc_create_appeal_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Five selector views acting as one single-choice group; the tapped one's index becomes
     * appeal_type.
     */
    private TextView appeal_status0, appeal_status1,appeal_status2,appeal_status3,appeal_status4;
    private EditText appeal_string;
    private String imgs;
    private RecyclerView mRecyclerView;
    private GridImageAdapter adapter;
    /**
     * Passed to the adapter as its selection limit and also used in the upload callback to decide
     * whether a pick replaces an item in place.
     */
    private int maxSelectNum = 5;
    private PopupWindow pop;
    private TextView otc_order_appeal;
    private SortedMap<String, String> params;
    /**
     * The same list object is handed to the adapter, so changes made here appear in the grid after
     * notifyDataSetChanged.
     */
    private List<Bitmap> selectList = new ArrayList<>();
    /**
     * appeal_type stays empty until a selector is tapped, and submission is refused while it is
     * empty.
     */
    private String url = "", appeal_type = "",orderid="",type="";
    private static final String TAG = "Otc_appeal_Activity";
    /**
     * Server URLs of the uploaded images. It is changed in the same callback as selectList, so the
     * two keep the same size and order.
     */
    private List<String> adds = new ArrayList<>();
    /**
     * Written by a grid tap or the add button and read only in the upload success callback, so a
     * pick is tied to whichever position was set last.
     */
    private int currentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_create_appeal);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        appeal_status0 = findViewById(R.id.appeal_status0);
        appeal_status1 = findViewById(R.id.appeal_status1);
        appeal_status2 = findViewById(R.id.appeal_status2);
        appeal_status3 = findViewById(R.id.appeal_status3);
        appeal_status4 = findViewById(R.id.appeal_status4);
        appeal_string  = findViewById(R.id.appeal_string);
        otc_order_appeal = findViewById(R.id.otc_order_appeal);

        appeal_status0.setOnClickListener(this);
        appeal_status1.setOnClickListener(this);
        appeal_status2.setOnClickListener(this);
        appeal_status3.setOnClickListener(this);
        appeal_status4.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler);

        // getStringExtra returns null when the extra is missing, and that value is sent as
        // forderid unchanged.
        orderid = getIntent().getStringExtra("fid");
        otc_order_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交申请
                if (StringUtil.isEmpty(appeal_type)) {
                    Toast.makeText(Otc_create_appeal_Activity.this, getResources().getString(R.string.string_please_select_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The image check looks at selectList, not adds. Both grow only together on a
                // successful upload.
                if (selectList.size() == 0) {
                    Toast.makeText(Otc_create_appeal_Activity.this, getResources().getString(R.string.string_please_update_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins the URLs with commas and no trailing separator, for example ["a","b","c"]
                // becomes "a,b,c" and ["a"] becomes "a".
                StringBuilder sb = new StringBuilder();
                if(adds.size() == 1){
                    sb.append(adds.get(0));
                }else {
                    for (int i = 0; i < adds.size(); i++) {
                        if (i == adds.size() - 1) {
                            sb.append(adds.get(i));
                        } else {
                            sb.append(adds.get(i)).append(",");
                        }
                    }
                }
                createAppeal(sb.toString());
            }
        });
        initWidget();
        setBackShow(true);
        setBarTitle(getResources().getString(R.string.text_otc_order_appeal));
    }

    @Override
    public void onClick(View v) {
        // Each branch paints the tapped view green with white text and the other four white with
        // black text, so one view is highlighted at a time; appeal_type is set to "0" through "4"
        // to match.
        if (v.getId() == R.id.appeal_status0) {
            appeal_status0.setBackgroundColor(getResources().getColor(R.color.green));
            appeal_status0.setTextColor(getResources().getColor(R.color.white));
            appeal_status1.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status1.setTextColor(getResources().getColor(R.color.black));
            appeal_status2.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status2.setTextColor(getResources().getColor(R.color.black));
            appeal_status3.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status3.setTextColor(getResources().getColor(R.color.black));
            appeal_status4.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status4.setTextColor(getResources().getColor(R.color.black));
            appeal_type = "0";
        }
        if (v.getId() == R.id.appeal_status1) {
            appeal_status0.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status0.setTextColor(getResources().getColor(R.color.black));
            appeal_status1.setBackgroundColor(getResources().getColor(R.color.green));
            appeal_status1.setTextColor(getResources().getColor(R.color.white));
            appeal_status2.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status2.setTextColor(getResources().getColor(R.color.black));
            appeal_status3.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status3.setTextColor(getResources().getColor(R.color.black));
            appeal_status4.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status4.setTextColor(getResources().getColor(R.color.black));
            appeal_type = "1";
        }
        if (v.getId() == R.id.appeal_status2) {
            appeal_status0.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status0.setTextColor(getResources().getColor(R.color.black));
            appeal_status1.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status1.setTextColor(getResources().getColor(R.color.black));
            appeal_status2.setBackgroundColor(getResources().getColor(R.color.green));
            appeal_status2.setTextColor(getResources().getColor(R.color.white));
            appeal_status3.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status3.setTextColor(getResources().getColor(R.color.black));
            appeal_status4.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status4.setTextColor(getResources().getColor(R.color.black));
            appeal_type = "2";
        }
        if (v.getId() == R.id.appeal_status3) {
            appeal_status0.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status0.setTextColor(getResources().getColor(R.color.black));
            appeal_status1.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status1.setTextColor(getResources().getColor(R.color.black));
            appeal_status2.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status2.setTextColor(getResources().getColor(R.color.black));
            appeal_status3.setBackgroundColor(getResources().getColor(R.color.green));
            appeal_status3.setTextColor(getResources().getColor(R.color.white));
            appeal_status4.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status4.setTextColor(getResources().getColor(R.color.black));
            appeal_type = "3";
        }
        if (v.getId() == R.id.appeal_status4) {
            appeal_status0.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status0.setTextColor(getResources().getColor(R.color.black));
            appeal_status1.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status1.setTextColor(getResources().getColor(R.color.black));
            appeal_status2.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status2.setTextColor(getResources().getColor(R.color.black));
            appeal_status3.setBackgroundColor(getResources().getColor(R.color.white));
            appeal_status3.setTextColor(getResources().getColor(R.color.black));
            appeal_status4.setBackgroundColor(getResources().getColor(R.color.green));
            appeal_status4.setTextColor(getResources().getColor(R.color.white));
            appeal_type = "4";
        }
    }


    private void initWidget() {
        // Three-column vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping an existing item records its position so the next upload replaces rather
                // than appends.
                currentPos = position;
                Intent intent = new Intent(mContext, SelectPhotoActivity.class);
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker launched with code 1000 is handled; cancelled
        // picks and null extras leave the lists untouched.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                //获取裁剪后的图片，并显示出来
                Bitmap bitmap = extras.getParcelable("data");
                // The bitmap is what the grid shows, while urlPath is the file that is actually
                // uploaded.
                String urlPath = extras.getString("urlPath");
                L.e("裁剪图片地址->" + urlPath);
                upLoadImg(urlPath, bitmap);
            }
        }
    }

    private void upLoadImg(String filePath, Bitmap bitmap) {
        showLoading(R.string.string_loading);
        // The upload is sent with a fresh empty parameter map; this overwrites the shared params
        // field.
        params = new TreeMap<>();
        XRequest.requestOTCUploadImg("/app/v1/otc/upload", filePath, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> obj) {
                dismissLoading();
                // With the list full, the index is used directly: five images and currentPos 3
                // replace element 3.
                if (selectList.size() == maxSelectNum) {
                    selectList.remove(currentPos);
                    selectList.add(currentPos, bitmap);
                } else {
                    // When the list is not full, position 0 appends and position p replaces item
                    // p-1. currentPos is set by an item tap; the add button resets it to 0,
                    // which appends.
                    if (currentPos == 0) {
                        selectList.add(bitmap);
                    } else {
                        selectList.remove(currentPos - 1);
                        selectList.add(currentPos - 1, bitmap);
                    }
                }
                // The URL list follows the same replace-or-append rules as the bitmap list, using
                // the "url" value from the upload response.
                if (adds.size() == maxSelectNum) {
                    adds.remove(currentPos);
                    adds.add(currentPos, DataUtil.getDataValue(obj, "url"));
                } else {
                    if (currentPos == 0) {
                        adds.add(DataUtil.getDataValue(obj, "url"));
                    } else {
                        adds.remove(currentPos - 1);
                        adds.add(currentPos - 1, DataUtil.getDataValue(obj, "url"));
                    }
                }
                // The adapter holds selectList itself, so a full refresh is enough to show the new
                // or replaced image.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                // Sends the user to login with request code 1005 when the upload needs an
                // authenticated session.
                LoginUtil.goLoginActivityForResult(mContext, 1005);
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker opens while fewer than six URLs are stored; otherwise the limit message
            // is shown instead.
            if (adds.size() < 6) {
                currentPos = 0;
                Intent intent = new Intent(mContext, SelectPhotoActivity.class);
                startActivityForResult(intent, 1000);
            } else {
                ToastUtil.show(mContext, getResources().getString(R.string.string_max5));
            }
        }
    };

    /**
     * Validates the reason text, builds the request from orderid, appeal_type, the reason and the
     * comma-joined image URLs, and posts it. An empty reason shows a toast and sends nothing.
     */
    public void createAppeal(final String struipath){
        url = NetUtil.getUrl("/app/v1/createAppeal");
        String appeal_string1 = appeal_string.getText().toString();
        if(StringUtil.isEmpty(appeal_string1)){
            Toast.makeText(this, getResources().getString(R.string.string_input_reason), Toast.LENGTH_SHORT).show();
            return;
        }
        // TreeMap keeps the request keys in sorted order.
        params = new TreeMap<>();
        params.put("forderid", orderid);
        params.put("ftype",  appeal_type);
        // Only the reason text passes through NUtil.encryptPar; the order id, type and image list
        // are sent as they are.
        params.put("fappealdes", NUtil.encryptPar(appeal_string1));
        params.put("imageAdd", struipath);
        XRequest.requestApiPostNoDeal("/app/v1/createAppeal", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> obj) {
                try{
                    JSONObject jsonObject = new JSONObject(obj);
                    int scode = jsonObject.getInt("code");
                    // Code 801 is the only path that leaves the screen; any other code keeps the
                    // form open with the server message.
                    if(scode == 801){
                        //申诉成功
                        Intent intent = new Intent(Otc_create_appeal_Activity.this, Otc_ad_appeal_Activity.class);
                        intent.putExtra("fid",orderid);
                        startActivity(intent);
                        // Setting RESULT_OK before finish lets a caller that started this screen
                        // for a result see that the appeal was created.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // Reads "msg" from the raw response map. If it is absent, the exception is
                        // caught by the surrounding try and nothing is shown.
                        ToastUtil.show(mContext, obj.get("msg").toString());
                        return;
                    }
                }catch (Exception e){

                }


            }

            @Override
            public void needLogin() {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
