/*
 * Lets the user pick a fee from a fixed list of ten amounts and returns the choice to the calling
 * activity. initView turns each fee string into a FeesInfosModel whose value is its index and
 * binds the list to a ChoiceFeesAdapter. A row tap finishes the screen with RESULT_OK and "fees"
 * and "value" string extras.
 */
package com.quarito.app.charge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.charge.adapter.ChoiceFeesAdapter;
import com.quarito.app.charge.model.FeesInfosModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFeesActivity extends BaseActivity {

    /**
     * Fee amounts as strings in ascending order; a row's position in this array becomes its
     * "value".
     */
    private String[] mFees = {
            "0.0001",
            "0.0002",
            "0.0003",
            "0.0004",
            "0.0005",
            "0.0006",
            "0.0007",
            "0.0008",
            "0.0009",
            "0.001",
    };
    private ListView mList;
    private Context mContext;
    private ChoiceFeesAdapter mAdapter;
    private List<FeesInfosModel> mFeesModel;
    private FeesInfosModel mFeesInfosModel;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the list view by id.
        setContentView(R.layout.activity_choice_fees);
        mContext = this;
        initView();
    }

    private void initView() {
        setBarTitle(getResources().getString(R.string.text_choice_fee));

        mList = (ListView) findViewById(R.id.list);
        mFeesModel = new ArrayList<>();
        // The position doubles as the value: index 9 gives fees "0.001" and value "9".
        for (int i = 0; i < mFees.length; i++) {
            mFeesInfosModel = new FeesInfosModel();
            mFeesInfosModel.setFees("" + mFees[i]);
            mFeesInfosModel.setValue("" + i);
            mFeesModel.add(mFeesInfosModel);
        }

        if (mFeesModel == null || mFeesModel.size() == 0) {
            return;
        }

        mAdapter = new ChoiceFeesAdapter(mContext, mFeesModel);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent = new Intent();
                // Both extras are strings; for example, tapping the third row returns "0.0003" and
                // "2".
                mIntent.putExtra("fees", mFeesModel.get(position).getFees());
                mIntent.putExtra("value", "" + mFeesModel.get(position).getValue());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }
}
