/*
 * Shows the user's list of submitted questions. On creation it builds an empty list and its
 * adapter, then asks the server for the first page of questions and fills the list from the reply.
 * Each reply row becomes a QuestionRecordModel whose numeric type is turned into a localized
 * label, and a placeholder view appears when no rows arrive. Tapping a row opens QADetailAtivity
 * for that question's id. If the server asks for login, the login screen starts with request code
 * 10005, and a successful return from it repeats the request.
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
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.QuestionListAdapter;
import com.quarito.app.newadd.model.QuestionRecordModel;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NoDoubleClickUtils;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class QARecordsAtivity extends BaseActivity {

    private Context mContext;
    private ListView mList;
    private List<QuestionRecordModel> mQuestionRecordModel;
    private QuestionListAdapter m_adapter;
    private Intent mIntent = null;
    private View mNodata;
    /**
     * Request parameters, rebuilt on each getData call; the sorted map keeps the keys in
     * alphabetical order.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qs_record);
        mContext = this;
        setBarTitle(mContext.getResources().getString(R.string.text_lever_history));
        // initView must run before initData, because the response handler fills the list and
        // adapter and toggles the placeholder that initView creates.
        initView();
        initData();
    }

    private void initView(){
        mNodata = findViewById(R.id.trade_coin_show_no_data1);
        // The placeholder stays hidden until a response arrives, so it does not flash before the
        // row count is known.
        mNodata.setVisibility(View.INVISIBLE);
        mList = (ListView) findViewById(R.id.list_qa_record);

        mQuestionRecordModel = new ArrayList<QuestionRecordModel>();
        m_adapter = new QuestionListAdapter(mContext,mQuestionRecordModel);
        mList.setAdapter(m_adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Repeated taps inside NoDoubleClickUtils' window are ignored, so one tap opens
                // one detail screen.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    mIntent = new Intent(mContext, QADetailAtivity.class);
                    // The row position is used as an index into mQuestionRecordModel to pick the
                    // fid sent as questionid.
                    mIntent.putExtra("questionid", mQuestionRecordModel.get(position).getFid());
                    startActivity(mIntent);
                }
            }
        });
    }

    private void initData() {
        getData();
    }

    public void getData() {
        params = new TreeMap<String, String>();
        // This screen only requests page 1 with type 0; no other page is asked for.
        params.put("pageNum", "1");
        params.put("type", "0");
        XRequest.requestApiPost("/app/v1/getQuestionList.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> dataObj) {
                Map<String, Object> oData = null;
                List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                // The rows are nested twice: the top-level "data" entry is a map whose own "data"
                // entry is the list of row maps.
                oData = (Map<String, Object>) dataObj.get("data");
                dataList.addAll((List<Map<String, String>>) oData.get("data"));
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, String> infoMap = dataList.get(i);
                    QuestionRecordModel mQuestionModel = new QuestionRecordModel();
                    // fid, ftype and fstatus go through Integer.valueOf, so each must be a decimal
                    // integer string, or a NumberFormatException is thrown from this callback.
                    mQuestionModel.setFid(Integer.valueOf(DataUtil.getDataValue(infoMap, "fid")));
                    mQuestionModel.setFtype(Integer.valueOf(DataUtil.getDataValue(infoMap, "ftype")));
                    // ftype is read again as text to pick the label. For example, "2" gives
                    // question_list_cash, and any value outside 0 to 7 leaves the label unset.
                    String type = DataUtil.getDataValue(infoMap, "ftype");
                    if ("0".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_register));
                    } else if ("1".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_account));
                    } else if ("2".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_cash));
                    } else if ("3".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_coin));
                    } else if ("4".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_business));
                    } else if ("5".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_activity));
                    } else if ("6".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_other));
                    } else if ("7".equals(type)) {
                        mQuestionModel.setFtype_s(getResources().getString(R.string.question_list_advise));
                    }
                    mQuestionModel.setFdesc(DataUtil.getDataValue(infoMap,"fdesc"));
                    mQuestionModel.setFcreateTime(DataUtil.getDataValue(infoMap,"fcreatetime"));
                    mQuestionModel.setFstatus(Integer.valueOf(DataUtil.getDataValue(infoMap,"fstatus")));
                    mQuestionModel.setFstatus_s(DataUtil.getDataValue(infoMap,"fstatus_s"));

                    // Rows are appended, so a repeat call after login adds to whatever the list
                    // already holds.
                    mQuestionRecordModel.add(mQuestionModel);
                }
                m_adapter.notifyDataSetChanged();
                // With zero rows the placeholder is shown; with one or more it is hidden.
                if (mQuestionRecordModel.size() <= 0) {
                    mNodata.setVisibility(View.VISIBLE);
                } else {
                    mNodata.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // 10005 must match the request code checked in onActivityResult for the reload to
                // happen.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the login screen with this code returns RESULT_OK; a
        // cancelled login leaves the screen as it is.
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
