/*
 * Shows the user's invitation count and invite code (their uid) from cached user info, along with
 * a QR code that encodes `NetUtil.UPDATEADDRESS`. The share button opens the ShareSDK one-key
 * share dialog with the same address and a fixed image. Clicks are throttled through
 * `ClickUtil.isFastClick` before anything is dispatched.
 */
package com.quarito.app.user.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.quarito.app.R;
import com.quarito.app.base.BaseLoginActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class UserRecommendActivity extends BaseLoginActivity implements View.OnClickListener {

	/**
	 * A snapshot taken in `initView`; changes to the user info afterwards are not shown.
	 */
	private UserInfo info;
	
	private ImageView mEwm;
	private TextView mrecommend,mcode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_new);
		initView();
		setBarTitle(getResources().getString(R.string.text_recommend));
	}
	
	private void initView(){
		
		mEwm = (ImageView) findViewById(R.id.ewm);
		mrecommend = (TextView) findViewById(R.id.recommend_person);
		mcode = (TextView) findViewById(R.id.text_my_code);
		
		info = UserInfoModel.getInstance().getM_userInfo();
		// For example, with a recommend count of 3 the label reads: invitation prefix + "3" + " "
		// + the person text.
		mrecommend.setText(String.format("%s%s", getResources().getString(R.string.invita_num),
				String.format("%d",info.getM_recommend()))+" "+getResources().getString(R.string.text_person));
		// The user's uid is what is shown as the invitation code.
		mcode.setText(String.format("%s%s", getResources().getString(R.string.invitation_code),
				String.format("%d",info.getM_uid())));
		// `getImg` returns null for an empty address or when encoding fails, which leaves the view
		// without an image.
		mEwm.setImageBitmap(getImg(NetUtil.UPDATEADDRESS));
		
	}
	

	@Override
	public void onClick(View v) {
		// Repeated taps in quick succession are dropped.
		if (ClickUtil.isFastClick()){
			return;
		}
		switch (v.getId())
		{
			case R.id.backbg:
				finish();
				break;
			case R.id.share:
				showShare();
				break;
		    default:
		      break;
		}
	}
	private void showShare() {
		// Initialises the SDK every time the share dialog is opened.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		oks.setTitle(getResources().getString(R.string.text_share_title));
		oks.setText(getResources().getString(R.string.text_share_content));
		oks.setImageUrl("http://cdn.example/android/120.png");
		oks.setTitleUrl(NetUtil.UPDATEADDRESS);
		oks.setUrl(NetUtil.UPDATEADDRESS);
		
		// Sina Weibo gets the link appended to the text
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Other platforms keep the title, text and URLs set on `oks` above.
				if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setText(getResources().getString(R.string.text_share_content)+" "+NetUtil.UPDATEADDRESS);
					paramsToShare.setUrl(NetUtil.UPDATEADDRESS);
					paramsToShare.setImageUrl("http://cdn.example/android/120.png");
				}
			}
		});
		
		// 启动分享GUI
		oks.show(this);
	}
	private Bitmap getImg(String st)
	{
		if (!StringUtil.isEmpty(st))
		{
			try
			{
				// 300 is the size passed to the encoder. A `WriterException` is printed, and the
				// method then falls through to return null.
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(st, 300);
				return qrCodeBitmap;
			} catch (WriterException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}    
}
