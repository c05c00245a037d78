/*
 * Share screen that loads share content from the server when it opens and, when the share text is
 * tapped, lets the user pick a platform and hands the content to ShareSDK's OnekeyShare. getData
 * sends the request through HttpManager. shareInfoListener stores the returned title, link,
 * abstract and image address in fields that onClick reads later. The dialog choice is checked
 * against the installed client and a non-empty title before sharePlatformInfo builds and shows the
 * share UI. The outcome of the share is only logged, by myPlatformActionListener.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import java.util.HashMap;

import rx.Observable;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity {
	@InjectView(R.id.iv_top_common_return)
	ImageView iv_top_common_return;
	@InjectView(R.id.tv_top_common_title)
	TextView tv_top_common_title;
	@InjectView(R.id.tv_share)
	TextView tv_share;

	/**
	 * These are filled by shareInfoListener and stay null until a reply with data arrives, so a
	 * tap before then only logs that there is nothing to share.
	 */
	private String title;
	private String url;
	private String content;
	private String logoUrl;

	/**
	 * Same setup order as the settings screen: the status bar flag only from KitKat, and the
	 * layout before inject so the view lookups succeed; the share content request then starts at
	 * once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_share);
		ButterKnife.inject(this);

		initView();
		getData();
	}

	private void initView() {
		iv_top_common_return.setVisibility(View.VISIBLE);
		tv_top_common_title.setText(R.string.share);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		HttpManager manager = HttpManager.getInstance();
		SimpleApi<String> api = new SimpleApi<String>(shareInfoListener, ShareActivity.this) {
			@Override
			protected void init() {
				this.setShowProgress(true);
				this.setBaseUrl("https://app.example:8080/p/comm/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				// No parameters are added; the request body comes only from
				// getParmsRequestBody(false).
				return methods.shareList(build.getParmsRequestBody(false));
			}
		};
		manager.doHttpDeal(api, this);
	}
	
	HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			ShareResult result = new Gson().fromJson(t, ShareResult.class);
			// A reply without data leaves all four fields as they were.
			if(result.getData()!= null){
				title = result.getData().getTitle();
				url = result.getData().getLink();
				content = result.getData().getAbstracts();
				logoUrl = result.getData().getImageUrl();
			}
		}

		// The base handler runs first, then the error text is shown as a toast; the fields keep
		// their previous values.
		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			ToastUtils.showToast(e.getError());
		}
	};

	@OnClick({R.id.iv_top_common_return,R.id.tv_share})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_common_return:
			finish();
			break;
		case R.id.tv_share:
			// When Tools.isFastClick() returns true, the tap is ignored and no dialog opens.
			if(!Tools.isFastClick()){
				ShareDialog.showSheet(ShareActivity.this, new ShareDialog.OnActionSheetSelected() {
							@Override
							public void onClick(int whichButton) {
								// Index 0 shares to Wechat, 1 to WechatMoments and 2 to QQ. Each
								// first checks that the matching client package is installed,
								// showing a warning toast if not, and then requires a non-empty
								// title. Any other index does nothing.
								switch (whichButton) {
								case 0:
									if(Tools.isClientAvailable(ShareActivity.this, "com.tencent.mm")){
										if(!TextUtils.isEmpty(title)){
											sharePlatformInfo(Wechat.NAME,title, url, content, logoUrl);
										}else{
											DebugUtility.showLog("暂无分享内容");
										}
									}else{
										ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
									}
									break;
								case 1:
									 if(Tools.isClientAvailable(ShareActivity.this, "com.tencent.mm")){
											if(!TextUtils.isEmpty(title)){
												sharePlatformInfo(WechatMoments.NAME,title, url, content, logoUrl);
											}else{
												DebugUtility.showLog("暂无分享内容");
											}
										}else{
											ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
										}
									break;
								case 2:
									 if(Tools.isClientAvailable(ShareActivity.this, "com.tencent.mobileqq")){
											if(!TextUtils.isEmpty(title)){
												sharePlatformInfo(QQ.NAME,title, url, content, logoUrl);
											}else{
												DebugUtility.showLog("暂无分享内容");
											}
										}else{
											ToastUtils.showToast(getResources().getString(R.string.qq_warn));
										}
									break;
								}
							}
						}, null);
			}
			
			break;
		}
	}

	/**
	 * 调用SDK功能进行分享
	 * @param platformName 要分享到的平台
	 */
	private void sharePlatformInfo(String platformName, String title, String url, String content, String logoUrl) {
		// The same url is passed as both the title link and the share link. SSO is turned off for
		// authorization, and myPlatformActionListener receives the result once the share UI is
		// shown.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 设置要分享到的平台
		oks.setPlatform(platformName);
		// 标题
		oks.setTitle(title);
		// 标题的超链接
		oks.setTitleUrl(url);
		//描述
		oks.setText(content);
	    //分享logo
		oks.setImageUrl(logoUrl);
		// 分享链接
		oks.setUrl(url);
		//分享回调
		oks.setCallback(myPlatformActionListener);
		// 启动分享GUI
		oks.show(this);
	}
	//分享回调监听
	private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
		// Every outcome, whether error, completion or cancel, is only written to the debug log;
		// the user sees no message.
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			DebugUtility.showLog("分享出错");
		}
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			DebugUtility.showLog("分享成功");
		}
		@Override
		public void onCancel(Platform arg0, int arg1) {
			DebugUtility.showLog("分享取消");
		}
	};


}
