/*
 * Lets the user pick one entry from a list of ChargeCoinModel items supplied by the caller in the
 * "data" extra. It returns the chosen item's short name, id and name with RESULT_OK and fetches
 * nothing itself.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.ChoiceLeverTypeAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceLeverTypeActivity extends BaseActivity {
    private Context mContext;
    private int mBankID = 0;
    private ListView mList;
    private ChoiceLeverTypeAdapter mAdapter;
    private List<ChargeCoinModel> mQuestionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_lever_type);
        mContext = this;
        initView();
    }

    private void initView() {
        setBarTitle(getResources().getString(R.string.text_choice_quesiton));
        mList = (ListView) findViewById(R.id.list_question);
        mQuestionInfo = new ArrayList<>();
        if (getIntent() != null) {
            // Unchecked cast of the serializable "data" extra. It replaces the empty list created
            // above and may be null if the extra is absent.
            mQuestionInfo = (List<ChargeCoinModel>) getIntent().getSerializableExtra("data");
        }
        // With no items the screen stays blank: no adapter and no click listener are set.
        if (mQuestionInfo == null || mQuestionInfo.size() == 0) {
            return;
        }
        mAdapter = new ChoiceLeverTypeAdapter(mContext, mQuestionInfo);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("shortname",mQuestionInfo.get(position).getShortname());
                intent.putExtra("coinid",mQuestionInfo.get(position).getId());
                // The extra keys differ from the model's names: the id travels as "coinid" and the
                // name as "strname". Concatenating with "" turns the name into a String.
                intent.putExtra("strname", mQuestionInfo.get(position).getName() + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
