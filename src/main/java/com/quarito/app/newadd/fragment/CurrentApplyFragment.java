/*
 * Shows the user's current lever applications in a list, loads a warning value, and lets a row
 * open a return screen. initView builds the adapter over mData and calls initData, which queues
 * two signed POST requests. Each Volley response parses its JSON, updates mData or mWarnValue, and
 * posts a Bundle with the server code to the handler, which refreshes the views. Codes 401 and 402
 * reset the login and open LoginActivity. A successful login, or a successful return screen,
 * reloads both requests through onActivityResult.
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.LeverApplyActivity;
import com.quarito.app.newadd.activity.LeverReturnActivity;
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

/**
 * Also serves as the adapter's Callback, so a row click in CurrentLeverApplyAdapter comes back to
 * click(View).
 */
public class CurrentApplyFragment extends Fragment  implements CurrentLeverApplyAdapter.Callback{
	private JsonObjectRequest jsonObjectRequest;
	private String url;
	private Context mContext;
	private CurrentLeverApplyAdapter mAdapter;
	/**
	 * msgdata is built by the response listeners, and data is what the handler reads back from a
	 * Message.
	 */
	private Bundle msgdata,data;
	/**
	 * The adapter holds this same list, so rows are changed by clearing or adding here and then
	 * calling notifyDataSetChanged, never by replacing the list.
	 */
	private List<CurrentLeverApplyModel> mData;
	private ListView mRefreshList;
	private View view,mVisLine;
	private JSONArray resultMsg;
	private Intent mIntent = null;
	/**
	 * Rebuilt as an empty TreeMap before each request; a TreeMap keeps its keys sorted, so the
	 * signature and the query string see the same order.
	 */
	private SortedMap<String, String> params;
	private TextView mLeverGgje,mLeverYjz,mLeverBcz;
	private String mWarnValue;
	private LinearLayout mNoData;
	private LeverApplyActivity mActivity;
	/**
	 * what 0 ends the list request and what 1 ends the warning request. For example, a list reply
	 * with code 200 and two items leaves mData at size 2, hides the no-data view, and refreshes
	 * the list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				data = msg.getData();
				if (data.getInt("code") == 200) {
					// The no-data view is hidden only when the list is non-empty after a 200
					// reply.
					if(mData!=null && mData.size()>0){
						mNoData.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				}else if(data.getInt("code") == 401||
							data.getInt("code") == 402){
					ToastUtil.show(mContext, data.getString("msg"));
					// Clears the stored login, then opens the login screen with request code
					// 10005, which onActivityResult uses to reload.
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent,10005);
				}else{
					ToastUtil.show(mContext, data.getString("msg"));
				}
				break;
			case 1:
				data = msg.getData();
				if (data.getInt("code") == 200) {
					mLeverGgje.setText(mWarnValue);
				}else if(data.getInt("code") == 401||
						data.getInt("code") == 402){
					ToastUtil.show(mContext, data.getString("msg"));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent,10005);
				}else{
					ToastUtil.show(mContext, data.getString("msg"));
				}
				break;
			default:
				// Any what value other than 0 or 1 is handed to NetRequest.showLoading as its
				// third argument.
				NetRequest.showLoading(mContext,
						null, msg.what);
				break;
			}
		}
	};

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lever_current_apply,null);
		mContext = getActivity();
		// Precondition: the host must be a LeverApplyActivity, or this cast throws
		// ClassCastException; the reference is later used for updateHistoryApply.
		mActivity = (LeverApplyActivity) getActivity();
		initView(view);
		return view;
    }
	
	private void initView(View view) {
		mVisLine = view.findViewById(R.id.lever_gray_line);
		mLeverGgje = (TextView) view.findViewById(R.id.lever_ggje);
		mLeverYjz = (TextView) view.findViewById(R.id.lever_yjz);
		mLeverBcz = (TextView) view.findViewById(R.id.lever_bcz);
		mRefreshList = (ListView) view.findViewById(R.id.list_lever_apply);
		mVisLine.setVisibility(View.GONE);
		mNoData = (LinearLayout) view.findViewById(R.id.trade_coin_show_no_data1);
		mData = new ArrayList<>();
		// The adapter gets this fragment as its Callback, which is how click is reached.
		mAdapter = new CurrentLeverApplyAdapter(mContext, mData,1,this);
		mRefreshList.setAdapter(mAdapter);
		initData();
	}
	
	public void updateData(){
	}
	
	/**
	 * Clears and redraws first, so old rows vanish before the new ones arrive.
	 */
	public void initData() {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// Each getter fully builds and returns its own request before the next one overwrites the
		// shared url, params and jsonObjectRequest fields, so calling them one after the other is
		// safe.
		BaseApplication.getHttpQueues().add(getCurrentApply());
		BaseApplication.getHttpQueues().add(getWarn());
	}
	
	public JsonObjectRequest getCurrentApply() {
		mData.clear();
		params = new TreeMap<String, String>();
		// Signs the empty parameter map with the user's access key and secret key using MD5; the
		// result travels in the CookieJsonRequest along with the access key.
		String sign = SignUtil.signkey(
				UserInfoModel.getInstance().getAccessKey(),
				UserInfoModel.getInstance().getSecretKey(), 
				params, "MD5");
		NetUtil.getInstance();
		url = NetUtil.getUrl(String.format("/app/v1/leverdetail.shtml?%s",
				NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),
				Method.POST, url, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// Rows are parsed only for code 200, but the handler is notified for
							// every code so it can show the message or force a login.
							if (result.getInt("code") == 200) {
								// The data field is read as a string and then parsed again as a
								// JSON array of application objects.
								resultMsg = new JSONArray(result
										.getString("data"));
								for (int i = 0; i < resultMsg.length(); i++) {
									JSONObject jsonObjectCurrent = resultMsg.getJSONObject(i);
									CurrentLeverApplyModel mCurrentApplyModel=new CurrentLeverApplyModel();
									mCurrentApplyModel.setFleverType(jsonObjectCurrent.getString("fleverType"));
									mCurrentApplyModel.setFid(jsonObjectCurrent.getInt("fid"));
									mCurrentApplyModel.setFpoundage(jsonObjectCurrent.getDouble("fpoundage"));
									mCurrentApplyModel.setFpoundagenum(jsonObjectCurrent.getDouble("fpoundagenum"));
									mCurrentApplyModel.setFrestrepay(jsonObjectCurrent.getDouble("frestrepay"));
									mCurrentApplyModel.setFrestrepaynum(jsonObjectCurrent.getDouble("frestrepaynum"));
									mCurrentApplyModel.setFcreateTime(jsonObjectCurrent.getString("fcreateTime"));
									mCurrentApplyModel.setFrate(jsonObjectCurrent.getDouble("frate"));
									mCurrentApplyModel.setFrepay(jsonObjectCurrent.getString("frepay"));
									mCurrentApplyModel.setFrepaynum(jsonObjectCurrent.getDouble("frepaynum"));
									mData.add(mCurrentApplyModel);
								}
							}
							Message msg = handler.obtainMessage();
							msg.what = 0;
							msgdata = new Bundle();
							msgdata.putString("msg", result.getString("msg"));
							msgdata.putInt("code", result.getInt("code"));
							msg.setData(msgdata);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// Network failures go through VolleyErrorHelper.doError with the same
						// handler.
						VolleyErrorHelper.doError(handler, error);
					}
				});
		// Retry settings are applied before the request is returned for queuing.
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}
	
	public JsonObjectRequest getWarn() {
		params = new TreeMap<String, String>();
		String sign = SignUtil.signkey(
				UserInfoModel.getInstance().getAccessKey(),
				UserInfoModel.getInstance().getSecretKey(), 
				params, "MD5");
		NetUtil.getInstance();
		url = NetUtil.getUrl(String.format("/app/v1/leverwarning.shtml?%s",
				NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),
				Method.POST, url, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							if (result.getInt("code") == 200) {
								// data holds a JSON object in string form, and only its
								// warningValue is kept.
								JSONObject jsonObjectCurrent = new JSONObject(result.getString("data"));
								mWarnValue = jsonObjectCurrent.getString("warningValue");//警戒值
							}
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msgdata = new Bundle();
							// Only the code is put in this bundle; on 200 the handler reads the
							// value from mWarnValue instead.
							msgdata.putInt("code", result.getInt("code"));
							msg.setData(msgdata);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						VolleyErrorHelper.doError(handler, error);
					}
				});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches reload only when the started screen returned RESULT_OK.
		if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
			mData.clear();
			initData();
		}else if(requestCode == 2002 && resultCode == Activity.RESULT_OK){
			mData.clear();
			initData();
			// A finished return also changes the parent activity's history list, so it is told to
			// refresh.
			mActivity.updateHistoryApply();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void click(View v) {
		Intent mIntent = new Intent(mContext,LeverReturnActivity.class);
		Bundle mBundle = new Bundle();
		// The row view's tag must be an Integer index into mData; any other tag throws, as does an
		// index out of range. The chosen model is passed as a Serializable extra under the key
		// data.
		mBundle.putSerializable("data",mData.get((Integer)v.getTag()));
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent,2002);
	}
}
