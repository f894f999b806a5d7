/*
 * Base activity that gives each subclass a custom action bar, a tinted translucent status bar on
 * KitKat and later, an optional Volley request queue, and several loading indicators. onCreate
 * either restarts the splash screen in a fresh task (when the application's status field is -1) or
 * inflates the bar layout into m_bar_view, which every bar setter then searches by id. Requests
 * pass through request() only after initRequest(true); onStop cancels requests tagged with this
 * activity and onDestroy stops the queue. The static isForeground and isActive flags are shared by
 * all subclasses and updated from the lifecycle callbacks.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class BaseFragmentActivity extends SwipeBackFragmentActivity {

    /**
     * Set only by initActBar, so every bar setter below requires onCreate to have taken the
     * non-restart branch.
     */
    private View m_bar_view;
    /**
     * Gate for request(): stays false until initRequest(true) has created the queue, so earlier
     * requests are dropped without error.
     */
    private boolean m_isRequest;
    private SystemBarTintManager tintManager;
    private Loading m_loading;

    public static boolean mIsToSpla = true;
    private RequestQueue m_requestQueue;
    /**
     * Holds only the latest progress dialog; showSweetAlert dismisses it before replacing it.
     */
    private SweetAlertDialog m_sweetLoading = null;
    /**
     * Holds only the most recent LoadToast; errorLoadToast and successLoadToast act on it and do
     * nothing before the first showLoadToast.
     */
    private LoadToast m_loadToast = null;
    public ImageView mRightImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent flags let content draw under the system bars; the tint manager then
            // paints a colored view behind the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }

        // When the application's status field equals -1, the activity restarts the splash screen
        // and skips action bar setup entirely.
        if (BaseApplication.mAppStatus == -1) {
            protectApp();
        } else {
            initActBar();
            setOptionShow(false);
            setBackShow(false);
        }
    }

    /**
     * 重新启动闪屏页并清空任务栈
     */
    protected void protectApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK discards every activity in the current task, so the
        // splash screen becomes the only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Repeats the status bar tint setup and gives the bar container the same color so both read as
     * one strip; needs m_bar_view, so call it after onCreate.
     */
    public void setBlackTopLab() {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }

        RelativeLayout lay = (RelativeLayout) m_bar_view.findViewById(R.id.base_lay_container);
        lay.setBackgroundColor(getResources().getColor(R.color.kline_top_color));
    }

    /**
     * 初始化ActionBar
     */
    private void initActBar() {
        ActionBar act_bar = getActionBar();

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );

        // Inflated with a null parent; the ActionBar.LayoutParams built above supply the
        // full-width, full-height layout instead.
        m_bar_view = getLayoutInflater().inflate(R.layout.action_bar, null);
        mRightImg = (ImageView) findViewById(R.id.title_bar_option_img);
        act_bar.setCustomView(m_bar_view, layoutParams);
        act_bar.setDisplayShowHomeEnabled(false);
        act_bar.setDisplayShowTitleEnabled(false);
        // Turns off home and title display so only the inflated custom view is shown in the bar.
        act_bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//将自定义布局生效
        act_bar.setDisplayShowCustomEnabled(true);

        // 返回按钮事件
        m_bar_view.findViewById(R.id.backbg).setOnClickListener(new View.OnClickListener() {
            // The back key is injected from a new thread because Instrumentation.sendKeyDownUpSync
            // must not be called on the main thread.
            @Override
            public void onClick(View v) {
                //模拟back键
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The injected BACK key reaches the focused window, so the normal
                            // onBackPressed path runs just as for a hardware key.
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            // Runs on the worker thread after the key event has been sent
                            // synchronously.
                            MainActivity.mIsDewsDetail =false;
                        } catch (Exception e) {
                            Log.e("Exception when onBack", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * 隐藏actionbar
     */
    public void setvisactionbar() {
        m_bar_view.setVisibility(View.GONE);
    }

    /**
     * 设置右侧图片及点击事件
     *
     * @param onRightImg
     * @param drawable
     */
    public void setRightImg(final View.OnClickListener onRightImg, Drawable drawable) {

        // The listener goes on the title_bar_option container, not the image; onCreate hides that
        // container, so setOptionShow(true) is needed for the image to appear.
        mRightImg = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageDrawable(drawable);
        m_bar_view.findViewById(R.id.title_bar_option).setOnClickListener(onRightImg);
    }
    /**
     * Differs from setMidEventcenter only in the click target: here the whole title_bar_bg area
     * receives the click.
     */
    public void setMidEvent(final View.OnClickListener onMidEvent, Drawable drawable) {
        m_bar_view.findViewById(R.id.title_bar_bg).setOnClickListener(onMidEvent);
        ImageView img = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
        img.setVisibility(View.VISIBLE);
        img.setImageDrawable(drawable);
    }

    /**
     * 设置标题上的图片
     * @param onMidEvent
     * @param drawable
     */
    public void setMidEventcenter(final View.OnClickListener onMidEvent, Drawable drawable) {
        // The click is confined to the centered title layout, while the same title image is shown
        // and replaced.
        m_bar_view.findViewById(R.id.top_center_title_lay).setOnClickListener(onMidEvent);
        ImageView img = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
        img.setVisibility(View.VISIBLE);
        img.setImageDrawable(drawable);
    }

    /**
     * 是否显示中间的图片
     * @param show
     */
    public void setMidImgShow(boolean show) {
        if (!show) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
        } else {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Actionbar中文字Title
     *
     * @param title_str
     */
    public void setBarTitle(String title_str) {
        // Lookup is by id inside m_bar_view, not the activity window, because the bar is hosted by
        // the ActionBar.
        TextView bar_title = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
        bar_title.setText(title_str);
    }

    /**
     * 设置Title中Imadeview
     */
    public void setRightImg(Drawable drawable) {
        // Changes only the drawable; visibility and the click listener stay as set by the other
        // overload.
        ImageView img = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);
        img.setImageDrawable(drawable);
    }

    /**
     * 返回按钮是否显示
     *
     * @param show
     */
    public void setBackShow(boolean show) {
        // INVISIBLE keeps the button's space, so the title does not shift when back is hidden.
        if (!show) {
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.INVISIBLE);
        } else {
            m_bar_view.findViewById(R.id.backbg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网页返回按钮是否显示
     *
     * @param show
     * @param onClick
     */
    public void setWebBackShow(boolean show, View.OnClickListener onClick){
        // GONE removes the button from layout; hiding it leaves any earlier listener attached.
        if (!show) {
            m_bar_view.findViewById(R.id.web_backbg).setVisibility(View.GONE);
        } else {
            m_bar_view.findViewById(R.id.web_backbg).setVisibility(View.VISIBLE);
            m_bar_view.findViewById(R.id.web_backbg).setOnClickListener(onClick);
        }
    }

    /**
     * 右侧操作按钮是否显示
     *
     * @param show
     */
    public void setOptionShow(boolean show) {
        // Also hides any image placed by setRightImg, since that image sits inside this container.
        if (!show) {
            m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.INVISIBLE);
        } else {
            m_bar_view.findViewById(R.id.title_bar_option).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 中间图片，箭头向上
     */
    public void showMidImgUp() {
        // Paired with showMidImgDown to toggle the title arrow, for example when a drop-down opens
        // and closes.
        ImageView mid_img = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
        mid_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up));
    }

    /**
     * 中间图片，箭头向下
     */
    public void showMidImgDown() {
        ImageView mid_img = (ImageView) m_bar_view.findViewById(R.id.title_bar_title_img);
        mid_img.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down));
    }

    /**
     * 创建请求消息队列,参数控制是否使用
     *
     * @param isNeed 是否需要
     */
    public void initRequest(boolean isNeed) {
        if (isNeed) {
            // A new queue per call; calling this twice replaces the reference without stopping the
            // first queue.
            m_requestQueue = Volley.newRequestQueue(this);
            m_isRequest = true;
        }
    }

    /**
     * 发送请求
     *
     * @param request 请求实例
     */
    public void request(JsonObjectRequest request) {
        // Requests are ignored unless initRequest(true) ran first.
        if (m_isRequest) {
            m_requestQueue.add(request);
        }
    }

    /**
     * 请求中Loading
     *
     * @param msg 显示信息
     */
    public void showLoading(String msg) {
        // Each call creates a new dialog and overwrites the reference, so dismissLoading can only
        // reach the latest one.
        m_loading = new Loading(this, R.style.Transparent2, msg);
        m_loading.show();
    }

    /**
     * 结束请求中Loading
     */
    public void dismissLoading() {
        // The null and isShowing checks make this safe to call before any showLoading or more than
        // once.
        if (m_loading != null && m_loading.isShowing()) {
            m_loading.dismiss();
        }
    }

    /**
     * 显示自定义ToastView
     *
     * @param msg Toast信息
     */
    public void showLoadToast(String msg) {
        // A new toast is built on each call, with bar, progress and text colors taken from
        // resources.
        m_loadToast = new LoadToast(this);
        m_loadToast.setText(msg);
        m_loadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        m_loadToast.setProgressColor(getResources().getColor(R.color.Main));
        m_loadToast.setTextColor(getResources().getColor(R.color.white));

        // 按屏幕高度计算显示位置
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Shifts the toast a quarter of the screen down minus 20 pixels; on a 1920-pixel-tall
        // screen that is 1920 / 4 - 20 = 460 pixels.
        int dx = screenHeight / 4 - 20;
        m_loadToast.setTranslationY(dx);
        m_loadToast.show();
    }

    /**
     * 自定义Toast表示错误
     */
    public void errorLoadToast() {
        // The toast switches to its error state; with no toast shown yet the call does nothing.
        if (m_loadToast != null) {
            m_loadToast.error();
        }
    }

    /**
     * 自定义Toast表示成功
     */
    public void successLoadToast() {
        if (m_loadToast != null) {
            m_loadToast.success();
        }
    }

    /**
     * 显示等待操作对话框
     *
     * @param msg 显示信息
     */
    public void showSweetAlert(String msg) {
        // Dismissing first keeps at most one progress dialog on screen.
        dismissSweetAlert();
        m_sweetLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        m_sweetLoading.getProgressHelper().setBarColor(getResources().getColor(R.color.Main));
        m_sweetLoading.setTitleText(msg);
        // The dialog cannot be closed with the back key, so callers must end it with
        // dismissSweetAlert.
        m_sweetLoading.setCancelable(false);
        m_sweetLoading.show();
    }

    /**
     * 取消等待操作对话框
     */
    public void dismissSweetAlert() {
        if (m_sweetLoading != null && m_sweetLoading.isShowing()) {
            m_sweetLoading.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Volley's cancelAll(Object) cancels only requests whose tag equals this activity;
        // untagged requests keep running.
        if (m_requestQueue != null) {
            m_requestQueue.cancelAll(this);
        }

        // isActive is cleared only when the whole app has left the foreground, not when moving to
        // another activity of this app.
        if (!isAppOnFreground()) {
            isActive = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (m_requestQueue != null) {
            // Stopping the queue ends its dispatcher threads; it is done before super.onDestroy.
            m_requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so a pausing activity clears it and the next resumed activity sets
        // it again, leaving it true while any subclass is resumed.
        isForeground = true;
        if (!isActive) {
            isActive = true;
        }
        // umeng统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, including when another activity of this app is about to resume.
        isForeground = false;
        // umeng统计
        MobclickAgent.onPause(this);
    }

    /**
     * Shared by all activities that extend this class; written in onResume and onPause.
     */
    public static boolean isForeground;

    /**
     * Package-visible static flag: set true on every resume and false in onStop once
     * isAppOnFreground reports the app is not in front.
     */
    static boolean isActive = true;

    /**
     * 判断当前应用程序处于前台还是后台
     * <p/>
     * 一种情况是切换到手机桌面或其他进程；
     * <p/>
     * 从手机桌面切换回来；
     */
    public boolean isAppOnFreground() {
        // Scans the running processes for one whose name equals the package name and whose
        // importance is IMPORTANCE_FOREGROUND.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as background.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named exactly after the package is considered; processes with a
            // suffixed name never match.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义Toast
     */
    private void setCostomMsg(String msg) {
    }

    /**
     * 选择语言
     */
    private void choiseLan(){
        // Saved choice, defaulting to 0 when nothing is stored; it is also copied into
        // NormalPar.M_LOCAL_LAN for other code to read.
        int choice = (Integer) SpfHelper.getParam(this, "language_choice", 0);
        NormalPar.M_LOCAL_LAN = choice;

        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // Used only when choice is 0, to follow the device's region.
        String country = Locale.getDefault().getCountry();

        switch (choice) {
            case 1:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale = Locale.TAIWAN;
                break;
            // 0为跟随系统
            case 0:
                // Example: choice 0 on a device whose default country is TW falls to the next
                // branch and selects Locale.TAIWAN; a country such as DE ends at Locale.US.
                if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                } else if (country.equals(Locale.TAIWAN.getCountry())) {
                    config.locale = Locale.TAIWAN;
                } else {
                    config.locale = Locale.US;
                }
                break;
            // Choice 3 and any unknown stored value both select US English.
            case 3:
            default:
                config.locale = Locale.US;
                break;
        }
        // Applies the new locale to this Resources object so strings loaded after this call use
        // the selected language.
        resources.updateConfiguration(config, dm);
    }
}
