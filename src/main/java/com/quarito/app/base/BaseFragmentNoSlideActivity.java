/*
 * A base FragmentActivity that gives each screen a custom action bar, a tinted status bar, the
 * saved app language, an optional Volley request queue and several loading indicators. onCreate
 * tints the status bar. When the app status marks a restored process, it sends the user to the
 * splash screen. Otherwise it applies the saved language, inflates the bar, and hides the back and
 * option buttons. The public setters look up views inside m_bar_view, so they work only after that
 * normal onCreate branch has run. Lifecycle callbacks keep the static foreground flags, report to
 * the Umeng analytics agent, and cancel or stop the request queue.
 */
package com.quarito.app.base;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.util.SpfHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import net.steamcrafted.loadtoast.LoadToast;

/**
 * 基础Activity 包含Progressbar loading 网络请求 以及 Bar头的封装
 */
public class BaseFragmentNoSlideActivity extends FragmentActivity {

	/**
	 * Each showLoadToast call replaces this toast, so errorLoadToast and successLoadToast act on
	 * the latest one and do nothing while it is null.
	 */
	private LoadToast m_loadToast = null;
	private RequestQueue m_requestQueue;
	/**
	 * Set only by initRequest(true), and request() drops every request while it is false. The
	 * queue is therefore never used before Volley.newRequestQueue has created it.
	 */
	private boolean m_isRequest;
	public ImageView mRightImg;
	public LinearLayout mAlarmLay;
	public LinearLayout ll_right_text;
    public LinearLayout otc_asset_bar;
	/**
	 * Inflated once in initActBar. It stays null on the protectApp path, because that branch never
	 * builds the bar.
	 */
	private View m_bar_view;
	private Loading m_loading;

	private TextView tv_right_content;
    private TextView otc_asset_button;

	public ImageView alarm_clock_img;
    public ImageView star_icon;
	private SweetAlertDialog m_sweetLoading = null;

	public static boolean mIsToSpla = true;
	//app是否在前台激活状态
	public static boolean isForeground;
	/**
	 * Shared by every activity that extends this class. onStop clears it only when no process of
	 * this package is in the foreground, and onResume sets it back.
	 */
	static boolean isActive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The translucent flags let the status and navigation bars overlay the content.
		// SystemBarTintManager then paints a view behind the status bar in kline_top_color. Below
		// KitKat none of this runs and tintManager stays null.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    	tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
	    	tintManager.setStatusBarTintEnabled(true);
	    }

		// -1: the app process was killed and restored
		if (BaseApplication.mAppStatus == -1) {
			protectApp();
		} else {
			// The locale is updated before the bar is inflated, so the bar's resources resolve in
			// the chosen language. setOptionShow and setBackShow read m_bar_view, so they must
			// follow initActBar.
			choiseLan();
			initActBar();
			setOptionShow(false);
			setBackShow(false);
		}
	}

	/**
	 * Restarts the app from the splash screen, and finish() removes this activity so Back cannot
	 * return to it. It is protected so subclasses can replace the recovery step.
	 */
	protected void protectApp() {
		startActivity(new Intent(this, SplashActivity.class));
		finish();
	}

    /**
     * Repeats the status-bar tint from onCreate, then gives the bar a white background and a black
     * title. It needs m_bar_view, so it must run after onCreate took the normal branch.
     */
    public void setBlackTopLab(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        RelativeLayout relativeLayout = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        TextView textView = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
        textView.setTextColor(getResources().getColor(R.color.black));
    }

	private void initActBar() {
		ActionBar m_actionBar = getActionBar();
		ActionBar.LayoutParams m_layoutParams = new ActionBar.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				Gravity.CENTER);
		// The bar is inflated with the application context. The two lookups that follow search the
		// activity's own content, not this bar. The setters later reassign mRightImg and mAlarmLay
		// from m_bar_view.
		m_bar_view = View.inflate(getApplicationContext(), R.layout.action_bar, null);
		mRightImg = (ImageView) findViewById(R.id.title_bar_option_img);
		mAlarmLay = (LinearLayout) findViewById(R.id.alarm_clock);

		m_actionBar.setCustomView(m_bar_view, m_layoutParams);
		m_actionBar.setDisplayShowHomeEnabled(false);
		m_actionBar.setDisplayShowTitleEnabled(false);
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the custom view is
		// the bar's sole content.
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setDisplayShowCustomEnabled(true);

		m_bar_view.findViewById(R.id.backbg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Instrumentation.sendKeyDownUpSync cannot be called from the main thread,
						// so a background thread injects the Back key. The key then goes through
						// the activity's normal back handling, and MainActivity.mIsDewsDetail is
						// reset. Any failure is only logged.
						new Thread() {
							@Override
							public void run() {
								try {
									Instrumentation inst = new Instrumentation();
									inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
									MainActivity.mIsDewsDetail = false;
								} catch (Exception e) {
									Log.e("Exception when onBack", e.toString());
								}
							}
						}.start();
					}
				});
	}

	/**
	 * Takes a color resource id, not a color value; setBar_color does the same.
	 */
	public void changeBarcolor(int color){
		RelativeLayout relativeLayout = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);
		relativeLayout.setBackgroundColor(getResources().getColor(color));
	}


	public void setvisactionbar(){
		m_bar_view.setVisibility(View.GONE);
	}

	/**
	 * Shows the alarm area, sets its icon from resId and attaches the click listener to the whole
	 * container. mAlarmLay and alarm_clock_img are then refreshed from the bar.
	 */
	public void setmAlarmLayVis(OnClickListener onClickListener,int resId) {
		mAlarmLay = (LinearLayout) m_bar_view.findViewById(R.id.alarm_clock);
		alarm_clock_img = (ImageView) m_bar_view.findViewById(R.id.alarm_clock_img);
		mAlarmLay.setVisibility(View.VISIBLE);
		alarm_clock_img.setImageResource(resId);
		m_bar_view.findViewById(R.id.alarm_clock).setOnClickListener(onClickListener);
	}
	public void setmAlarmLayshow() {
		mAlarmLay = (LinearLayout) m_bar_view.findViewById(R.id.alarm_clock);
		mAlarmLay.setVisibility(View.VISIBLE);
	}

	/**
	 * ll_right_text is assigned only in set_right_text_gone, so that method has to run before this
	 * one. The listener is attached to the text view, not to the layout.
	 */
	public void set_right_text(OnClickListener onClickListener){
		ll_right_text.setVisibility(View.VISIBLE);
		tv_right_content = (TextView) m_bar_view.findViewById(R.id.tv_right_content);
		tv_right_content.setOnClickListener(onClickListener);
	}
    /**
     * Like set_right_text, this needs set_otc_asset_text_gone to have assigned otc_asset_bar
     * first.
     */
    public void set_otc_asset_text(OnClickListener onClickListener){
        otc_asset_bar.setVisibility(View.VISIBLE);
        otc_asset_button = (TextView) m_bar_view.findViewById(R.id.otc_asset_button);
        otc_asset_button.setOnClickListener(onClickListener);
    }
    public void set_otc_asset_text_gone(){
        otc_asset_bar = (LinearLayout) m_bar_view.findViewById(R.id.otc_asset_bar);
        otc_asset_bar.setVisibility(View.GONE);
    }
	public void set_right_text_gone(){
		ll_right_text = (LinearLayout) m_bar_view.findViewById(R.id.ll_right_text);
		ll_right_text.setVisibility(View.GONE);
	}

	public void setmAlarmLayGone() {
		mAlarmLay = (LinearLayout) m_bar_view.findViewById(R.id.alarm_clock);
		mAlarmLay.setVisibility(View.GONE);
	}

	/**
	 * Makes the icon visible, but onCreate left its title_bar_option container INVISIBLE. Callers
	 * also need setOptionShow(true) before the icon appears. The click goes to the container.
	 */
	public void setRightImg(OnClickListener onClickListener, int resId) {
		mRightImg = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
		mRightImg.setVisibility(View.VISIBLE);
		mRightImg.setImageResource(resId);
		m_bar_view.findViewById(R.id.title_bar_option).setOnClickListener(onClickListener);
	}

	/**
	 * Points mRightImg at star_icon, so later uses of mRightImg reach the star rather than the
	 * option icon. Here the click is attached to the icon itself.
	 */
	public void setRightImgsecond(OnClickListener onClickListener, int resId) {
		mRightImg = (ImageView) m_bar_view.findViewById(R.id.star_icon);
		mRightImg.setVisibility(View.VISIBLE);
		mRightImg.setImageResource(resId);
		m_bar_view.findViewById(R.id.star_icon).setOnClickListener(onClickListener);
	}

	/**
	 * Differs from setMidEventcenter only in which view receives the click: title_bar_bg here,
	 * top_center_title_lay there.
	 */
	public void setMidEvent(OnClickListener onClickListener, Drawable drawable) {
		m_bar_view.findViewById(R.id.title_bar_bg).setOnClickListener(onClickListener);
		ImageView m_imageView = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageDrawable(drawable);
	}

	public void setMidEventcenter(OnClickListener onClickListener, Drawable drawable) {
		m_bar_view.findViewById(R.id.top_center_title_lay).setOnClickListener(onClickListener);
		ImageView m_imageView = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageDrawable(drawable);
	}

	public void setMidImgShow(boolean flag) {
		if (!flag)
			m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
		else
			m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.VISIBLE);
	}

	public void setBarTitle(String content) {
		TextView m_textView = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
		m_textView.setText(content);
	}

	public void setBarTitle(String content ,OnClickListener onClickListener) {
		TextView m_textView = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
		m_textView.setText(content);
		m_textView.setOnClickListener(onClickListener);
	}

	public void setBarTitlecolor(int color){
		TextView m_textView = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
		m_textView.setTextColor(getResources().getColor(color));
	}

	public void setRightImg(Drawable drawable) {
		ImageView m_imageView = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
		m_imageView.setImageDrawable(drawable);
	}

	public void setmRightImgsecond(Drawable drawable) {
		ImageView m_imageView = (ImageView) m_bar_view.findViewById(R.id.star_icon);
		m_imageView.setImageDrawable(drawable);
	}

	/**
	 * INVISIBLE keeps the button's space in the layout, while setWebBackShow uses GONE and removes
	 * it.
	 */
	public void setBackShow(boolean flag) {
		if (!flag)
			m_bar_view.findViewById(R.id.backbg).setVisibility(View.INVISIBLE);
		else
			m_bar_view.findViewById(R.id.backbg).setVisibility(View.VISIBLE);
	}

	public void setBar_color(int color){
		RelativeLayout relativeLayout = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);
		relativeLayout.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * The listener is attached only when the button is shown. Hiding it leaves any earlier
	 * listener in place.
	 */
	public void setWebBackShow(boolean flag,OnClickListener onClickListener) {
		if (!flag)
			m_bar_view.findViewById(R.id.web_backbg).setVisibility(View.GONE);
		else{
			m_bar_view.findViewById(R.id.web_backbg).setVisibility(View.VISIBLE);
			m_bar_view.findViewById(R.id.web_backbg).setOnClickListener(onClickListener);
		}
	}

	public void setTitleLogoShow(boolean flag) {
		if (!flag)
			m_bar_view.findViewById(R.id.title_bar_title_logo).setVisibility(View.GONE);
		else
			m_bar_view.findViewById(R.id.title_bar_title_logo).setVisibility(
					View.VISIBLE);
	}

	public void setOptionShow(boolean flag) {
		if (!flag)
			m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.INVISIBLE);
		else
			m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.VISIBLE);
	}

	public void showMidImgUp(){
		((ImageView)m_bar_view.findViewById(R.id.title_bar_title_img)).setImageDrawable(getResources().getDrawable(R.mipmap.icon_up));
	}

	public void showMidImgDown(){
		((ImageView)m_bar_view.findViewById(R.id.title_bar_title_img)).setImageDrawable(getResources().getDrawable(R.mipmap.icon_down));
	}


	//初始化请求Queue
	public void initRequest(boolean flag) {
		// With flag false the queue stays null, and request() ignores every later request.
		if (flag) {
			m_requestQueue = Volley.newRequestQueue(this);
			m_isRequest = true;
		}
	}

	public void request(JsonObjectRequest jsonObjectRequest) {
		if (m_isRequest) {
			m_requestQueue.add(jsonObjectRequest);
		}
	}

	/**
	 * Each call creates a new dialog and replaces m_loading, so dismissLoading reaches only the
	 * most recent one.
	 */
	public void showLoading(String content) {
		m_loading = new Loading(this, R.style.Transparent2, content);
		m_loading.show();
   	}

	public void dismissLoading(){
		if(m_loading != null && m_loading.isShowing()){
			m_loading.dismiss();
		}
	}

	//loadtoast
	public void showLoadToast(String content) {
		m_loadToast = new LoadToast(this);
		m_loadToast.setText(content);
		m_loadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
		m_loadToast.setProgressColor(getResources().getColor(R.color.Main));
		m_loadToast.setTextColor(getResources().getColor(R.color.white));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Integer division places the toast below the centre. For example, a 1920-pixel-tall
		// screen gives 1920 / 2 - 20 = 940 pixels.
		m_loadToast.setTranslationY(screenHeight / 2 - 20);
		m_loadToast.show();
	}

	public void errorLoadToast(){
		if(m_loadToast != null){
			m_loadToast.error();
		}
	}


	public void successLoadToast(){
		if(m_loadToast != null){
			m_loadToast.success();
		}
	}

	public void showSweetAlert(String m_info){
		// Closes any dialog still showing, so only one progress dialog is on screen at a time.
		dismissSweetAlert();
		m_sweetLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		m_sweetLoading.getProgressHelper().setBarColor(getResources().getColor(R.color.Main));
		m_sweetLoading.setTitleText(m_info);
		// The dialog cannot be cancelled by the user, so the caller must end it with
		// dismissSweetAlert.
		m_sweetLoading.setCancelable(false);
		m_sweetLoading.show();
	}

	public void dismissSweetAlert(){
		if (m_sweetLoading != null && m_sweetLoading.isShowing()) {
			m_sweetLoading.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (m_requestQueue != null) {
			// Volley cancels only requests whose tag equals this activity; requests with other
			// tags keep running.
			m_requestQueue.cancelAll(this);
		}
		// Checked at onStop because another activity of this app may already be in front. In that
		// case isActive stays true.
		if(!isAppOnFreground()) {
			isActive = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		if (!isActive) {
			isActive = true;
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (m_requestQueue != null) {
			// Stopping the queue ends its dispatcher threads, so the queue cannot be used after
			// destruction.
			m_requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		MobclickAgent.onPause(this);
	}

	/**
	 * Returns true only if a running process with this package's name has IMPORTANCE_FOREGROUND.
	 * An empty answer from the system, or a null process list, gives false.
	 */
	public boolean isAppOnFreground(){
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void choiseLan(){
		// The stored value must be an Integer; 0 is used when the key is absent. The value is also
		// copied to NormalPar.M_LOCAL_LAN for other code to read.
		int m_lan = (Integer) SpfHelper.getParam(this, "language_choice", 0);
		NormalPar.M_LOCAL_LAN = m_lan;
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String countryCode = Locale.getDefault().getCountry();

		// 0 follows the device country, 1 forces simplified Chinese, 2 forces Taiwan and 3 or any
		// other value uses US English. For example, a stored 0 on a device whose country is TW
		// selects Locale.TAIWAN, and country DE falls through to Locale.US.
		switch (m_lan){
			case 0:
				if(countryCode.equals(Locale.SIMPLIFIED_CHINESE.getCountry())){
					configuration.locale =  Locale.SIMPLIFIED_CHINESE;
				}else if(countryCode.equals(Locale.TAIWAN.getCountry())){
					configuration.locale = Locale.TAIWAN;
				}else{
					configuration.locale =  Locale.US;
				}
				break;
			case 1:
				configuration.locale =  Locale.SIMPLIFIED_CHINESE;
				break;
			case 2:
				configuration.locale =  Locale.TAIWAN;
				break;
			case 3:
				configuration.locale =  Locale.US;
				break;
			default:
				configuration.locale =  Locale.US;
				break;
		}
		// Writes the changed locale into this Resources object, so strings loaded afterwards use
		// it.
		resources.updateConfiguration(configuration, dm);
	}

    /**
     * Shows exactly one of base_lay_white and base_lay_container; the other is set to GONE.
     */
    public void setTopMaskVis(boolean isShow){
        if (isShow){
            m_bar_view.findViewById(R.id.base_lay_white).setVisibility(View.VISIBLE);
            m_bar_view.findViewById(R.id.base_lay_container).setVisibility(View.GONE);
        }else {
            m_bar_view.findViewById(R.id.base_lay_white).setVisibility(View.GONE);
            m_bar_view.findViewById(R.id.base_lay_container).setVisibility(View.VISIBLE);
        }
    }

	private void setCostomMsg(String info){
	}

	/**
	 * Created in onCreate and again in setBlackTopLab on KitKat or later. It stays null on older
	 * versions.
	 */
	private SystemBarTintManager tintManager;
}
