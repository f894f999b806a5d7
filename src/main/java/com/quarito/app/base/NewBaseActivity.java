/*
 * Base activity that tints the status bar, applies the saved language choice and installs an
 * inflated custom action bar whose title, back button, right image and middle image subclasses
 * change through setters. onCreate takes one of two paths: with an application status of -1 it
 * relaunches the splash screen in a cleared task, otherwise it sets the locale and then builds the
 * bar. Every bar setter therefore needs that second path to have run. It also offers three kinds
 * of progress indicator and tracks foreground state through static flags updated in the lifecycle
 * callbacks.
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
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NewBaseActivity extends SwipeBackActivity {
    /**
     * 外部判断程序是否在栈顶
     */
    public static boolean isForeground;
    public static boolean mIsToSpla = true;
    /**
     * Shared by every subclass instance; cleared in onStop only when the whole app has left the
     * foreground, and set again in onResume.
     */
    static boolean isActive = true;
    public ImageView mRightImg;
    SimpleDateFormat dfs;

    private ActionBar m_actionBar;
    private View m_bar_view;
    /**
     * Each progress indicator keeps only its latest instance; dismiss and result calls act on that
     * one and are skipped while it is null.
     */
    private SweetAlertDialog m_sweetLoading = null;
    private LoadToast m_loadToast = null;
    private Loading m_loading = null;
    /**
     * 模拟按键返回
     */
    private Instrumentation inst;
    private Date mInData = null;
    /**
     * Time the app as a whole was last seen leaving the foreground, stamped in onStop.
     */
    private Date mOutData = null;
    protected SwipeBackLayout layout;
    private boolean m_isRequest;

    private RelativeLayout mContainer;

    /**
     * 状态栏颜色
     */
    private SystemBarTintManager tintManager;
    /**
     * 设备屏幕分辨率对象
     */
    private DisplayMetrics metric;

    private long diff= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent bars let content draw underneath while the tint manager paints a coloured
        // view behind the status bar; both need KitKat or later, so older devices keep default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        // On the -1 path neither the locale nor the action bar is set up, so m_bar_view stays null
        // and the bar setters must not be used; on the other path the locale is applied before the
        // bar is inflated.
        if (BaseApplication.mAppStatus == -1) {
            /**App 被杀死了*/
            protectApp();

        } else {
            /**App住的好好的。*/
            choiseLan();
            m_isRequest = false;

            /**初始化actionbar 视图信息*/
            initActBar();


        }
    }

    protected void protectApp() {
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this one included,
        // so the splash screen starts as the only entry.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Repeats the status bar tint and also colours the bar container the same; the container part
     * needs initActBar to have run.
     */
    public void setKlineTopColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor( getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        final RelativeLayout m_lay_base = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);
        m_lay_base.setBackgroundColor(getResources().getColor(R.color.kline_top_color));


    }


    /**
     * 用户header部分视图控制
     */
    private void initActBar() {
        // Formatter down to milliseconds: seconds, a dot, then three digits.
        dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + "." + "SSS");
        m_actionBar = this.getActionBar();
        //底层view
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Inflated without a parent, so the MATCH_PARENT params given to setCustomView are what
        // size it.
        m_bar_view = this.getLayoutInflater().inflate(R.layout.action_bar, null);
        m_actionBar.setCustomView(m_bar_view, lp);
        m_actionBar.setDisplayShowHomeEnabled(false);
        m_actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces every flag with only DISPLAY_SHOW_CUSTOM, so just the custom
        // view is drawn.
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setDisplayShowCustomEnabled(true);

        // Looked up through the activity; setRightImg with a listener looks it up again from the
        // bar view.
        mRightImg = (ImageView) findViewById(R.id.title_bar_option_img);


        m_bar_view.findViewById(R.id.backbg).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Instrumentation's synchronous key injection cannot run on the main
                        // thread, so a worker thread sends a BACK press that reaches onBackPressed
                        // like a hardware key would.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    inst = new Instrumentation();
                                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                                } catch (Exception e) {
                                    // Failures are only logged and the screen stays open.
                                    Log.e("Exception when onBack", e
                                            .toString());
                                }
                            }
                        }.start();
                    }
                });
    }



    /**
     * 设置Header核心内容
     *
     * @param title
     */
    public void setBarTitle(String title) {
        TextView m_tv = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
        m_tv.setText(title);
    }

    /**
     * Also makes the title clickable, replacing any earlier listener.
     */
    public void setBarTitle(String title, View.OnClickListener onTitle) {
        TextView m_tv = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
        m_tv.setText(title);
        m_tv.setOnClickListener(onTitle);
    }

    /**
     * Paints the bar container in the login colour, replacing whatever setKlineTopColor set on the
     * same container.
     */
    public void setBarShow() {

        //顶部状态栏
        final RelativeLayout m_lay_base = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);

        m_lay_base.setBackgroundColor(getResources().getColor(R.color.login_top_color));

    }


    /**
     * mRightImg and the looked-up view share one id: one is made visible, the other gets the
     * drawable; no click listener is attached.
     */
    public void setRightImg(Drawable id) {
        mRightImg.setVisibility(View.VISIBLE);
        ImageView m_img = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
        m_img.setImageDrawable(id);
    }

    public void setRightImg(View.OnClickListener listener, Drawable id) {
        mRightImg = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageDrawable(id);
        // The listener sits on the surrounding option container, so a tap anywhere in it triggers
        // it.
        m_bar_view.findViewById(R.id.title_bar_option).setOnClickListener(listener);
    }

    /**
     * 中间小图设置
     *
     * @param state 0 隐藏 1显示 -1隐藏
     */
    public void setMidImgShow(int state) {
        // 0 and -1 both hide with GONE, releasing the image's space; 1 shows it; any other value
        // leaves visibility unchanged.
        if (state == 0) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
        }
        if (state == 1) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.VISIBLE);
        }
        if (state == -1) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
        }


    }

    public View getM_bar_view() {
        return m_bar_view;
    }

    public void setBackShow(boolean isShow) {
        if (!isShow) {
            // INVISIBLE rather than GONE keeps the button's space in the bar layout.
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.INVISIBLE);
        } else {
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.VISIBLE);

        }
    }

    public void setOptionShow(boolean isShow) {
        if (!isShow) {
            m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.INVISIBLE);
        } else {
            m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.VISIBLE);

        }
    }


    public void showLoading(String tip) {
        // Each call builds a new dialog and overwrites m_loading without closing the old one, so
        // dismissLoading reaches only the latest.
        m_loading = new Loading(this, R.style.Transparent2, tip);
        m_loading.show();

    }

    public void dismissLoading() {
        if (m_loading != null && m_loading.isShowing()) {
            m_loading.dismiss();

        }
    }


    public void showLoadToast(String tip) {

        // Rebuilt on every call with fixed colours, then moved down a quarter of the screen
        // height: on a 1920-pixel display, 1920 / 4 = 480 pixels.
        m_loadToast = new LoadToast(this);
        m_loadToast.setText(tip);
        m_loadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        m_loadToast.setProgressColor(getResources().getColor(R.color.Main));
        m_loadToast.setTextColor(getResources().getColor(R.color.white));
        //获取设备屏幕属性
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕高度pixel值。
        int heightPixels = metric.heightPixels;
        m_loadToast.setTranslationY(heightPixels / 4);
        m_loadToast.show();

    }

    public void errorLoadToast() {
        if (m_loadToast != null) {
            // Switches the latest toast to its failure state; no-op if showLoadToast was never
            // called.
            m_loadToast.error();
        }
    }

    public void successLoadToast() {
        if (m_loadToast != null) {
            // Switches the latest toast to its success state.
            m_loadToast.success();

        }
    }


    public void showSweetAlert(String tip) {
        // Any visible progress dialog closes first so only one is shown; being non-cancelable,
        // only dismissSweetAlert closes it.
        dismissSweetAlert();
        m_sweetLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        m_sweetLoading.getProgressHelper().setBarColor(getResources().getColor(R.color.Main));
        m_sweetLoading.setTitleText(tip);
        m_sweetLoading.setCancelable(false);
        m_sweetLoading.show();
    }

    public void dismissSweetAlert() {
        if (m_sweetLoading != null && m_sweetLoading.isShowing()) {
            m_sweetLoading.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onStop also fires when moving between the app's own screens, so the importance check
        // limits the flag change and timestamp to the whole app going to the background.
        if (!isAppOnFreground()) {
            isActive = false;
            mOutData = new Date(System.currentTimeMillis());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays correct across screen changes because the old activity's onPause runs before the
        // new one's onResume.
        isForeground = true;
        if (!isActive) {
            isActive = true;
        }
        // Umeng analytics needs onResume and onPause reported as a pair for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        MobclickAgent.onPause(this);
    }

    public boolean isAppOnFreground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null list counts as not in the foreground; only the process named exactly like the
        // package is checked, so processes with other names are ignored.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 确定语言类型
     */
    private void choiseLan() {
        /**_---------_程序启动--0  1  2   3------*/
        int language_choice = (Integer) SpfHelper.getParam(this, "language_choice", 0);
        // The stored choice, defaulting to 0, is also published in NormalPar.M_LOCAL_LAN for other
        // code.
        NormalPar.M_LOCAL_LAN = language_choice;
        //设置语言
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String strLocal = Locale.getDefault().getCountry();
        // 0 follows the device country: CN gives simplified Chinese, TW gives the Taiwan locale,
        // anything else US English; 1, 2 and 3 pick these directly and other values fall back to
        // US. A stored 0 on a TW device ends with Locale.TAIWAN.
        switch (language_choice) {
            case 0:
                //判断当前系统语言信息
                // 通过locale的equals（）方法判断用户系统使用的语言，若是中文，用户使用简体中文
                if (strLocal.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    //繁体
                } else if (strLocal.equals(Locale.TAIWAN.getCountry())) {
                    configuration.locale = Locale.TAIWAN;
                    //默认英文
                } else {
                    configuration.locale = Locale.US;
                }
                break;
            case 1:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                configuration.locale = Locale.TAIWAN;
                break;
            case 3:
                configuration.locale = Locale.US;
                break;
            default:
                configuration.locale = Locale.US;
                break;
        }
        // Changes this activity's resources in place, so layouts inflated afterwards, the action
        // bar included, use the chosen language.
        resources.updateConfiguration(configuration, dm);

    }
    @Override
    public void onBackPressed() {
        // finish runs before the default back handling, so the activity closes even when that
        // handling would otherwise only pop a back stack entry.
        finish();
        super.onBackPressed();
    }

}
