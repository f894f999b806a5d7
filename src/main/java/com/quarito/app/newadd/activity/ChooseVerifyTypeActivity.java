/*
 * First step of real-name verification: the user picks ID card (type 0, the default) or passport
 * (type 1). Next then opens RealNameVerifyActivity with that type. When that screen returns
 * RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

public class ChooseVerifyTypeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_type_id_card;
    private LinearLayout ll_type_passport;
    private ImageView iv_id_card;
    private ImageView iv_passport;
    private Button btn_next;
    /**
     * 0 means ID card and 1 means passport. It stays 0 if the user presses Next without choosing.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_verify_type);
        setBarTitle(mContext.getResources().getString(R.string.string_real_name_verfied));
        initView();
    }

    private void initView() {
        ll_type_id_card = (LinearLayout) findViewById(R.id.ll_type_id_card);
        ll_type_passport = (LinearLayout) findViewById(R.id.ll_type_passport);
        iv_id_card = (ImageView) findViewById(R.id.iv_id_card);
        iv_passport = (ImageView) findViewById(R.id.iv_passport);
        btn_next = (Button) findViewById(R.id.btn_next);

        ll_type_id_card.setOnClickListener(this);
        ll_type_passport.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_type_id_card:
                type = 0;
                // Each choice swaps both icons, so after any tap only the chosen row shows the
                // selected image.
                iv_id_card.setImageResource(R.mipmap.img_selected);
                iv_passport.setImageResource(R.mipmap.img_no_selected);
                break;
            case R.id.ll_type_passport:
                type = 1;
                iv_id_card.setImageResource(R.mipmap.img_no_selected);
                iv_passport.setImageResource(R.mipmap.img_selected);
                break;
            case R.id.btn_next:
                Intent intent = new Intent(mContext,RealNameVerifyActivity.class);
                intent.putExtra("type",type);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of RealNameVerifyActivity, keeps this screen open
        // so the user can choose a type again.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
