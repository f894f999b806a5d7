/*
 * Shows the user's ICO wallet records as a paged list with pull-to-refresh, using signed Volley
 * POST requests. getData and cancelOrder only build a request, and the caller adds it to
 * BaseApplication's queue. The response listener parses the reply, appends records to mModel, and
 * posts the status code and message to mHandler, which does all UI work. Message 0 marks a page
 * load and 1 marks a cancel. Codes 401 and 402 reset the login and open LoginActivity, and any
 * other message code ends the refresh and goes to NetRequest.showLoading.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.MyIcoRecordAdapter;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * ICO记录
 *
 */
public class MyICORecordFragment extends Fragment {

	private View view;
	private MyIcoRecordAdapter mApdater;
	private List<IcoRecordModel> mModel;
	private Context mContext;
	private PullToRefreshListView mRefreshList;
	private Loading mLoading;
	/**
	 * The 1-based page last requested: pull-up raises it, and pull-down and a successful cancel
	 * reset it to 1.
	 */
	private int mCurrentPage = 1;
	private SortedMap<String, String> params;
	/**
	 * Overwritten by each getData or cancelOrder call, so only the request each one returns should
	 * be relied on.
	 */
	private JsonObjectRequest jsonObjectRequest;
	private String url;
	private boolean mIsRefresh = false;
	private View m_noDataShow;
	private Intent mIntent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_ico_record, null);
		mContext = getActivity();
		initView();
		return view;
	}

	private void initView() {
		m_noDataShow = view.findViewById(R.id.trade_coin_show_no_data1);
		m_noDataShow.setVisibility(View.INVISIBLE);
		mRefreshList = (PullToRefreshListView) view.findViewById(R.id.list_ico_record);
		mModel = new ArrayList<IcoRecordModel>();
		// The loading dialog is shown only for the first load, and mHandler dismisses it on any
		// message it handles.
		mLoading = new Loading(mContext, R.style.Transparent2);
		mLoading.show();
		// getData only builds the request, and adding it to the shared queue is what sends it.
		BaseApplication.getHttpQueues().add(getData(mCurrentPage));

		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
		mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
		mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
		mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

		mApdater = new MyIcoRecordAdapter(mContext, mModel);
		mRefreshList.setAdapter(mApdater);
		mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}

		});

		mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The old rows leave mModel now, but the adapter is told only when mHandler gets a
				// 200 reply for page 1.
				mModel.clear();
				mCurrentPage = 1;
				BaseApplication.getHttpQueues().add(getData(mCurrentPage));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = mCurrentPage + 1;
				BaseApplication.getHttpQueues().add(getData(mCurrentPage));
				mIsRefresh = true;
			}

		});
	}

	/**
	 * 获取ICO记录
	 * @return
	 */
	public JsonObjectRequest getData(int page) {
		params = new TreeMap<String, String>();
		params.put("pageNum", NUtil.encryptPar(page));
		// The TreeMap keeps the keys sorted, so SignUtil.signkey and NUtil.getParams both see the
		// parameters in the same order.
		String signkey = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,
					"MD5");
		url = NetUtil.getInstance().getUrl(String.format("/app/v1/findUserICOWallet.shtml?%s", NUtil.getParams(params)));
		// The request carries the signature and the access key along with the POST method and the
		// URL.
		jsonObjectRequest = new CookieJsonRequest(signkey, UserInfoModel.getInstance().getAccessKey(), Method.POST, url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				Message toMessage = null;
				try {
					// Parsing happens here, but the no-data view, the refresh state and the
					// adapter are updated only in mHandler through message 0.
					toMessage = mHandler.obtainMessage();
					toMessage.what = 0;
					Bundle bundle = new Bundle();
					bundle.putInt("code", jsonObject.getInt("code"));// 返回状态
					// Records are read only for code 200, and for any other code the server's
					// "msg" is passed on to be shown.
					if (jsonObject.getInt("code") == 200) {
						JSONObject user = new JSONObject(jsonObject.getString("data"));
						// The records are the inner "data" array inside the outer "data" object,
						// and each element becomes one IcoRecordModel.
						JSONArray json1 = new JSONArray(user.getString("data"));
						for (int i = 0; i < json1.length(); i++) {
							JSONObject json = json1.getJSONObject(i);
							IcoRecordModel mRecord_model = new IcoRecordModel();
							mRecord_model.setSupportnum(json.getDouble("famount"));
							mRecord_model.setUsername(json.getString("floginname"));
							mRecord_model.setGetcoin(json.getDouble("fshares"));
							mRecord_model.setIcoid(json.getInt("ficoid"));
							mRecord_model.setTime(json.getString("fupdatetime"));
							mRecord_model.setReward(json.getInt("freward"));
							mModel.add(mRecord_model);
						}
					} else {
						bundle.putString("msg", jsonObject.getString("msg"));// 错误提示
					}
					toMessage.setData(bundle);
					mHandler.sendMessage(toMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors go to VolleyErrorHelper with mHandler. Any message it
				// posts with a code other than 0 or 1 lands in the default branch.
				VolleyErrorHelper.doError(mHandler, error);
			}
		});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			// The dialog is dismissed before the switch, so every message code clears it.
			if ((mLoading != null) && (mLoading.isShowing())) {
				mLoading.dismiss();
			}

			switch (message.what) {
			case 0:
				// The list is checked before the code, so an error reply still sets the no-data
				// view from the rows already held.
				if(mModel.size()==0){
					m_noDataShow.setVisibility(View.VISIBLE);
				}else{
					m_noDataShow.setVisibility(View.GONE);
				}
				Bundle data_refresh = message.getData();
				mRefreshList.onRefreshComplete();
				if(data_refresh.getInt("code") == 200){
					mApdater.notifyDataSetChanged();
				}else if(data_refresh.getInt("code") == 401||data_refresh.getInt("code") == 402){
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005);
				}else{
					ToastUtil.show(mContext,data_refresh.getString("msg"));
				}
				break;

				// Replies to cancelOrder: on 200 the server message is shown and the list reloads
				// from page 1.
				case 1:
					Bundle data_cancel = message.getData();
					if(data_cancel.getInt("code") == 200){
						ToastUtil.show(mContext,data_cancel.getString("msg"));
						mModel.clear();
						mCurrentPage = 1;
						BaseApplication.getHttpQueues().add(getData(mCurrentPage));
					}else if(data_cancel.getInt("code") == 401||data_cancel.getInt("code") == 402){
						ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
						UserInfoModel.getInstance().resetLogin();
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					}else{
						ToastUtil.show(mContext,data_cancel.getString("msg"));
					}
					break;

			// Covers every other message code: the pull indicator is stopped and the code is
			// handed to NetRequest.showLoading.
			default:
				mRefreshList.onRefreshComplete();
				NetRequest.showLoading(mContext, null, message.what);
				break;
			}
		}
	};



	private Handler mHandlers = new Handler() {
		@Override
		public void handleMessage(Message message) {

			if ((mLoading != null) && (mLoading.isShowing())) {
				mLoading.dismiss();
			}

			switch (message.what) {
			case 0:
				if(mModel.size()==0){
					m_noDataShow.setVisibility(View.VISIBLE);
				}else{
					m_noDataShow.setVisibility(View.GONE);
				}
				Bundle data_refresh = message.getData();
				mRefreshList.onRefreshComplete();
				if(data_refresh.getInt("code") == 200){
					mApdater.notifyDataSetChanged();
				}else{
					ToastUtil.show(mContext,data_refresh.getString("msg"));
				}
				break;

			default:
				mRefreshList.onRefreshComplete();
				NetRequest.showLoading(mContext, null, message.what);
				break;
			}
		}
	};
	/**
	 * Builds a signed POST carrying the id unencrypted as "fid" and returns it unsent, so the
	 * caller must add it to the request queue.
	 */
	public JsonObjectRequest cancelOrder(int entrustId) {
		params = new TreeMap<String, String>();
		params.put("fid", entrustId + "");
		String signkey = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,
				"MD5");
		url = NetUtil.getInstance().getUrl(String.format("/app/v1/CancelRechargeCny.shtml?%s", NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(signkey, UserInfoModel.getInstance().getAccessKey(), Method.POST, url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				Message toMessage = null;
				try {
					toMessage = mHandler.obtainMessage();
					// Code 1 sends the reply to mHandler's cancel branch instead of the page-load
					// branch.
					toMessage.what = 1;
					Bundle bundle = new Bundle();
					bundle.putInt("code", jsonObject.getInt("code"));// 返回状态
					if (jsonObject.getInt("code") == 200) {
						// Both branches keep the server's "msg", which the cancel branch shows on
						// success and on failure.
						bundle.putString("msg", jsonObject.getString("msg"));
					} else {
						bundle.putString("msg", jsonObject.getString("msg"));// 错误提示
					}
					toMessage.setData(bundle);
					mHandler.sendMessage(toMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.doError(mHandler, error);
			}
		});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}


}
