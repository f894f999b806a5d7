/*
 * Shows the signed-in user's withdrawal addresses for one virtual coin and lets them switch coins
 * or add an address. On creation it queues a coin-list request, and its response reports to the
 * handler as message 1. The handler then selects the first coin and queues an address request,
 * whose response reports as message 2 and refreshes the list. The coin list (mModel) and address
 * list (mCoinAddresssModel) are shared with the popup adapter and the list adapter, so they are
 * changed in place and followed by notifyDataSetChanged. Returning from the add or login screen
 * with RESULT_OK clears the address list and fetches it again for the current coin.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import com.quarito.app.newadd.adapter.CoinAddressAdapter;
import com.quarito.app.newadd.adapter.NewCoinChargeAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**虚拟币提币地址页面
 */
public class NewCoinAddressActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Context mContext;
	private Intent mIntent = null;
	private ListView mListview;
	private LinearLayout mToAddAddress;
	/**
	 * Coins offered in the selector popup, filled once from the coin-list response.
	 */
	private List<ChargeCoinModel> mModel;
	/**
	 * Backing list owned by mAdapter; it is cleared and refilled in place rather than replaced so
	 * the adapter keeps seeing the same instance.
	 */
	private List<CoinAddressListModel> mCoinAddresssModel;
	private CoinAddressAdapter mAdapter;//地址列表适配器
	
	private String url;
	private Loading mLoading;//正在加载中的提示框
	/**
	 * Overwritten by every request builder, together with url and jsonObjectRequest; the sorted
	 * map gives the signature and query string a stable key order.
	 */
	private SortedMap<String, String> params;
	private JsonObjectRequest jsonObjectRequest;
	
	private String mCoinName;//币名
	private String mCoinShortName;//币名简称
	/**
	 * Coin currently shown; it is used when reloading addresses and is passed to the add-address
	 * screen.
	 */
	private int mCoinID;//币种id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_address);
		mContext = NewCoinAddressActivity.this;
		initView();
		
	}
	
	private void initView()
	{
		mListview = (ListView) findViewById(R.id.coin_address_list);
		mToAddAddress = (LinearLayout) findViewById(R.id.lay_to_add_address);
		mToAddAddress.setOnClickListener(this);
		mModel = new ArrayList<ChargeCoinModel>();
		mCoinAddresssModel = new ArrayList<CoinAddressListModel>();
		mLoading = new Loading(mContext, R.style.Transparent2);//加载提示框初始化
		mAdapter = new CoinAddressAdapter(mContext, mCoinAddresssModel);
		mListview.setAdapter(mAdapter);
		// The title's click listener opens the coin selector.
		setMidImgShow(1);
		setBarTitle("地址", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		// Only the coin-list request shows the loading dialog; the handler dismisses it on any
		// message.
		BaseApplication.getHttpQueues().add(getCoinMsg());//获取币种信息
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps so the add screen is not opened twice.
		if (ClickUtil.isFastClick())
		{return;}
		switch (v.getId())
		{
			case R.id.lay_to_add_address:
				mIntent = new Intent(mContext, AddCoinAddressActivity.class);
				// The id is sent as a string; request code 200 is what onActivityResult checks
				// before reloading.
				mIntent.putExtra("id", ""+mCoinID);
				mIntent.putExtra("name", mCoinName);
				startActivityForResult(mIntent, 200);
				break;
		}
	}
	
	/**获取币种列表
	 * @return
	 */
	public JsonObjectRequest getCoinMsg()
	{
		mLoading.show();
		// Empty parameter map, so the signature covers only the keys and no query values.
		params = new TreeMap<String, String>();
		String signString = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
		url = NetUtil.getInstance().getUrl(String.format("/app/v1/getCoinList.shtml?%s",
				NUtil.getParams(params)));
		Log.e("提币地址的url是", url);
		jsonObjectRequest = new CookieJsonRequest(signString,
				UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// On a non-200 code nothing is parsed, but the code and msg are still
							// forwarded to the handler, which decides whether to log out or show
							// the message.
							if (response.getInt("code") == 200) {
								JSONArray mArrayReleasePlan = new JSONArray(
										response.getString("data"));
								
								for (int i = 0; i < mArrayReleasePlan.length(); i++) {
									JSONObject mObjectReleasePlan = mArrayReleasePlan
											.getJSONObject(i);
									ChargeCoinModel m = new ChargeCoinModel();
									m.setId(mObjectReleasePlan.getInt("coinid"));
									m.setName(mObjectReleasePlan
											.getString("coinname"));
									m.setShortname(mObjectReleasePlan
											.getString("shortname"));
								// Entries with coinType 1 are left out of the selector, so for
								// example a list of three coins where one has coinType 1 yields
								// two choices.
								if (mObjectReleasePlan.getInt("coinType") != 1)
								{
									mModel.add(m);
								}
								}
									
							}
							// Network callbacks hand off to the handler; what=1 marks the
							// coin-list result.
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("code", response.getInt("code"));
							bundle.putString("msg", response.optString("msg"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} catch (Exception e) {
							// A missing field or a bad data array is only printed, and then no
							// message is sent.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// Error codes from the helper reach the handler's default branch.
						VolleyErrorHelper.doError(handler, error);
					}
				});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}
	
	/**获取用户虚拟币提现地址列表
	 * @return
	 */
	public JsonObjectRequest getCoinAddress(String id)
	{
		params = new TreeMap<String, String>();
		// The coin id is encrypted by NUtil before it is signed and put in the query string.
		params.put("coinid", NUtil.encryptPar(id));//币种的ID
		String signString = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
		url = NetUtil.getInstance().getUrl(String.format("/app/v1/GetUserVWAddress.shtml?%s",
				NUtil.getParams(params)));
		Log.e("获取用户虚拟提现地址列表url是", url);
		jsonObjectRequest = new CookieJsonRequest(signString,
				UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") == 200) {
								JSONArray mArrayReleasePlan = new JSONArray(
										response.getString("data"));
								for (int i = 0; i < mArrayReleasePlan.length(); i++) {
									JSONObject mObjectReleasePlan = mArrayReleasePlan
											.getJSONObject(i);
									CoinAddressListModel m = new CoinAddressListModel();
									m.setId(mObjectReleasePlan.getInt("fid"));
									// Name, short name and remark are all taken from fremark; the
									// address comes from the fadderess key as the response spells
									// it.
									m.setName(mObjectReleasePlan
											.getString("fremark"));
									m.setShortname(mObjectReleasePlan
											.getString("fremark"));
									m.setAddress(mObjectReleasePlan
											.getString("fadderess"));
									m.setRemark(mObjectReleasePlan
											.getString("fremark"));
									mCoinAddresssModel.add(m);
								}
									
							}
							Message msg = handler.obtainMessage();
							// what=2 marks the address-list result.
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putInt("code", response.getInt("code"));
							bundle.putString("msg", response.optString("msg"));
							msg.setData(bundle);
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
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismisses the loader whichever message arrives, including error messages.
			if (mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
			switch (msg.what) {
				case 1:
					Bundle mBundle = msg.getData();
					if (mBundle.getInt("code") == 200) {
						// If no coin survived the filter, no coin is selected and no address
						// request is made.
						if (mModel != null && mModel.size() > 0)
						{
							// The first coin becomes the default selection, matching the first row
							// of the selector popup.
							mCoinID = mModel.get(0).getId();
							mCoinShortName = mModel.get(0).getShortname();
							mCoinName = mModel.get(0).getName();
							BaseApplication
							.getHttpQueues()
							.add(getCoinAddress(""+mModel.get(0).getId()));
							// The title is set again with a listener so that tapping it still
							// opens the selector after the text changes.
							setBarTitle(mCoinName+"地址22", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showPopupWindow(v);
								}
							});
						}
					} else if (mBundle.getInt("code") == 401
							|| mBundle.getInt("code") == 402) {
						// An expired login (401 or 402) on the coin list clears the session and
						// closes this screen.
						UserInfoModel.getInstance().resetLogin();
						ToastUtil.show(mContext,
								mBundle.getString("msg"));
						finish();
						
					} else {
						ToastUtil.show(mContext, mBundle.getString("msg"));
					}
					break;
				case 2:
					mBundle = msg.getData();
					if (mBundle.getInt("code") == 200) {
						mAdapter.notifyDataSetChanged();
					} else if (mBundle.getInt("code") == 401
							|| mBundle.getInt("code") == 402) {
						// An expired login on the address list instead sends the user to log in
						// with request 10005, and the addresses reload when that screen returns
						// OK.
						ToastUtil.show(mContext,
								getResources().getString(R.string.exit_tip));
						UserInfoModel.getInstance().resetLogin();
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);

					} else {
						ToastUtil.show(mContext, mBundle.getString("msg"));
					}
					break;
				default:
					// Any other what value, such as an error code from VolleyErrorHelper, goes to
					// NetRequest.showLoading with no message.
					NetRequest.showLoading(mContext, null, msg.what);
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private int popupWidth;
	/**选择币种的弹出框
	 * @param view
	 */
	private void showPopupWindow(View view) {
		// Resets the width to 110dp each time before it is used in the offset below.
		popupWidth = ScreenUtil.dip2px(mContext, 110.0F);
		
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lay_kline,
				null);
		
		ListView mKline = (ListView) contentView.findViewById(R.id.kline_list);
		mKline.setAdapter(new NewCoinChargeAdapter(mContext,
				mModel, "地址111"));
		
		// 创建一个PopuWindow对象
		final PopupWindow middleWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		mKline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long itemId) {
            	// Clears the old coin's addresses before the new request so they are not shown
            	// under the new coin's title while it loads.
            	mCoinAddresssModel.clear();
            	mAdapter.notifyDataSetChanged();
            	mCoinID = mModel.get(position).getId();
				mCoinShortName = mModel.get(position).getShortname();
				mCoinName = mModel.get(position).getName();
				BaseApplication
				.getHttpQueues()
				.add(getCoinAddress(""+mCoinID));
				setBarTitle(mCoinName+"地址xxx", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopupWindow(v);
					}
				});
            	middleWindow.dismiss();
            }
        });
		
		middleWindow.setTouchable(true);
		// Returning false lets every touch through to the popup's normal handling.
		middleWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A background drawable is set on the popup.
		middleWindow.setBackgroundDrawable(getResources().getDrawable(
				R.mipmap.icon_bank_abc));

		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed on the first layout so the width is read once.
						contentView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						popupWidth = contentView.getWidth();
					}
				});

		int distance = view.getWidth();
		// Centres the popup under the anchor, then shifts it 25px right; for example, with
		// popupWidth 330px and an anchor 200px wide the x offset is -(165-100)+25 = -40.
		middleWindow.showAsDropDown(view, -(popupWidth / 2 - distance / 2)+25,
				0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both a new address (200) and a fresh login (10005) reload the addresses for the coin
		// still held in mCoinID.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			mCoinAddresssModel.clear();
			mAdapter.notifyDataSetChanged();
			BaseApplication
			.getHttpQueues()
			.add(getCoinAddress(""+mCoinID));
		}else if (requestCode == 10005 && resultCode == RESULT_OK) {
			mCoinAddresssModel.clear();
			mAdapter.notifyDataSetChanged();
			BaseApplication
			.getHttpQueues()
			.add(getCoinAddress(""+mCoinID));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
