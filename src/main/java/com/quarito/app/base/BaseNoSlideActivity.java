/*
 * Base screen with an AppCompat support action bar inflated from action_bar and tinted with
 * kline_top_color. On create it takes one of two branches. When BaseApplication.mAppStatus is -1
 * it sends the user to SplashActivity in a fresh task. Otherwise it applies the saved language and
 * installs the custom bar. Title, image, option and colour setters all work on m_bar_view, so they
 * need that second branch of onCreate to have run. Lifecycle hooks keep this class's own static
 * isForeground and isActive flags, apart from those of the other base class, and report resume and
 * pause to Umeng.
 */
package com.quarito.app.base;

import static android.os.Build.VERSION_CODES.KITKAT;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.view.SwipeBackLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.loadtoast.LoadToast;

public class BaseNoSlideActivity extends AppCompatActivity {

    /**
     * Static, so shared by every instance of this class; it is true between onResume and onPause
     * of whichever instance ran last.
     */
    public static boolean isForeground = false;
    private boolean m_isRequest = false;

    private ActionBar m_actionBar = null;
    private View m_bar_view = null;
    public ImageView mRightImg;

    /**
     * Static flag, cleared in onStop when no foreground process of this package exists, and set
     * again in onResume.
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
    protected SwipeBackLayout layout;
    /**
     * Set to this activity in onCreate, so subclasses and anonymous listeners can use it as their
     * Context.
     */
    public   Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext=BaseNoSlideActivity.this;
        // From KitKat on, the status and navigation bars are translucent and the tint view paints
        // the status bar area in kline_top_color; below that, tintManager stays null.
        if (Build.VERSION.SDK_INT >= KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // create our manager instance after the content view is set
            tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        // A status of -1 skips language and bar setup, leaving m_bar_view null, and protectApp
        // finishes this activity.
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
        // CLEAR_TASK together with NEW_TASK empties the current task before the splash screen
        // starts, so Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    /**
     * Repeats the onCreate tint with a fresh SystemBarTintManager and also paints the bar
     * container, so the status bar and action bar share kline_top_color; m_bar_view must already
     * exist.
     */
    public void setKlineTopColor() {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // create our manager instance after the content view is set
            tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintColor(getResources().getColor(
                    R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        ((RelativeLayout)m_bar_view.findViewById(R.id.base_lay_container)).setBackgroundColor(getResources().getColor(R.color.kline_top_color));
    }

    private void initActBar() {
        dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The theme must supply an action bar, because getSupportActionBar returns null otherwise
        // and the calls below use the result directly.
        m_actionBar = getSupportActionBar();

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Inflated with no parent; the MATCH_PARENT params passed to setCustomView then make it
        // fill the bar.
        m_bar_view = getLayoutInflater().inflate(R.layout.action_bar, null);

        m_actionBar.setCustomView(m_bar_view, params);
        m_actionBar.setDisplayShowHomeEnabled(false);
        m_actionBar.setDisplayShowTitleEnabled(false);

        // setDisplayOptions replaces every option with DISPLAY_SHOW_CUSTOM alone, so the home icon
        // and title stay hidden.
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setDisplayShowCustomEnabled(true);

        mRightImg = (ImageView) findViewById(R.id.title_bar_option_img);

        m_bar_view.findViewById(R.id.backbg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation.sendKeyDownUpSync may not run on the main thread, so a
                // background thread injects the BACK key, which reaches onBackPressed like a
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
     * 设置标题内容
     * @param title
     */
    public void setBarTitle(String title) {
        ((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setText(title);
    }
    /**
     * 设置标题内容
     * @param title
     */
    public void setBarTitle(String title,OnClickListener listener) {
        ((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setText(title);
        ((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setOnClickListener(listener);
    }




    /**
     * Only paints the bar container with login_top_color; it changes no visibility.
     */
    public void setBarShow() {
        ((RelativeLayout)m_bar_view.findViewById(R.id.base_lay_container)).setBackgroundColor(getResources().getColor(R.color.login_top_color));
    }

    /**
     * Uses mRightImg as set in initActBar, then sets the drawable on the same id found inside
     * m_bar_view.
     */
    public void setRightImg(Drawable drawable) {
        mRightImg.setVisibility(View.VISIBLE);
        ((ImageView)m_bar_view.findViewById(R.id.title_bar_option_img)).setImageDrawable(drawable);
    }
    /**
     * Re-reads mRightImg from m_bar_view before showing it. The listener goes on the
     * title_bar_option container rather than the image, so the whole option area takes the click.
     */
    public void setRightImg(OnClickListener listener,Drawable drawable) {
        mRightImg=((ImageView)m_bar_view.findViewById(R.id.title_bar_option_img));
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageDrawable(drawable);
        m_bar_view.findViewById(R.id.title_bar_option).setOnClickListener(listener);
    }
    //设置图片
    public void setMidImgShow(int position) {
        // 0 and -1 hide the middle title image and 1 shows it; any other value leaves it as it
        // was.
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

    /**
     * INVISIBLE keeps the back area's space, so the title does not shift when it is hidden.
     */
    public void setBackShow (boolean isShow){
        if (!isShow) {
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.INVISIBLE);
        }else {
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Like setBackShow, this keeps the option area's space when hidden.
     */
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
        // Each call creates a new dialog and overwrites m_loading without closing the previous
        // one, so dismissLoading reaches only the latest.
        m_loading = new Loading(BaseNoSlideActivity.this,R.style.Transparent2,textHint);
        m_loading.show();
    }
    /**
     * Same as the String version, with the text read from a string resource, so it follows the
     * locale chosen in choiseLan.
     */
    public void showLoading( int resId) {
        m_loading = new Loading(BaseNoSlideActivity.this,R.style.Transparent2,getResources().getString(resId));
        m_loading.show();
    }
    /**
     * Does nothing if no dialog was shown or the last one is already closed.
     */
    public void dismissLoading() {
        if ( m_loading != null && m_loading.isShowing() ) {
            m_loading.dismiss();
        }
    }
    /**
     * The toast is moved down by a quarter of the display height; 1280 pixels gives 320.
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
     * error and success act on the most recent LoadToast and do nothing when none was shown.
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
    /**
     * Closing any open dialog first keeps at most one SweetAlertDialog from this activity on
     * screen.
     */
    public void showSweetAlert(String textTitle) {
        dismissSweetAlert();
        m_sweetLoading = new SweetAlertDialog(BaseNoSlideActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        m_sweetLoading.getProgressHelper().setBarColor( getResources().getColor(R.color.Main) );
        m_sweetLoading.setTitleText(textTitle);
        // Not cancelable, so Back cannot close it; only dismissSweetAlert does.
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

        // Paired with MobclickAgent.onPause in onPause to track the session.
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
        // IMPORTANCE_FOREGROUND; a null list counts as background.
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
     * 0 follows the device country: CN gives simplified Chinese, TW gives Taiwan Chinese, and
     * anything else US English. 1, 2 and 3 force those three, and other values give US English.
     */
    private void choiseLan() {
        // 读取之前保存的语言种类
        int lan = (Integer) SpfHelper.getParam(this, "language_choice", 0);
        NormalPar.M_LOCAL_LAN = lan;
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only the country code is compared, so an English-language device with country TW still
        // gets Taiwan Chinese.
        String language = Locale.getDefault().getCountry();
        switch (lan)
        {
            case 0:
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                } else if (language.equals(Locale.TAIWAN.getCountry())) {

                    config.locale = Locale.TAIWAN;
                } else {

                    config.locale = Locale.US;
                }
                break;
            case 1:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale = Locale.TAIWAN;
                break;
            case 3:
                config.locale = Locale.US;
                break;
            default:
                config.locale = Locale.US;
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
