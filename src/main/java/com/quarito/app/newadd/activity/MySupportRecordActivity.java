/*
 * Shows the user's support records as a paged list with pull-to-refresh, loading more rows as the
 * user pulls. Setup sends the first getData request. Pull-down clears the shared mModel list and
 * reloads page 1, and pull-up moves mCurrentPage forward and asks for the next page. Response
 * listeners add parsed rows to mModel and post a Message to mHandler. The handler dismisses the
 * loading dialog, shows or hides the empty view, refreshes the adapter, or sends the user to
 * LoginActivity on code 401 or 402. rollBackPage undoes a page increment when that page's request
 * fails.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.MyIcoSupportRecordAdapter;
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

//Ico认购页面
public class MySupportRecordActivity extends BaseActivity {
	private Intent mIntent = null;
	private View m_noDataShow;
	private PullToRefreshListView mRefreshList;
	private MyIcoSupportRecordAdapter mApdater;
	private JsonObjectRequest jsonObjectRequest;
	/**
	 * Last page requested, starting at 1; pull-up raises it before sending, and rollBackPage
	 * lowers it again when that page fails.
	 */
	private int mCurrentPage = 1;
	private boolean mIsRefresh = false;
	private Context mContext;
	private Loading mLoading;
	/**
	 * Shared by the response listeners, which append to it, and the adapter, which reads it, so
	 * every clear or append must be followed by notifyDataSetChanged before the list redraws.
	 */
	private List<IcoRecordModel> mModel;
	private String url;
	/**
	 * Rebuilt for each request; the TreeMap keeps keys in sorted order, so SignUtil.signkey and
	 * NUtil.getParams see the same key order.
	 */
	private SortedMap<String, String> params;
	private int icoid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ico_record);

		mContext = this;
		mLoading = new Loading(mContext, R.style.Transparent2);
		initView();
	}

	private void initView() {
		m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
		m_noDataShow.setVisibility(View.INVISIBLE);
		mRefreshList = (PullToRefreshListView) findViewById(R.id.list_ico_record);

		setBarTitle(mContext.getResources().getString(
				R.string.text_ico_detail_record));
		
		// Falls back to 0 when the launching intent carries no "icoid" extra.
		icoid = getIntent().getIntExtra("icoid", 0);

		mModel = new ArrayList<IcoRecordModel>();

		// Shown before the first request; whichever message mHandler handles first dismisses it.
		mLoading.show();
		BaseApplication.getHttpQueues().add(getData(mCurrentPage));

		// BOTH turns on pull-down (reload page 1) and pull-up (next page); proxy (false, true)
		// labels the bottom layout and (true, false) labels the top one.
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		mRefreshList
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						mContext.getResources().getString(R.string.load_more));
		mRefreshList
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						mContext.getResources().getString(R.string.refresh_load));
		mRefreshList
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						mContext.getResources().getString(R.string.loading));

		mRefreshList
				.getLoadingLayoutProxy(true, false)
				.setPullLabel(
						mContext.getResources().getString(R.string.pull_refresh));
		mRefreshList
				.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(
						mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				mContext.getResources().getString(R.string.refreshing));

		mApdater = new MyIcoSupportRecordAdapter(mContext, mModel);
		mRefreshList.setAdapter(mApdater);

		mRefreshList
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});

		mRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing and redrawing before the request stops page 1 from being
						// appended after the old rows.
						mModel.clear();
						mApdater.notifyDataSetChanged();
						mCurrentPage = 1;
						BaseApplication.getHttpQueues().add(getData(mCurrentPage));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number goes up before the request is sent, so each pull-up asks
						// for the page after the last one loaded.
						mCurrentPage++;
						BaseApplication.getHttpQueues().add(getData(mCurrentPage));
						mIsRefresh = true;
					}
				});
	}

	/**
	 * Builds, but does not enqueue, a signed POST for page num: pageNum is encoded by
	 * NUtil.encryptPar, signed with the user's access and secret keys using MD5, and put into the
	 * query string; callers must add the result to the request queue.
	 */
	public JsonObjectRequest getData(final int num) {
		params = new TreeMap<String, String>();
		params.put("pageNum", NUtil.encryptPar(num));
		String sign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/findUserRecord.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel
				.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						try {
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							Bundle data = new Bundle();
							data.putInt("code", response.getInt("code"));

							// The "data" field is read as a string and parsed as a JSON array, and
							// each element becomes one appended row; other codes pass the server's
							// msg on.
							if (response.getInt("code") == 200) {
								JSONArray jObj = new JSONArray(response.getString("data"));
								for(int i = 0; i < jObj.length(); i++){
									JSONObject obj = jObj.getJSONObject(i);
									IcoRecordModel model = new IcoRecordModel();
									model.setSupportnum(obj.getInt("famount"));
									model.setGetcoin(obj.getInt("fleftgain"));
									model.setTime(obj.getString("fcreatetime"));
									mModel.add(model);
								}
							} else {
								// E.g. a pull-up sets mCurrentPage to 2 and the server answers
								// 400: rollBackPage(2) sets it back to 1, so the next pull-up asks
								// for page 2 again.
								rollBackPage(num);
								data.putString("msg", response.getString("msg"));
							}
							msg.setData(data);
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							rollBackPage(num);
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							Bundle data = new Bundle();
							data.putInt("code", -1);
							data.putString("msg", String.valueOf(e.getMessage()));
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors also roll the page back, then VolleyErrorHelper posts to
						// mHandler.
						rollBackPage(num);
						VolleyErrorHelper.doError(mHandler, error);
					}
				});

		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	/**
	 * Builds a signed POST that sends fid to the cancel endpoint; the reply is posted as what 1,
	 * and on code 200 mHandler shows the message and reloads page 1.
	 */
	public JsonObjectRequest cancelOrder(int fid){
		params = new TreeMap<String, String>();
		params.put("fid", "" + fid);

		String sign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/CancelRechargeCny.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel
				.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						try {
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							Bundle data = new Bundle();
							data.putInt("code", response.getInt("code"));

							if (response.getInt("code") == 200) {
								data.putString("msg", response.getString("msg"));
							} else {
								data.putString("msg", response.getString("msg"));
							}
							msg.setData(data);
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							// Parse failures here only print the trace; no message reaches
							// mHandler.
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

	/**
	 * what 0 comes from getData and what 1 from cancelOrder; any other value stops the refresh
	 * indicator and passes what to NetRequest.showLoading.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
			switch (msg.what) {
			case 0:
				// Checked before the code, so a failed first page also shows the no-data view.
				if (mModel.size() == 0) {
					m_noDataShow.setVisibility(View.VISIBLE);
				} else {
					m_noDataShow.setVisibility(View.GONE);
				}

				Bundle data = msg.getData();
				// Ends the pull animation whatever the outcome, so the list can be pulled again.
				mRefreshList.onRefreshComplete();

				if (data.getInt("code") == 200) {
					mApdater.notifyDataSetChanged();
				} else if (data.getInt("code") == 401
						|| data.getInt("code") == 402) {
					// 掉线处理 需要进入登录页面
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					// The session is reset and login opened with request code 10005;
					// onActivityResult reloads the list when login returns RESULT_OK.
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005);
					
				} else {
					ToastUtil.show(mContext, data.getString("msg"));
				}
				break;
			case 1:
				Bundle data1 = msg.getData();
				if (data1.getInt("code") == 200) {
					ToastUtil.show(mContext, data1.getString("msg"));
					// Page counter and rows are reset here, and the adapter is redrawn when the
					// page-1 reply reaches case 0.
					mModel.clear();
					mCurrentPage = 1;
					BaseApplication.getHttpQueues().add(getData(mCurrentPage));
				} else if (data1.getInt("code") == 401
						|| data1.getInt("code") == 402) {
					// 掉线处理 需要进入登录页面
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005);
				} else {
					ToastUtil.show(mContext, data1.getString("msg"));
				}
				break;
			default:
				mRefreshList.onRefreshComplete();
				NetRequest.showLoading(mContext, null, msg.what);
				break;
			}
		}
	};

	/**
	 * Mirrors mHandler's what 0 and default branches, but has no login redirect and no cancel
	 * branch.
	 */
	private Handler mHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
			switch (msg.what) {
			case 0:
				if (mModel.size() == 0) {
					m_noDataShow.setVisibility(View.VISIBLE);
				} else {
					m_noDataShow.setVisibility(View.GONE);
				}

				Bundle data = msg.getData();
				mRefreshList.onRefreshComplete();

				if (data.getInt("code") == 200) {
					mApdater.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, data.getString("msg"));
				}
				break;

			default:
				mRefreshList.onRefreshComplete();
				NetRequest.showLoading(mContext, null, msg.what);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, starts again from an empty list at page 1.
		if (requestCode == 10005 && resultCode == RESULT_OK) {
			mModel.clear();
			mApdater.notifyDataSetChanged();
			mCurrentPage = 1;
			BaseApplication.getHttpQueues().add(getData(mCurrentPage));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only undoes the increment when num is above 1 and is still the latest page requested. E.g.
	 * num 3 with mCurrentPage 3 gives 2; num 1 leaves it at 1, so the counter never drops to 0.
	 */
	private void rollBackPage(int num) {
		if (num > 1 && mCurrentPage == num) {
			mCurrentPage--;
		}
	}
}
