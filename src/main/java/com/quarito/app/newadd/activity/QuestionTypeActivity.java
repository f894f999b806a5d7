/*
 * Lets the user pick a question type from a list handed in by the caller and returns the choice.
 * The caller supplies the types as a serializable list under "data". Tapping one sets RESULT_OK
 * with its value under "question" and its id as a string under "questionid", then closes the
 * screen.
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
import com.quarito.app.newadd.adapter.ChoiceQuestionAdapter;
import com.quarito.app.newadd.model.QuestionTypeModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeActivity extends BaseActivity {

    private Context mContext;
    private int mBankID = 0;
    private ListView mList;
    private List<QuestionTypeModel> mQuestionInfo;
    private ChoiceQuestionAdapter mAdapter;

    private Intent mIntent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_question);
        mContext = this;
        initView();
    }

    private void initView(){
        setBarTitle(getResources().getString(R.string.text_choice_quesiton));
        mList = (ListView)findViewById(R.id.list_question);
        mQuestionInfo = new ArrayList<QuestionTypeModel>();
        if(getIntent() != null){
            // The extra replaces the empty list and is null when "data" was not supplied, a case
            // the check below handles.
            mQuestionInfo = (List<QuestionTypeModel>)getIntent().getSerializableExtra("data");
        }
        // With a null or empty list, no adapter or click listener is set, so the list shows
        // nothing and no type can be chosen.
        if(mQuestionInfo != null && mQuestionInfo.size() != 0){
            mAdapter = new ChoiceQuestionAdapter(mContext,mQuestionInfo);
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    mIntent = new Intent();
                    mIntent.putExtra("question",mQuestionInfo.get(position).getValue());
                    // The id is joined to an empty string so the caller reads it as a String extra
                    // rather than a number.
                    mIntent.putExtra("questionid",""+mQuestionInfo.get(position).getId());
                    setResult(RESULT_OK,mIntent);
                    finish();
                }
            });
        }
    }
}
