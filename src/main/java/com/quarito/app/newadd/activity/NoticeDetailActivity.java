/*
 * Shows one notice fetched by id. onCreate calls initview, which styles the bar, adds a right-hand
 * button that opens News_Center_Activity, starts getdata with the intent's id extra and binds the
 * views. The getdata callback fills the title, time and HTML body, then shows either the content
 * layout or the empty layout. URLImageParser resolves inline images in the HTML: it returns a
 * URLDrawable placeholder at once and fills it when ImageLoader finishes. It then sets the same
 * text again so the TextView lays out anew with the image's size.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 公告详情
 */

public class NoticeDetailActivity extends BaseActivity{

    /**
     * Assigned in initview after getdata is started; the callback writes to these views, so they
     * must be bound before a response is handled.
     */
    private TextView tv_body,tv_time,tv_title;
    private SortedMap<String, String> params;
    private static final String TAG = "NoticeDetailActivity";
    /**
     * After a response exactly one of these is visible: the content layout on code 200, and the
     * empty layout on any other code, a parse error or a network error.
     */
    private LinearLayout ll_have_message,ll_no_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initview();
    }

    private void initview() {
        //bar标题
        setBarTitle(getResources().getString(R.string.text_notice));
        //bar返回
        setBackShow(true);
        //bar的背景颜色，黑字
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setRight_text(true);
        Intent intent = getIntent();
        // Read as a string extra and passed straight to getdata without a check.
        String id = intent.getStringExtra("id");
        getdata(id);
        //bar右侧按钮，传入一个点击事件，和text
        setRightText_body(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoticeDetailActivity.this,News_Center_Activity.class));
            }
        },getResources().getString(R.string.text_news_center));

        tv_body = (TextView) findViewById(R.id.tv_body);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_have_message = (LinearLayout) findViewById(R.id.ll_have_message);
        ll_no_message = (LinearLayout) findViewById(R.id.ll_no_message);
    }

    //网络请求获取数据
    public void getdata(String id){
        // Sends the id as a parameter of a GET request; no signature or api key is attached.
        String url = NetUtil.getUrl("/app/v2/notice/noticeDetail");
        params = new TreeMap<String, String>();
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("id",id);
        Log.e(TAG, "onSuccess: "+xparams.toString());
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString() );
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Any code other than 200 switches to the empty layout without touching the
                    // text views.
                    if (code == 200){
                        JSONObject data = object.getJSONObject("data");
                        JSONObject farticle = data.getJSONObject("farticle");
                        // The farticle fields are read with getString, so a missing field throws
                        // JSONException and the empty layout is shown even though the code was
                        // 200.
                        String ftitle = farticle.getString("ftitle");
                        //标题
                        tv_title.setText(ftitle);
                        String fupdatetime = farticle.getString("fupdatetime");
                        //时间
                        tv_time.setText(DateUtil.stampToDate(fupdatetime));
                        String fcontent = farticle.getString("fcontent");
                        //富文本
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // ImageLoader is initialised here, before URLImageParser calls loadImage
                        // on the shared instance.
                        imageLoader.init(ImageLoaderConfiguration.createDefault(NoticeDetailActivity.this));
                        URLImageParser imageParser = new URLImageParser(tv_body);
                        // Html.fromHtml calls imageParser once per img tag, and each call gets its
                        // own placeholder drawable.
                        tv_body.setText(Html.fromHtml(fcontent, imageParser, null));
                        Log.e(TAG, "结果: "+ result);
                        ll_have_message.setVisibility(View.VISIBLE);
                        ll_no_message.setVisibility(View.GONE);
                    }else {
                        Log.e(TAG, "getlist: "+result );
                        ll_have_message.setVisibility(View.GONE);
                        ll_no_message.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                    ll_have_message.setVisibility(View.GONE);
                    ll_no_message.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e(TAG, "getlist: "+"网络错误" + ex.toString() );
                ll_have_message.setVisibility(View.GONE);
                ll_no_message.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;//true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
            }
        });
    }

    //为了实现图片随文本将图片填充到相应的位置
    class URLImageParser implements Html.ImageGetter {

        /**
         * The TextView that is redrawn and given its text again when an image finishes loading.
         */
        TextView mTextView;
        public URLImageParser(TextView t) {
            mTextView = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned at once with no bitmap and empty bounds, so the image takes up no space
            // until loading completes.
            URLDrawable urlDrawable = new URLDrawable();
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    urlDrawable.bitmap = loadedImage;
                    // The bounds use the bitmap's pixel size; for example, a 300x200 image
                    // reserves 300 by 200 pixels in the text.
                    urlDrawable.setBounds(0,0,loadedImage.getWidth(), loadedImage.getHeight());
                    mTextView.invalidate();
                    // Setting the same text again makes the TextView measure its spans anew and
                    // pick up the new bounds; invalidate alone only redraws.
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }
    }
    class URLDrawable extends BitmapDrawable {

        /**
         * Set by the load listener and null until then.
         */
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the bitmap arrives, then draws it unscaled at the canvas origin.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
