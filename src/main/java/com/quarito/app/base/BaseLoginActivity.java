/*
 * Base screen for login-style activities. On create it tints the status bar, then takes one of two
 * branches. When BaseApplication.mAppStatus is -1 it sends the user to SplashActivity in a new,
 * cleared task. Otherwise it applies the saved language and installs a custom action bar inflated
 * from action_bar_login. The bar setters all read views out of m_bar_view, so they only work after
 * that second branch has run. A Loading dialog, a LoadToast and a SweetAlertDialog each sit in
 * their own field, so a later dismiss or result call reaches the last one shown.
 */
package com.quarito.app.base;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.util.SpfHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.loadtoast.LoadToast;

public class BaseLoginActivity extends SwipeBackActivity {

	/**
	 * Static, so one value is shared by every instance of this class; it is true between onResume
	 * and onPause of whichever instance ran last.
	 */
	public static boolean isForeground = false;
	private boolean m_isRequest = false;

	private ActionBar m_actionBar = null;
	private View m_bar_view = null;	
	public ImageView mRightImg;

	/**
	 * Static flag, cleared in onStop when no process of this package is at foreground importance,
	 * and set again on the next onResume.
	 */
	static boolean isActive = true;
	public static boolean mIsToSpla = true;
	private Date mInData;
	private Date mOutData;
	SimpleDateFormat dfs;

	private Instrumentation inst;
	private RelativeLayout mContainer;
	
	private SweetAlertDialog m_sweetLoading = null;
	private LoadToast m_loadToast = null;
	private Loading m_loading = null;
	private SystemBarTintManager tintManager;
	private DisplayMetrics metric = null;
	private long diff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// tintManager is only created from KitKat on, and setGuideBarColor and
		// setBarRecommendColor use it without a check, so they rely on this branch having run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			// create our manager instance after the content view is set
			tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintColor(getResources().getColor(
					R.color.new_top_black));
			tintManager.setStatusBarTintEnabled(true);
		}
		// A status of -1 skips language and action bar setup, which leaves m_bar_view null;
		// protectApp then finishes this activity.
		if (BaseApplication.mAppStatus==-1) {
			protectApp();
		}else {
			choiseLan();
			m_isRequest = false;
			
			initActBar();
		}
		
	}

	protected void protectApp() {
		Intent intent = new Intent(this, SplashActivity.class);
		// NEW_TASK together with CLEAR_TASK removes every activity in the current task before the
		// splash screen starts, so Back cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		finish();
	}

	private void initActBar() {
		dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 m_actionBar = getActionBar();

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		// Inflated with no parent and then given MATCH_PARENT params, so the custom view fills the
		// whole action bar.
		m_bar_view = getLayoutInflater()
				.inflate(R.layout.action_bar_login, null);

		m_actionBar.setCustomView(m_bar_view, params);
		m_actionBar.setDisplayShowHomeEnabled(false);
		m_actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every option with DISPLAY_SHOW_CUSTOM alone, so the home icon
		// and the title stay hidden.
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setDisplayShowCustomEnabled(true);
		
		mRightImg = (ImageView) findViewById(R.id.title_bar_option_img);
		
		m_bar_view.findViewById(R.id.backbg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so a
				// background thread injects the BACK key, which then reaches onBackPressed like a
				// hardware press.
				new Thread(){
					public void run() {
					try {
					// 模拟按下返回键
					 inst = new Instrumentation();
	                  inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
					} catch (Exception e) {
					Log.e("Exception when onBack",e.toString());
					}
				};
				}.start();
			}
		});
	}

	/**
	 * Turns both the status bar tint and the bar background white.
	 */
	public void setGuideBarColor() {
		// enable status bar tint
		tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
		((RelativeLayout)m_bar_view.findViewById(R.id.base_lay_container)).setBackgroundColor(getResources().getColor(R.color.white));
	}
	/**
     * 设置标题内容
     * @param title
     */
	public void setBarTitle(String title) {
		((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setText(title);
	}
	
	/**
	 * GONE takes the back area out of the layout, whereas setBackShow(false) uses INVISIBLE and
	 * keeps its space.
	 */
	public void setBackInVis(){
		((LinearLayout)m_bar_view.findViewById(R.id.backbg)).setVisibility(View.GONE);
	}
	public void setBarLoginColor() {
		((RelativeLayout)m_bar_view.findViewById(R.id.base_lay_container)).setBackgroundColor(getResources().getColor(R.color.white));
	}
	public void setBarRecommendColor() {
		// enable status bar tint
		tintManager.setStatusBarTintColor(getResources().getColor(R.color.recommedn_top_color));
		((RelativeLayout)m_bar_view.findViewById(R.id.base_lay_container)).setBackgroundColor(getResources().getColor(R.color.recommedn_top_color));
	}
	
	  /**
	   * mRightImg comes from initActBar; the drawable is set on the same view id looked up again
	   * inside m_bar_view.
	   */
	  public void setRightImg(Drawable drawable) {
		  mRightImg.setVisibility(View.VISIBLE);
		  ((ImageView)m_bar_view.findViewById(R.id.title_bar_option_img)).setImageDrawable(drawable);
		}
	  /**
	   * Shows the right-hand text and attaches the listener; nothing here hides it again.
	   */
	  public void setRightTextVis(OnClickListener listener ) {
		  ((TextView)m_bar_view.findViewById(R.id.base_right_text)).setVisibility(View.VISIBLE);
		  ((TextView)m_bar_view.findViewById(R.id.base_right_text)).setOnClickListener(listener);
		  
		}
	  
	  /**
	   * 0 and -1 hide the middle title image and 1 shows it; any other value leaves it as it was.
	   */
	  public void setMidImgShow(int position) {
		  if (position==0) {
			  m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
		  }
		  if (position==1) {
			  m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.VISIBLE);
		  }
		  if (position==-1) {
			  m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
		  }
		}
	  
	  public View getM_bar_view() {
		return m_bar_view;
	}

	public void setBackShow (boolean isShow){
		  if (!isShow) {
			  m_bar_view.findViewById(R.id.backbg).setVisibility(View.INVISIBLE);
		  }else {
			  m_bar_view.findViewById(R.id.backbg).setVisibility(View.VISIBLE);
		  }
	  }
	  public void setOptionShow(boolean isShow) {
		  if (!isShow) {
			  m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.INVISIBLE);
		  }else {
			  m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.VISIBLE);
		  }
	}
	  
	
	/**
     * 弹出自定义loading框
     */
    public void showLoading( String textHint) {
		// Each call builds a new dialog and overwrites m_loading without closing the old one, so
		// dismissLoading reaches only the latest.
		m_loading = new Loading(BaseLoginActivity.this,R.style.Transparent2,textHint);
		m_loading.show();
    }
    
    public void dismissLoading() {
        if ( m_loading != null && m_loading.isShowing() ) {
        	m_loading.dismiss();
        }
    }
    /**
     * The toast is moved down by a quarter of the screen height; a 1920-pixel-tall display gives
     * 480.
     */
    public void showLoadToast(String textTip) {
    	m_loadToast = new LoadToast(this);
        m_loadToast.setText(textTip);
        m_loadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
		m_loadToast.setProgressColor(getResources().getColor(R.color.Main));
		m_loadToast.setTextColor(getResources().getColor(R.color.white));

		metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( metric );
		int height = metric.heightPixels; 
        m_loadToast.setTranslationY(height / 4);
        m_loadToast.show();
    }
    /**
     * error and success act on the most recent LoadToast, and do nothing if none was shown.
     */
    public void errorLoadToast() {
        if (m_loadToast != null ) {
            m_loadToast.error();
        }
    }
    public void successLoadToast () {
        if (m_loadToast != null) {
            m_loadToast.success();
        }
    }
    public void showSweetAlert(String textTitle) {
        // Any open dialog is closed before the field is overwritten, so at most one
        // SweetAlertDialog from this activity is on screen.
        dismissSweetAlert();
        m_sweetLoading = new SweetAlertDialog(BaseLoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        m_sweetLoading.getProgressHelper().setBarColor( getResources().getColor(R.color.Main) );
        m_sweetLoading.setTitleText(textTitle);
        // With cancelable false, Back cannot close it; only dismissSweetAlert does.
        m_sweetLoading.setCancelable(false);
        m_sweetLoading.show();
    }
    
    public void dismissSweetAlert() {
        if ( m_sweetLoading != null && m_sweetLoading.isShowing() ) {
            m_sweetLoading.dismiss();
        }
    }
    
  @Override
  protected void onStop() {
	  super.onStop();
	  
	    // onStop also fires when another screen of this app covers this one, so isActive is
	    // cleared and mOutData stamped only when no foreground process is found.
	    if(!isAppOnFreground())
		{
	    	isActive = false;
			mOutData = new Date(System.currentTimeMillis());
		}
		
  }

  @Override
  protected void onResume() {
    super.onResume();
    isForeground = true;
    if (!isActive) {

		isActive = true;
	}
	
		
    // The Umeng session call is paired with MobclickAgent.onPause in onPause.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    isForeground = false;
    MobclickAgent.onPause(this);
  }
  
  //判断应用是否在前台
  public  boolean isAppOnFreground()
	{
		// Looks for a running process whose name equals the package name and whose importance is
		// IMPORTANCE_FOREGROUND; a null process list counts as background.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses)
		{
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		return false;
	}
  /**
   * Reads the saved choice (default 0) into NormalPar.M_LOCAL_LAN and sets the matching locale.
   * With 0 the device country decides: CN gives simplified Chinese, TW gives Taiwan Chinese, and
   * anything else English. 1, 2 and 3 force those three, and any other value gives English.
   */
  private void choiseLan() {
	  	 // 读取之前保存的语言种类
		int lan = (Integer) SpfHelper.getParam(this, "language_choice", 0);
		NormalPar.M_LOCAL_LAN = lan;
		Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();     
        // Only the country code is compared, so a device in English with country CN still gets
        // simplified Chinese.
        String language = Locale.getDefault().getCountry();
        switch (lan)
		{
		case 0:
			if (language.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
			} else if (language.equals(Locale.TAIWAN.getCountry())) {
				
			config.locale = Locale.TAIWAN;	
			} else {
				
			config.locale = Locale.ENGLISH;	
			}
			break;
		case 1:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 2:
			config.locale = Locale.TAIWAN;
			break;
		case 3:
			config.locale = Locale.ENGLISH;
			break;
		default:
			config.locale = Locale.ENGLISH;
		}
        // This runs before initActBar inflates the bar, so the bar's resources are read in the
        // chosen language.
        resources.updateConfiguration(config, dm);
        
	}
  /**
   * Finishes this activity before the default back handling runs.
   */
  @Override
	public void onBackPressed() {
	    finish();	
		super.onBackPressed();
	}

}
