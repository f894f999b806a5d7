/*
 * Shows a leverage application screen for one coin: it loads the account's leverage figures and
 * the coin list, lets the user switch coin, and submits an amount to borrow. Three builder methods
 * each return a signed Volley request, and the caller adds it to the app-wide queue. Their
 * listeners fill mModel or mLeverMsgModel, then post a Message whose what is 0 (coin list), 1
 * (lever figures) or 2 (apply result) to handler, which updates the views. Codes 401 and 402 send
 * the user to login, and a successful return there, or a new coin choice, starts new requests.
 * mCointID, mShortName and mStrName decide which coin is requested and how the amounts are
 * labelled.
 */
package com.quarito.app.newadd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.AgreementActivity;
import com.quarito.app.newadd.activity.ChoiceLeverTypeActivity;
import com.quarito.app.newadd.activity.LeverApplyActivity;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.newadd.model.LeverMsgModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONObject;

//杠杆管理
public class LeverApplyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set to the host activity in onCreateView and used for toasts, dialogs and intents.
	 */
	private Context mContext;

	/**
	 * Progress toast shown while an apply request runs; handler case 2 finishes it with success or
	 * error.
	 */
	private LoadToast mLoadToast;
	private DisplayMetrics metric;
	private WindowManager wm;
	private View view;
	private TextView mTextType;
	private TextView mLeverType;
	private TextView mLeverJzc;
	private TextView mLeverYsq;
	private TextView mCanApply;
	private EditText mLeverEd;
	private TextView mLeverSxf;
	private Button mApply;
	private LinearLayout mContainer;
	private Intent mIntent = null;
	/**
	 * Coin list handed to ChoiceLeverTypeActivity; it starts with the CNY entry with id 0 seeded
	 * in initView, and each getCoinMsgss success appends server coins without clearing.
	 */
	private List<ChargeCoinModel> mModel;
	private LinearLayout mToLeverAgree;
	private ChargeCoinModel model;
	private LeverApplyActivity mActivity;
	/**
	 * Starts with all fields unset; getLeverMsg's listener fills it just before posting what 1.
	 */
	private LeverMsgModel mLeverMsgModel;
	/**
	 * These defaults match the seeded id 0 entry, so labels read CNY until another coin is chosen.
	 */
	private String mShortName = "CNY";
	private int mCointID = 0;
	private String mStrName = "人民币";
	private Loading mLoading;
	/**
	 * url, jsonObjectRequest and params are overwritten by every builder call and only hold the
	 * latest request's values.
	 */
	private String url;
	private JsonObjectRequest jsonObjectRequest;
	private SortedMap<String, String> params;
	private Bundle bundle;

	/**
	 * Routes results from the three request listeners by message.what; any other value is passed
	 * to NetRequest.showLoading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			// initData shows mLoading before two requests, so the first reply of any kind
			// dismisses it.
			if (mLoading.isShowing()) {
				mLoading.dismiss();
			}
			switch (message.what) {
			case 0:
				Bundle bundle = message.getData();
				if (bundle.getInt("code") == 200) {

					// Finds the names for the current coin id; for id 0 the seeded entry keeps CNY
					// and 人民币, and if no id matches the previous names stay.
					for (int i = 0; i < mModel.size(); i++) {
						if (mModel.get(i).getId() == mCointID) {
							mShortName = mModel.get(i).getShortname();
							mStrName = mModel.get(i).getName();
						}
					}
					// The coin list can arrive before the lever figures, when these fields are
					// still unset, so only the unit is shown; total assets are always labelled CNY
					// while the other two use the coin short name.
					if (mLeverMsgModel.getTotalasset() != null) {
						mLeverJzc.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getTotalasset())) + "CNY");
					}else {
						mLeverJzc.setText("CNY");
					}
					if (mLeverMsgModel.getTotalborrow() != null) {
						mLeverYsq.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getTotalborrow())) + mShortName);
					}else {
						mLeverYsq.setText(mShortName);
					}
					if (mLeverMsgModel.getCanborrow() != null) {
						mCanApply.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getCanborrow())) + mShortName);
					}else {
						mCanApply.setText(mShortName);
					}
					mTextType.setText(mShortName);
					mLeverType.setText(mStrName);
				}else if(bundle.getInt("code")==401||bundle.getInt("code")==402){
					ToastUtil.show(mContext,bundle.getString("msg"));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent,10005);
				}else {
					ToastUtil.show(mContext, bundle.getString("msg"));
				}
				break;
			case 1:
				bundle = message.getData();
				// The listener sets all four fields before sending code 200, so there is no null
				// check here; Double.parseDouble still throws if a field is not numeric.
				if (bundle.getInt("code") == 200) {
					mLeverJzc.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getTotalasset())) + "CNY");
					mLeverYsq.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getTotalborrow())) + mShortName);
					mCanApply.setText(NUtil.getMountDouble(Double.parseDouble(mLeverMsgModel.getCanborrow())) + mShortName);
					mTextType.setText(mShortName);
					mLeverType.setText(mStrName);
				}else if(bundle.getInt("code")==401||bundle.getInt("code")==402){
					ToastUtil.show(mContext,bundle.getString("msg"));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent,10005);
				}else {
					ToastUtil.show(mContext, bundle.getString("msg"));
				}
				break;
			case 2:
				bundle = message.getData();
				// After a successful application the figures for the same coin are fetched again,
				// and the host activity is told to refresh its current application view.
				if (bundle.getInt("code") == 200) {
					mLoadToast.success();
					BaseApplication.getHttpQueues().add(getLeverMsg(mCointID + ""));
					mActivity.updateCurrentApply();
					ToastUtil.show(mContext, bundle.getString("msg"));
				}else if(bundle.getInt("code")==401||bundle.getInt("code")==402){
					ToastUtil.show(mContext,bundle.getString("msg"));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent,10005);
				} else {
					ToastUtil.show(mContext, bundle.getString("msg"));
					mLoadToast.error();
				}
				break;
			default:
				NetRequest.showLoading(mContext, null, message.what);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so no layout params are taken from container.
		view = inflater.inflate(R.layout.fragment_lever_manange, null);
		mContext = getActivity();
		// The host must be a LeverApplyActivity, or this cast throws; initData reads mCoinID from
		// it.
		mActivity = (LeverApplyActivity) getActivity();
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mToLeverAgree = view.findViewById(R.id.to_lever_agree);
		mContainer = view.findViewById(R.id.layout_container);
		mTextType = view.findViewById(R.id.Lever_type);
		mLeverType = view.findViewById(R.id.choice_lever_type);
		mLeverJzc = view.findViewById(R.id.lever_jzc);
		mLeverYsq = view.findViewById(R.id.lever_ysq);
		mCanApply = view.findViewById(R.id.lever_can_apply);
		mLeverEd = view.findViewById(R.id.input_seje);
		mLeverSxf = view.findViewById(R.id.lever_sxf);
		mApply = view.findViewById(R.id.lever_apply);
		mCanApply.setFocusable(true);
		mCanApply.setFocusableInTouchMode(true);

		mLoading = new Loading(mContext, R.style.Transparent2);
		mLeverType.setOnClickListener(this);
		mApply.setOnClickListener(this);
		mToLeverAgree.setOnClickListener(this);
		mContainer.setOnClickListener(this);

		mLoadToast = new LoadToast(mContext);
		mLoadToast.setText(getResources().getString(R.string.text_is_upload));
		mLoadToast.setBackgroundColor(getResources().getColor(
				R.color.tou_black));
		mLoadToast.setProgressColor(getResources()
				.getColor(R.color.Main));
		mLoadToast.setTextColor(getResources().getColor(
				R.color.white));
		metric = new DisplayMetrics();
		wm = getActivity().getWindowManager();
		wm.getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;
		// Moves the progress toast down by a quarter of the screen height, for example 1920 px
		// gives 480.
		mLoadToast.setTranslationY(heightPixels / 4);
		mModel = new ArrayList<ChargeCoinModel>();
		mLeverMsgModel = new LeverMsgModel();
		model = new ChargeCoinModel();
		model.setId(0);
		model.setName("人民币");
		model.setShortname("CNY");
		model.setAddress("");
		mModel.add(model);
		// Rejects any typed or pasted text that contains an emoji-range character.
		mLeverEd.setFilters(new InputFilter[]{emojiFilter});
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// Starts from the coin chosen by the host activity, sends both requests, then shows the
		// loading dialog that the first reply dismisses.
		mCointID = mActivity.mCoinID;
		BaseApplication.getHttpQueues().add(getLeverMsg(mCointID + ""));
		BaseApplication.getHttpQueues().add(getCoinMsgss());
		mLoading.show();
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_lever_type:
			mIntent = new Intent(mContext, ChoiceLeverTypeActivity.class);
			bundle = new Bundle();
			// The ArrayList behind mModel is Serializable, so the whole list, seeded entry
			// included, goes to the picker.
			bundle.putSerializable("data", (Serializable) mModel);
			mIntent.putExtras(bundle);

			startActivityForResult(mIntent, 1000);
			break;
		case R.id.layout_container:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.lever_apply:

			String name2 = mLeverEd.getText().toString();
			// Only emptiness is checked here; the amount is sent exactly as typed.
			if (StringUtil.isEmpty(name2)) {
				ToastUtil.show(mContext, getResources().getString(R.string.text_lever_apply_ed_input));
			} else {
				BaseApplication.getHttpQueues().add(leverApply(mCointID + "", name2));
				mLoadToast.show();
			}

			break;
		case R.id.to_lever_agree:

			mIntent = new Intent(mContext, AgreementActivity.class);
			mIntent.putExtra("type", 2);
			startActivity(mIntent);
			break;
		}

	}

	/**
	 * 获取杠杆信息
	 * 
	 * @param coinid
	 *            币种ID
	 */
	public JsonObjectRequest getLeverMsg(String coinid) {
		// The sorted map gives a fixed key order; SignUtil signs these params with the access and
		// secret keys using MD5, and the same params form the query string.
		params = new TreeMap<String, String>();
		params.put("coinid", coinid);
		String accesssign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		url = NetUtil.getInstance()
				.getUrl(String.format("/app/v1/" + "preapplylever.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(accesssign,
				UserInfoModel.getInstance().getAccessKey(), 1, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// Code and msg always go into the bundle; if parsing throws, the
							// exception is only printed and no message reaches handler, so the
							// figures stay unchanged.
							Message message = handler.obtainMessage();
							message.what = 1;
							Bundle bundle = new Bundle();
							if (arg0.getInt("code") == 200) {
								JSONObject jsonObject = new JSONObject(arg0
										.getString("data"));
								JSONObject jsonObject2 = new JSONObject(
										jsonObject.getString("lever"));
								mLeverMsgModel.setTotalasset(jsonObject2
										.getString("totalasset"));
								mLeverMsgModel.setAsset(jsonObject2
										.getString("asset"));
								mLeverMsgModel.setTotalborrow(jsonObject2
										.getString("totalborrow"));
								mLeverMsgModel.setCanborrow(jsonObject2
										.getString("canborrow"));
								bundle.putString("msg",
										arg0.getString("msg"));
							} else {
								bundle.putString("msg",
										arg0.getString("msg"));
							}
							bundle.putInt("code", arg0.getInt("code"));
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// VolleyErrorHelper.doError reports the failure through the same handler.
						Log.e("TAG", arg0.getMessage(), arg0);
						VolleyErrorHelper.doError(handler, arg0);
					}
				});
		// Applies the shared retry policy before the request is queued.
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	/**
	 * 获取全部币种信息
	 */
	public JsonObjectRequest getCoinMsgss() {
		// No parameters are needed, so the signature is computed over an empty map.
		params = new TreeMap<String, String>();
		String accesssign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		String url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/" + "getAllCoinInfo.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(accesssign,
				UserInfoModel.getInstance().getAccessKey(), 1, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						try {
							Message message = handler.obtainMessage();
							message.what = 0;
							Bundle bundle = new Bundle();
							// On success no msg is stored; handler case 0 only reads msg on
							// failure codes.
							if (arg0.getInt("code") == 200) {
								JSONArray jsonArray = new JSONArray(
										arg0.getString("data"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									ChargeCoinModel coinModel = new ChargeCoinModel();
									coinModel.setId(jsonObject.getInt("id"));
									coinModel.setName(jsonObject
											.getString("name"));
									coinModel.setShortname(jsonObject
											.getString("shortname"));
									// Appended after the seeded CNY entry, so calling this again
									// adds the same coins again.
									mModel.add(coinModel);
								}

							} else {
								bundle.putString("msg",
										arg0.getString("msg"));
							}
							bundle.putInt("code", arg0.getInt("code"));
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("TAG", arg0.getMessage(), arg0);
						VolleyErrorHelper.doError(handler, arg0);

					}
				});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	/**
	 * 提交杠杆申请
	 * 
	 * @param coinid
	 *            币种ID
	 * @param amount
	 *            申请金额
	 */
	public JsonObjectRequest leverApply(String coinid, String amount) {
		// The amount is sent under the key flever beside coinid, and both are covered by the
		// signature.
		params = new TreeMap<String, String>();
		params.put("coinid", coinid);
		params.put("flever", amount);
		String accesssign = SignUtil.signkey(UserInfoModel.getInstance()
				.getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
				params, "MD5");
		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/" + "applylever.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(accesssign,
				UserInfoModel.getInstance().getAccessKey(), 1, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						try {
							Message message = handler.obtainMessage();
							message.what = 2;
							Bundle bundle = new Bundle();
							// The apply response is not parsed further; code and msg alone drive
							// handler case 2.
							bundle.putInt("code", arg0.getInt("code"));
							bundle.putString("msg", arg0.getString("msg"));
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("TAG", arg0.getMessage(), arg0);
						VolleyErrorHelper.doError(handler, arg0);

					}
				});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 is the coin picker; a missing coinid extra falls back to 0, the seeded CNY
		// entry, and only the lever figures are fetched again.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			mShortName = data.getStringExtra("shortname");
			mCointID = data.getIntExtra("coinid", 0);
			mStrName = data.getStringExtra("strname");

			BaseApplication.getHttpQueues().add(getLeverMsg(mCointID + ""));
		} else if (requestCode==10005&&resultCode==Activity.RESULT_OK){
			BaseApplication.getHttpQueues().add(getLeverMsg(mCointID + ""));
			BaseApplication.getHttpQueues().add(getCoinMsgss());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 限制输入表情
	 */
	InputFilter emojiFilter = new InputFilter() {
		// Matches two surrogate-pair ranges of supplementary-plane symbols plus the symbol block
		// U+2600–U+27FF.
		Pattern emoji = Pattern.compile(
				"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The matcher scans the whole source rather than only start to end; any match rejects
			// the entire insertion, so pasting "12" with an emoji inserts nothing, while null
			// keeps the input unchanged.
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	};

}
