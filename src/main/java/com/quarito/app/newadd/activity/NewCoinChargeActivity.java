/*
 * Runs a deposit screen that shows the receiving address and its QR code for one coin, lets the
 * user copy or share that address, and switches coins through a popup list. Startup is a chain of
 * requests. initView queues the coin list request. Its reply (message 3) resolves mCoinID from the
 * intent's shortname and queues the all-address request, whose reply (message 2) merges addresses
 * into mCoinMsgModel by id and draws the current coin. When the chosen coin has no address,
 * tapping the image requests one (message 1), which is drawn and stored back into the cache.
 * Volley callbacks only post Messages carrying a code, and the single handler does all view
 * updates.
 */
package com.quarito.app.newadd.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.NewCoinChargeAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.activity.ChargeCoinRecordActivity;
import com.quarito.app.wallet.model.CoinAddressModel;
import com.quarito.app.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * <p/>
 * 货币充值
 */
public class NewCoinChargeActivity extends BaseActivity implements View.OnClickListener {


	//显示点击的虚拟币地址
	private TextView                               mCoinAddress;
	//复制按钮
	private Button                                 mCopyAddress;
	private ImageView                              mImgEwm;
	private Context                                mContext;
	private CoinAddressModel                       mCoinAddressModel;
	private ChargeCoinModel                        mModel;
	//虚拟币充值提醒
	private TextView                               mChargeCoinRemind;
	/**
	 * Set in initView from the intent's shortname: 1 for BTC, 2 for LTC and 3 for any other coin.
	 */
	private int                                    mType        = 1;
	//充值二维码提示
	private TextView                               mChrgaeEwm;
	//分享二维码按钮
	private Button                                 mShareEwm;
	/**
	 * True while the selected coin has no deposit address yet; the image click requests one only
	 * in that state.
	 */
	private boolean                                isHaveAddress=false;
	private Intent                                 mIntent      = null;
	private JsonObjectRequest                      jsonObjectRequest;
	/**
	 * params, url and jsonObjectRequest are overwritten by each request builder, so they hold only
	 * the most recently built request.
	 */
	private SortedMap<String, String>              params;
	private String                                 url;
	/**
	 * Addresses from the all-address request, appended in reply order and matched to mCoinMsgModel
	 * by id in handler case 2.
	 */
	private List<ChargeCoinModel>                  mCoinAddressList;
	private String                                 mCoinName;
	/**
	 * Coin list cache filled by getCoinBaseMsg; it also takes each coin's address once known, and
	 * it backs the popup list.
	 */
	private List<ChargeCoinModel>                  mCoinMsgModel;
	/**
	 * Id of the selected coin; 0 until the coin list reply matches the intent's shortname or a
	 * popup pick sets it.
	 */
	private int                                    mCoinID;
	//币种ID shortname  币种名字
	private String                                 mCoinShortName;
	private int                                    popupWidth;
	private String                                 mAddress     = "";
	private Bundle                                 mBundle;
	//处理网络请求结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, success or error, first ends the loading indicator; getCoinAddress is
			// the only builder here that starts one.
			dismissLoading();
			switch (msg.what) {
				case 0:

					Bundle adressBundle = msg.getData();
					if (adressBundle.getInt("code") == 200) {
						Bitmap img = getImg(mCoinAddressModel.getFvirtualaddressIsPlatform());
						int width = img.getWidth();
						int height = img.getHeight();
						// The scale factors map the QR bitmap to 300 by 300; for example, a bitmap
						// 400 pixels wide gives scaleWidth 300 / 400 = 0.75.
						int newWidth = 300;
						int newHeight = 300;
						float scaleWidth = ((float) newWidth) / width;
						float scaleHeight = ((float) newHeight) / height;
						Matrix matrix = new Matrix();
						matrix.postScale(scaleWidth, scaleHeight);
						Bitmap resizeBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
								true);
						//释放图片资源
						img.recycle();
						resizeBitmap.recycle();
						mAddress = mCoinAddressModel.getFvirtualaddressIsPlatform();
						if (!StringUtil.isEmpty(mCoinAddressModel.getFvirtualaddressIsPlatform())&&mCoinAddressModel.getFvirtualaddressIsPlatform()!=null) {
							mCoinAddress.setText(mCoinAddressModel.getFvirtualaddressIsPlatform());
							mImgEwm.setImageBitmap(resizeBitmap);
							mChrgaeEwm.setVisibility(View.VISIBLE);
						} else {
							mChrgaeEwm.setVisibility(View.GONE);
							mImgEwm.setBackgroundDrawable(mContext.getResources()
									.getDrawable(R.mipmap.icon_get_coin_address));// 设置按钮背景图片
						}
					} else if (adressBundle.getInt("code") == 401
							|| adressBundle.getInt("code") == 402) {
						//退出登录
						UserInfoModel.getInstance().resetLogin();
						ToastUtil.show(mContext, adressBundle.getString("msg"));
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					} else {
						ToastUtil.show(mContext, adressBundle.getString("msg"));
					}
					break;
				// Reply to getCoinMsg: the fetched address is in mModel, is drawn as a QR code,
				// and is written into the cached coin whose id equals mCoinID, so the popup can
				// show it later without another request.
				case 1:
					Bundle addBundle = msg.getData();
					if (addBundle.getInt("code") == 200) {
						mAddress = mModel.getAddress();
						// getImg returns null for an empty address, so the bitmap steps run only
						// inside this check.
						if (!StringUtil.isEmpty(mAddress)) {
							mCoinAddress.setText(mAddress);
							mImgEwm.setBackground(null);
							Bitmap img = getImg(mAddress);
							int width = img.getWidth();
							int height = img.getHeight();
							int newWidth = 300;
							int newHeight = 300;
							float scaleWidth = ((float) newWidth) / width;
							float scaleHeight = ((float) newHeight) / height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							Bitmap resizeBitmap = Bitmap.createBitmap(img, 0, 0, width, height,
									matrix, true);
							mImgEwm.setImageBitmap(resizeBitmap);
							if (mCoinMsgModel != null && mCoinMsgModel.size() > 0) {
								for (int j = 0; j < mCoinMsgModel.size(); j++) {
									if (mCoinMsgModel.get(j).getId() == mCoinID) {
										mCoinMsgModel.get(j).setAddress(mAddress);
									}
								}
							}
						}
					} else if (addBundle.getInt("code") == 401
							|| addBundle.getInt("code") == 402) {
						// Unlike cases 0 and 3, this branch opens LoginActivity without resetting
						// the stored login.
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					} else {
						ToastUtil.show(mContext, addBundle.getString("msg"));
					}
					break;
				// For each cached coin, every address entry with the same id overwrites its
				// address, so with duplicate ids the last entry in mCoinAddressList wins; coins
				// with no entry keep the address they already had.
				case 2:
					Bundle coinAddressBundle = msg.getData();
					if (coinAddressBundle.getInt("code") == 200) {
						for (int i = 0; i < mCoinMsgModel.size(); i++) {
							if (mCoinAddressList != null && mCoinAddressList.size() > 0) {
								for (int j = 0; j < mCoinAddressList.size(); j++) {
									if (mCoinAddressList.get(j).getId() == mCoinMsgModel.get(i)
											.getId()) {
										mCoinMsgModel.get(i)
												.setAddress(mCoinAddressList.get(j).getAddress());
									}
								}
							}
						}
						// Draws only the coin matching mCoinID; isHaveAddress becomes true exactly
						// when that coin's address is empty, which arms the image tap to request
						// one. Nothing is drawn if no coin matches.
						for (int k = 0; k < mCoinMsgModel.size(); k++) {
							if (mCoinMsgModel.get(k).getId() == mCoinID) {
								mAddress = mCoinMsgModel.get(k).getAddress();
								if (StringUtil.isEmpty(mAddress)) {
									isHaveAddress = true;
									mImgEwm.setBackgroundDrawable(mContext.getResources()
											.getDrawable(R.mipmap.icon_get_coin_address));// 设置按钮背景图片
									mChrgaeEwm.setText("");
									mCoinAddress.setText("");
								} else {
									isHaveAddress = false;
									mCoinAddress.setText(mAddress);
									mImgEwm.setBackground(null);
									mImgEwm.setImageBitmap(getImg(mAddress));
									mChrgaeEwm.setText(mContext.getResources()
											.getString(R.string.text_smerw));
								}
							}
						}
					} else if (coinAddressBundle.getInt("code") == 401
							|| coinAddressBundle.getInt("code") == 402) {
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					} else {
						ToastUtil.show(mContext, coinAddressBundle.getString("msg"));
					}
					break;
				case 3:
					//币种列表返回后，找到当前币种ID再请求地址
					Bundle coinIDBUndle = msg.getData();
					if (coinIDBUndle.getInt("code") == 200) {
						// If several coins share the shortname the last one wins; if none matches,
						// mCoinID keeps its prior value (0 at first) and the address request still
						// goes out.
						for (int i = 0; i < mCoinMsgModel.size(); i++) {
							if (mCoinMsgModel.get(i).getShortname().equals(mCoinShortName)) {
								mCoinID = mCoinMsgModel.get(i).getId();
							}
						}
						// The address list is requested only after the coin list, so that case 2
						// has cached coins to merge the addresses into.
						BaseApplication.getHttpQueues().add(getCoinAddress());
					} else if (coinIDBUndle.getInt("code") == 401
							|| coinIDBUndle.getInt("code") == 402) {
						ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
						UserInfoModel.getInstance().resetLogin();
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					} else {
						ToastUtil.show(mContext, coinIDBUndle.getString("msg"));
					}
					break;
				//其他情况交给NetRequest处理
				default:
					// Message codes other than 0 to 3, such as those posted from the error
					// listeners, are passed on with their raw what value.
					NetRequest.showLoading(mContext, null, msg.what);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_coin_charge_new);
		mContext = this;
		// initView does all of the setup and starts the request chain; initData has no body.
		initView();
		initData();

	}

	//初始化界面
	private void initView() {
 		mChrgaeEwm = (TextView) findViewById(R.id.coin_charge_erw);
		mImgEwm = (ImageView) findViewById(R.id.img_ewm);
		mCoinAddress = (TextView) findViewById(R.id.coin_address);
		mCopyAddress = (Button) findViewById(R.id.copy_address);
		mShareEwm = (Button) findViewById(R.id.share_ewm);
		mChargeCoinRemind = (TextView) findViewById(R.id.coin_charge_remind);
		mCoinAddressModel = new CoinAddressModel();
		mModel = new ChargeCoinModel();
		mCopyAddress.setOnClickListener(this);
		mChargeCoinRemind.setOnClickListener(this);
		mShareEwm.setOnClickListener(this);
		mImgEwm.setOnClickListener(this);
		mCoinAddressList = new ArrayList<>();
 		mCoinMsgModel = new ArrayList<>();
		setMidImgShow(1);
		// The intent must carry a shortname extra: equals is called on it directly, and it also
		// feeds the bar title and the remind text.
		if (getIntent() != null) {
 			mCoinName = getIntent().getStringExtra("name");
 			mCoinShortName = getIntent().getStringExtra("shortname");
			if (mCoinShortName.equals("BTC")) {
				mType = 1;
			} else if (mCoinShortName.equals("LTC")) {
				mType = 2;
			} else {
				mType = 3;
			}
 		}
 		setOptionShow(true);
		//设置充值记录按钮
		setRightImg(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 				// mCoinID stays 0 until the coin list reply resolves it. mCoinName remains the
 				// intent's name even after a popup switch, while mCoinShortName changes.
 				mIntent = new Intent(mContext, ChargeCoinRecordActivity.class);
				mIntent.putExtra("COIN_ID",mCoinID);
				mIntent.putExtra("coinName",mCoinName);
				startActivity(mIntent);

			}
		}, getResources().getDrawable(R.mipmap.option));

		//点击充值按钮，获取所有可用的充值币种
		setBarTitle(mCoinShortName + "充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});

		//请求币种ID与币种名
		BaseApplication.getHttpQueues().add(getCoinBaseMsg());
		// updateRemind reads the field mCoinShortName, so it must run after that field is set from
		// the intent.
		updateRemind(mCoinShortName);
	}


	/**
	 * Shows a given address and its QR image. An empty address leaves the image unchanged because
	 * getImg returns null, and isHaveAddress is set to true only for a non-empty address.
	 */
	public void setmImgEwm(String coinAddress) {

		if (!StringUtil.isEmpty(coinAddress)) {
			isHaveAddress=true;
			mChrgaeEwm.setVisibility(View.VISIBLE);
		}
		//置顶显示此虚拟币的地址
		mCoinAddress.setText(coinAddress + "");
		//设置中间显示此币种充值二维码
		Bitmap img = getImg(coinAddress);
		if (img != null) {
			mImgEwm.setBackground(null);
			Bitmap bitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight());
			Bitmap.createScaledBitmap(bitmap, 150, 150, false);
			mImgEwm.setImageBitmap(bitmap);
		}

	}

	//币种二维码地址接口
	public void getAddress(int position) {
		// Sends the position, as text, as the coinid of a single-address request; the reply
		// reaches handler case 1, which stores it for mCoinID.
		BaseApplication.getHttpQueues().add(getCoinMsg(position + ""));
	}

	@Override
	public void onClick(View v) {
		// Skips the click when isFastClick reports a rapid repeat tap. Clicks on the remind text
		// also arrive here but match no case.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.share_ewm:
				// Share and copy act on the address text on screen, so they do nothing while it is
				// empty, as when the coin has no address yet.
				String coinAddressEwm = mCoinAddress.getText().toString();
				if (!StringUtil.isEmpty(coinAddressEwm)) {
					showShare(coinAddressEwm);
 				}
				break;
			case R.id.copy_address:
				String coinAddress = mCoinAddress.getText().toString();
				if (!StringUtil.isEmpty(coinAddress)) {
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(coinAddress);
					ToastUtil.show(mContext, getResources().getString(R.string.text_copy_sucess));
				}
				break;
			case R.id.img_ewm:
				// isHaveAddress is true while the selected coin lacks an address, so tapping the
				// placeholder image requests one for mCoinID.
				if (isHaveAddress) {
 					BaseApplication.getHttpQueues().add(getCoinMsg(mCoinID + ""));
				}
				break;
		}
	}

	/**
	 * 弹出分享的窗口
	 */
	private void showShare(String string) {
		// The SDK is initialised before each one-key share; the shared text is the address, and
		// the app name is given as the site.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setText(string);
		oks.setSite(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(mContext);
	}

	/**
	 * 获取币种ID与币种名
	 *
	 * @return
	 */
	public JsonObjectRequest getCoinBaseMsg() {
		// Lists coins with an empty parameter map and, unlike the two address requests, sends no
		// signature or access key.
		params = new TreeMap<>();
 		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/getCoinList.shtml?%s", NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 200) {
						// data is a string holding a JSON array. Each item's coinid, coinname and
						// shortname are appended to mCoinMsgModel without clearing it first.
						JSONArray array = new JSONArray(response.getString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ChargeCoinModel model = new ChargeCoinModel();
							model.setId(object.getInt("coinid"));
							model.setName(object.getString("coinname"));
							model.setShortname(object.getString("shortname"));
							mCoinMsgModel.add(model);
						}
					}
					// Posts what 3 with the code whether or not it was 200, so the handler also
					// covers error codes; a parse exception is only printed and posts nothing.
					Message message = handler.obtainMessage();
					message.what = 3;
					Bundle bundle = new Bundle();
					bundle.putInt("code", response.getInt("code"));
					message.setData(bundle);
					handler.sendMessage(message);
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
		// The request is only built here; the caller adds it to the shared queue.
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;

	}

	/**
	 * 获取所有币种地址接口
	 *
	 * @return
	 */
	public JsonObjectRequest getCoinAddress() {
		// Starts the loading indicator that the handler's dismissLoading ends when the reply
		// arrives.
		showLoading("");
 		params = new TreeMap<>();
 		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/GetVCAddressList.shtml?%s", NUtil.getParams(params)));
		// Signs the empty, sorted params with the user's access and secret keys using MD5, and
		// sends the access key with the signature.
		jsonObjectRequest = new CookieJsonRequest(
				SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
						UserInfoModel.getInstance().getSecretKey(), params, "MD5"),
				UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") == 200) {
								// Each item supplies fcoinid, fshortname (used for both name and
								// shortname) and fadderess; entries go to mCoinAddressList for
								// case 2 to merge by id.
								JSONArray array = new JSONArray(response.getString("data"));
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									ChargeCoinModel model = new ChargeCoinModel();
									model.setId(object.getInt("fcoinid"));
									model.setName(object.getString("fshortname"));
									model.setShortname(object.getString("fshortname"));
									model.setAddress(object.getString("fadderess"));
									mCoinAddressList.add(model);
								}
							}

							// A parse exception is printed and no message is posted, so the
							// handler is never reached for that reply.
							Message message = handler.obtainMessage();
							message.what = 2;
							mBundle = new Bundle();
							mBundle.putInt("code", response.getInt("code"));
							message.setData(mBundle);
							handler.sendMessage(message);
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

	/**
	 * 获取币种对应的地址
	 *
	 * @return
	 */
	public JsonObjectRequest getCoinMsg(String id) {
 		// params is a TreeMap, so its keys stay sorted. The same map feeds both the MD5 signature
 		// and the query string, so coinid must be put before signing.
 		params = new TreeMap<>();
		params.put("coinid", id);
		final String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
				UserInfoModel.getInstance().getSecretKey(), params, "MD5");
 		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/GetVCAddress.shtml?%s", NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(sign,
				UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") == 200) {
								//获取单个地址
								JSONObject object = new JSONObject(response.getString("data"));
								mModel.setAddress(object.getString("fadderess"));
							}

							Message message = handler.obtainMessage();
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("code", response.getInt("code"));
							// Both code and msg go to the handler so that its error branch can
							// toast the server's message.
							bundle.putString("msg", response.getString("msg"));
							message.setData(bundle);
							handler.sendMessage(message);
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

  	/**
	 * 获取二维码图片
	 *
	 * @return
	 */
	private Bitmap getImg(String string) {
		// Returns a QR bitmap of the string, requested at size 400, or null for an empty string or
		// a WriterException, so callers must handle null.
		if (!StringUtil.isEmpty(string)) {
			try {
				return EncodingHandler.createQRCode(string, 400);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

 	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {

	}

	/*
	 *点击切换币种时弹出popupwindow
	 */
	private void showPopupWindow(View v) {
		// popupWidth is reset to 110 dp in pixels on every call. The layout listener below updates
		// it only after the window is laid out, so offsetX here uses the 110 dp value.
		popupWidth = ScreenUtil.dip2px(mContext, 110);

		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lay_kline, null);
		final ListView listview = (ListView) contentView.findViewById(R.id.kline_list);
 		// The list shows the cached coins, so the user can pick only from coins fetched so far.
 		listview.setAdapter(new NewCoinChargeAdapter(mContext, mCoinMsgModel,"充值"));
		// The last argument makes the window focusable, so it takes touches and can be dismissed
		// by touching outside it.
		final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCoinID = mCoinMsgModel.get(position).getId();
				mCoinShortName = mCoinMsgModel.get(position).getShortname();
				// The second setBarTitle call registers the click listener again, so the title
				// keeps opening this popup after a switch.
				setBarTitle(mCoinMsgModel.get(position).getShortname() + "充值");
				setBarTitle(mCoinMsgModel.get(position).getShortname() + "充值 ",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPopupWindow(v);
							}
						});
				//根据所选币种刷新地址与二维码
				for (int i = 0; i < mCoinMsgModel.size(); i++) {
					if (mCoinMsgModel.get(i).getId() == mCoinID) {
 						mAddress = mCoinMsgModel.get(i).getAddress();
						// This follows the same rule as handler case 2. An empty cached address
						// shows the placeholder and sets isHaveAddress so that a tap fetches one;
						// otherwise the QR of the cached address is drawn with no request.
						if (StringUtil.isEmpty(mAddress)) {
							isHaveAddress = true;
							mImgEwm.setBackground(null);
 							mImgEwm.setImageBitmap(null);
							mImgEwm.setBackgroundDrawable(mContext.getResources()
									.getDrawable(R.mipmap.icon_get_coin_address));// 设置按钮背景图片
							mChrgaeEwm.setText("");
							mCoinAddress.setText("");
						} else {

							isHaveAddress = false;
							mCoinAddress.setText(mAddress);
							mImgEwm.setBackground(null);
							mImgEwm.setImageBitmap(getImg(mAddress));//二维码
							mChrgaeEwm.setText(mContext.getResources()
									.getString(R.string.text_smerw));
						}
					}
				}
	 			updateRemind(mCoinShortName);
				window.dismiss();
			}
		});
		window.setTouchable(true);
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});

 		window.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_bank_abc));
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
 						// The listener removes itself after the first layout, so popupWidth is
 						// updated only once per window.
 						contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						popupWidth = contentView.getWidth();
					}
				});
		int barWidth = v.getWidth();
		// Centres the popup under the title bar, shifted 25 px right; with popupWidth 330 and
		// barWidth 200, offsetX = -(165 - 100) + 25 = -40.
		int offsetX = -(popupWidth / 2 - barWidth / 2) + 25;
 		window.showAsDropDown(v, offsetX, 0);
	}

 	/**
	 * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
	 * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
	 *
	 * @param anchorView  呼出window的view
	 * @param contentView window的内容布局view
	 * @return window显示的左上角的xOff, yOff坐标
	 */
	private static int[] calculatePopWindowPos(View anchorView, View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
		final int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
		// Measuring with UNSPECIFIED gives the content's natural size before the window is shown.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 计算contentView的高宽
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}


	/**
	 * Only calls super, so the login result with request code 10005 started by the handler gets no
	 * handling in this class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据需求获取币种名，更新当前界面币种的提示语
     */
	private void updateRemind(String coinName)
	{
		// Chooses the text from the field mCoinShortName rather than the coinName parameter; both
		// callers pass that same field. BTC, LTC and ETC use string resources, and any other coin
		// gets an inline text built around its shortname.
		if (mCoinShortName.equals("BTC")) {
			mChargeCoinRemind.setText(getResources().getString(R.string.text_charge_coin_remind1));
		} else if (mCoinShortName.equals("LTC")) {
			mChargeCoinRemind.setText(getResources().getString(R.string.text_charge_coin_remind2));
		} else if (mCoinShortName.equals("ETC")){
			mChargeCoinRemind.setText(getResources().getString(R.string.text_charge_coin_remind3));
		}else {
			mChargeCoinRemind.setText("您充值"+mCoinShortName+"到上述地址后，需要整个"+mCoinShortName+"网络节点的确认，为了快速到账，您可以向"+mCoinShortName+"网络支付少量的手续费。到账时间一般是10分钟-60分钟之间。最小充值数量是：0.0001，您的"+mCoinShortName+"地址不会改变，可以重复充值。如有疑问，请联系:400-000-0000。");
		}
	}

}
