/*
 * Shows the message thread of one support question and lets the user post a follow-up. onCreate
 * reads the question id and calls the one-argument commitQuestion, which fetches the detail items.
 * The items are appended to mData, the list the adapter displays. The first item's fid and ftype
 * are kept in mPid and mQuestion, and the three-argument commitQuestion sends them with the typed
 * text. After a successful post, or a successful return from login, the list is cleared and
 * fetched again.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.QuestionDetailAdapter;
import com.quarito.app.newadd.model.QuestionDetailModel;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class QADetailAtivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private SortedMap<String, String> params;
	private ListView mList;
	private EditText mContent;
	private Button mCommit;
	/**
	 * The adapter holds this same list, so it must be changed in place with clear and add,
	 * followed by notifyDataSetChanged, and never replaced.
	 */
	private List<QuestionDetailModel> mData;

	private Intent mIntent = null;

    /**
     * Read from the "questionid" extra, defaulting to 0, and used for every reload.
     */
    private int mQestionID;
    /**
     * Both stay null until the first detail fetch returns at least one item.
     */
    private String mPid;
    private String mQuestion;
	private View mLine;
	private QuestionDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_detail);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		mLine = findViewById(R.id.line_btm);
		mList = (ListView)findViewById(R.id.list_qa_record);
		mContent = (EditText)findViewById(R.id.content_question);
		mCommit = (Button)findViewById(R.id.commit);

		mCommit.setOnClickListener(this);
        mLine.setOnClickListener(this);
        mContent.clearFocus();
		mLine.setFocusable(true);
		mLine.setFocusableInTouchMode(true);
        mData=new ArrayList<>();
		mAdapter = new QuestionDetailAdapter(mContext, mData);
		mList.setAdapter(mAdapter);
	}

	private void initData() {
		setBarTitle(getResources().getString(R.string.text_detail_str));
		if(getIntent()!=null){
		    mQestionID=getIntent().getIntExtra("questionid", 0);
        }
		// The first load fetches the detail list by the question id as a string.
		commitQuestion(mQestionID+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			String mContentStr = mContent.getText().toString();
			// Empty input only shows a toast and nothing is posted.
			if (StringUtil.isEmpty(mContentStr)) {
				ToastUtil.show(mContext, getResources().getString(R.string.text_user_feedback_context));
			} else {
				commitQuestion(mContentStr,mPid,mQuestion);
			}
			break;
		}
	}

    /**
     * Posts the reply text along with the cached first-item values, each passed through
     * NUtil.encryptPar.
     */
    public void commitQuestion(String mContentStr,String mPid,String mQuestion) {
        params = new TreeMap<>();
        params.put("content", mContentStr);
        params.put("question", NUtil.encryptPar(mPid));
        params.put("pid", NUtil.encryptPar(mQuestion));
        XRequest.requestApiPost("/app/v1/question.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {
			    // 清空后重新加载，列表与适配器共用同一个集合
			    mData.clear();
				// Reloads the thread so the new reply appears.
				commitQuestion(mQestionID+"");
            }

            @Override
            public void onFailed(String result) {
                ToastUtil.show(mContext, result);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }
    /**
     * Fetches the thread and appends parsed items to mData. It never clears the list itself, so
     * callers that reload clear it first.
     */
    public void commitQuestion(String mId) {
        params = new TreeMap<>();
        params.put("id", NUtil.encryptPar(mId));
        XRequest.requestApiPost("/app/v1/getQuestionDetail.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {

                List<Object> mObjList1 = new ArrayList<>();
                // "data" must be a collection whose elements are maps of string fields.
                mObjList1.addAll((Collection<?>) datas.get("data"));
                for(int i=0;i<mObjList1.size();i++) {
                    Map<String, Object> item=(Map<String, Object>) mObjList1.get(i);
                    QuestionDetailModel mModel = new QuestionDetailModel();
                    // fid, ftype, fstatus and fisanswer go through Integer.valueOf, so each must
                    // be a numeric string.
                    mModel.setFid(Integer.valueOf(DataUtil.getDataValue(item, "fid")));

                    mModel.setFtype(Integer.valueOf(DataUtil.getDataValue(item, "ftype")));
                    String mType = DataUtil.getDataValue(item, "ftype");
                    // ftype values "0" to "7" each map to a label; any other value leaves ftype_s
                    // unset.
                    if("0".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_register));
                    }else if("1".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_account));
                    }else if("2".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_cash));
                    }else if("3".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_coin));
                    }else if("4".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_business));
                    }else if("5".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_activity));
                    }else if("6".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_other));
                    }else if("7".equals(mType)){
                        mModel.setFtype_s(getResources().getString(R.string.question_list_advise));
                    }
                    mModel.setFdesc(DataUtil.getDataValue(item, "fdesc"));
                    mModel.setFcreateTime(DataUtil.getDataValue(item, "fcreatetime"));
                    mModel.setFstatus(Integer.valueOf(DataUtil.getDataValue(item, "fstatus")));
                    mModel.setFstatus_s(DataUtil.getDataValue(item, "fstatus_s"));
                    mModel.setFcreateTime(DataUtil.getDataValue(item, "fcreatetime"));
                    mModel.setFtelephone(DataUtil.getDataValue(item, "ftelephone"));
                    mModel.setfSolveTime(DataUtil.getDataValue(item, "fupdatetime"));
                    mModel.setFanswer(DataUtil.getDataValue(item, "fanswer"));
                    mModel.setFisAnswer(Integer.valueOf(DataUtil.getDataValue(item, "fisanswer")));
                    mData.add(mModel);
                }
                mAdapter.notifyDataSetChanged();
                // For example, a first item with fid 12 and ftype 3 sets mPid to "12" and
                // mQuestion to "3".
                if(mData!=null && !mData.isEmpty()) {
                    mPid=mData.get(0).getFid()+"";
                    mQuestion=mData.get(0).getFtype()+"";
                }
            }

            @Override
            public void onFailed(String result) {
                ToastUtil.show(mContext, result);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 10005 is the one both listeners pass to the login screen, so a
			// successful login clears the list and reloads the thread.
			case 10005:
				mData.clear();
				mAdapter.notifyDataSetChanged();
				commitQuestion(mQestionID+"");
			}
		}
	}
}
