/*
 * Shows the user's lever history in a plain ListView. It loads once on creation, again through
 * updateData, and again after a login returns. getHistory builds a signed POST with an empty
 * parameter map. Its listener parses each record of the data array into mData and posts a what=0
 * message to handler, which hides the empty view when rows exist, notifies mAdapter, or handles an
 * error code. A 401 or 402 resets the login and starts LoginActivity with request code 10005, and
 * onActivityResult reloads when that login ends with RESULT_OK.
 */
package com.quarito.app.newadd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.CurrentLeverApplyAdapter;
import com.quarito.app.newadd.model.CurrentLeverApplyModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyHistoryFragment extends Fragment {

    private Context mContext;
    private View view;
    private ListView mRefreshList;
    private LinearLayout mRemindLay;
    private TextView mLeverGgje;
    private TextView mLeverYjz;
    private TextView mLeverBcz;
    private List<CurrentLeverApplyModel> mData;
    private CurrentLeverApplyAdapter mAdapter;
    private LinearLayout mNoData;
	private SortedMap<String, String> params;
	private CurrentLeverApplyModel model;
	private JSONArray resultMsg;
	private Bundle msgdata;
	private JsonObjectRequest jsonObjectRequest;
	private String url;
	private View mVisLine;
	private Intent mIntent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lever_current_apply, null);
		mContext = getActivity();
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		mVisLine = view.findViewById(R.id.lever_gray_line);
		mRemindLay = (LinearLayout) view.findViewById(R.id.remind_lay);
		mLeverGgje = (TextView) view.findViewById(R.id.lever_ggje);
		mLeverYjz = (TextView) view.findViewById(R.id.lever_yjz);
		mLeverBcz = (TextView) view.findViewById(R.id.lever_bcz);
		mRefreshList = (ListView) view.findViewById(R.id.list_lever_apply);
		mNoData = (LinearLayout) view.findViewById(R.id.trade_coin_show_no_data1);
		
		// The reminder row is hidden and the divider line shown for this history layout.
		mRemindLay.setVisibility(View.GONE);
		mVisLine.setVisibility(View.VISIBLE);
		mData = new ArrayList<CurrentLeverApplyModel>();
		mAdapter = new CurrentLeverApplyAdapter(mContext, mData,2, null);
		mRefreshList.setAdapter(mAdapter);
	}

	private void initData() {
		mData.clear();
		BaseApplication.getHttpQueues().add(getHistory());
	}

	/**
	 * Public reload entry. It clears mData first so the response replaces the list instead of
	 * extending it.
	 */
	public void updateData(){
		mData.clear();
		BaseApplication.getHttpQueues().add(getHistory());
	}

	// 获取历史账目(Histroy)
	public JsonObjectRequest getHistory() {
		// The map stays empty, so the signature and the query string carry no request parameters.
		params = new TreeMap<String, String>();
		String sign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		NetUtil.getInstance();
		url = NetUtil
				.getUrl(
						String.format("/app/v1/leverhistory.shtml?%s", NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(
				sign,
				UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Message message = handler.obtainMessage();
							message.what = 0;
							// msgdata, resultMsg and model are fields reused by every response,
							// not locals.
							msgdata = new Bundle();
							if (response.getInt("code") == 200) {
								resultMsg = new JSONArray(response
										.getString("data"));
								for (int i = 0; i < resultMsg.length(); i++) {
									JSONObject array = resultMsg
											.getJSONObject(i);
									model = new CurrentLeverApplyModel();
									model.setFleverType(array.getString("fleverType"));
									model.setFpoundage(array.getDouble("fpoundage"));
									model.setFpoundagenum(array.getDouble("fpoundagenum"));
									// The server fields frepay and frepaynum are stored through
									// the model's Frestrepay setters.
									model.setFrestrepay(array.getDouble("frepay"));
									model.setFrestrepaynum(array.getDouble("frepaynum"));
									model.setFcreateTime(array.getString("fcreateTime"));
									model.setFrate(array.getDouble("frate"));
									model.setFoperator(array.getString("foperator"));
									mData.add(model);
								}
							} else {
								msgdata.putString("msg",
										response.getString("msg"));
							}
							// code is added after the parsing loop, so an exception inside the
							// loop means no message is sent. The empty catch below drops the error
							// without any log, and rows added before the failure stay in mData.
							msgdata.putInt("code", response.getInt("code"));
							message.setData(msgdata);
							handler.sendMessage(message);
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG",error.getMessage(), error);
						// The error is logged, then passed to VolleyErrorHelper.doError with
						// handler as the target.
						VolleyErrorHelper.doError(handler, error);
					}
				});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 返回类型为JSONArray或JSONObject;
				Bundle bundle = msg.getData();
				if (bundle.getInt("code") == 200) {
					// The no-data view is only hidden here, never shown, so it keeps its layout
					// visibility until a 200 response brings at least one row.
					if (mData != null && mData.size() > 0){
						mNoData.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else if (bundle.getInt("code") == 401|| bundle.getInt("code") == 402) {
					ToastUtil.show(mContext, bundle.getString("msg"));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005);
				} else {
					ToastUtil.show(mContext, bundle.getString("msg"));
				}
				break;
				case 1: // 普通接口请求
					Bundle msgData2 = msg.getData();
					// Only failures are reported for what=1; a 200 result does nothing.
					if (msgData2.getInt("code") != 200) {
						if (msgData2.getInt("code") == 401
								|| msgData2.getInt("code") == 402) {
							ToastUtil.show(mContext, msgData2.getString("msg"));
							UserInfoModel.getInstance().resetLogin();
							mIntent = new Intent(mContext, LoginActivity.class);
							startActivityForResult(mIntent, 10005);
						} else {
							ToastUtil.show(mContext, msgData2.getString("msg"));
						}
					}
					break;
			default:
				// Any what value other than 0 or 1 is passed to NetRequest.showLoading.
				NetRequest.showLoading(mContext, null, msg.what);
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used when opening LoginActivity. A successful login clears
		// mData and reloads the history.
		if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
			mData.clear();
			BaseApplication.getHttpQueues().add(getHistory());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
