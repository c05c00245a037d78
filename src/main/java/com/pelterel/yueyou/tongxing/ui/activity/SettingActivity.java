/*
 * Settings screen that shows the signed-in user's avatar, display name and app version, and lets
 * the user sign out after confirming in a dialog. onCreate sets the layout and binds the views; it
 * fetches the profile through HttpManager only when MyApplication reports a login. The reply lands
 * in userInfoListener, which parses it with Gson and fills the header. Signing out goes from
 * onClick to a CommonCenterDialog2 confirmation, then to loginOut, whose success handler clears
 * the application login state and closes the screen. Both requests are anonymous SimpleApi
 * subclasses: init turns on the progress display and sets the base URL, and getApiService builds
 * the request body.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.UserInfoResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

import rx.Observable;

public class SettingActivity extends BaseActivity{
	@InjectView(R.id.iv_top_common_return)
	ImageView iv_top_common_return;
	@InjectView(R.id.tv_top_common_title)
	TextView tv_top_common_title;
	
	@InjectView(R.id.riv_setting_img)
	RoundImageView riv_setting_img;
	@InjectView(R.id.tv_setting_name)
	TextView tv_setting_name;
	
	@InjectView(R.id.rl_setting_version)
	RelativeLayout rl_setting_version;
	@InjectView(R.id.tv_setting_version)
	TextView tv_setting_version;
	
	@InjectView(R.id.rl_setting_user)
	RelativeLayout rl_setting_user;
	@InjectView(R.id.rl_setting_about)
	RelativeLayout rl_setting_about;
	
	@InjectView(R.id.tv_setting_loginout)
	TextView tv_setting_loginout;

	/**
	 * The translucent status bar flag is added only from KitKat on, where that flag exists. inject
	 * must follow setContentView because the bound views are looked up in the content just set;
	 * without that order initView would dereference null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_setting);
		ButterKnife.inject(this);
		
		initView();
		if(MyApplication.instance.isLogin()){
			getUserInfo();
		}
	}
	
	private void initView(){
		iv_top_common_return.setVisibility(View.VISIBLE);
		tv_top_common_title.setText(R.string.setting);
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		// Besides requesting the profile, this sets the avatar view's type and fills the version
		// label from the installed package's versionName, so versionName 1.2 shows "V 1.2".
		riv_setting_img.setType(0);		
		tv_setting_version.setText("V "+Tools.getPackageInfo(this).versionName);
		
		HttpManager manager = HttpManager.getInstance();
		SimpleApi<String> api = new SimpleApi<String>(userInfoListener, SettingActivity.this) {
			@Override
			protected void init() {
	            this.setShowProgress(true);
	            this.setBaseUrl("https://app.example:8080/p/login/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				// The user id comes from the userInfoSp preferences; when none is stored, the
				// empty default is sent.
				build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
				return methods.getUserInfo(build.getParmsRequestBody(true));
			}
		};
		manager.doHttpDeal(api,this);
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when getUserInfo hands it to SimpleApi.
	 */
	HttpOnNextListener<String> userInfoListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			UserInfoResult result = new Gson().fromJson(t, UserInfoResult.class);
			// When the avatar text is empty, the bundled default portrait is shown; otherwise
			// GlideUtils loads the image from the returned avatar value.
			if(Tools.getTextData(result.getData().getAvatar()).equals("")){
				riv_setting_img.setImageResource(R.mipmap.defult_head_portrait);
			}else{
				GlideUtils.LoadImage(result.getData().getAvatar(), riv_setting_img);
			}
			
			// When the user name is empty, the label falls back to the mobile number as formatted
			// by Tools.formatPhone.
			if(Tools.getTextData(result.getData().getUserName()).equals("")){
				tv_setting_name.setText(Tools.formatPhone(Tools.getTextData(result.getData().getMobile())));
			}else{
				tv_setting_name.setText(Tools.getTextData(result.getData().getUserName()));
			}
		}

		// Runs the base error handling first, then shows the error text as a toast.
		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			ToastUtils.showToast(e.getError());
		}
	};

	/**
	 * Called by the ViewInjector listeners for every id listed here; the switch picks the action
	 * from the clicked view's id.
	 */
	@OnClick({R.id.iv_top_common_return,R.id.rl_setting_version,R.id.rl_setting_user,R.id.rl_setting_about,R.id.tv_setting_loginout})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_common_return:
			finish();
			break;
		case R.id.tv_setting_loginout://退出登录
			CommonCenterDialog2.showSheet(SettingActivity.this, new CommonCenterDialog2.OnActionSheetSelected() {
						@Override
						public void onClick(int whichButton) {
							// Only button index 1 starts the sign-out request; any other index
							// does nothing.
							switch (whichButton) {
							case 1:
								loginOut();
								break;
							default:
								break;
							}
						}
					}, null, true,getResources().getString(R.string.logout_prompt), "", getResources().getString(R.string.cancel), 
							getResources().getString(R.string.sure));
			break;
		default:
			break;
		}
	}


	//退出登录
	private void loginOut() {
		HttpManager manager = HttpManager.getInstance();
		// Unlike the profile request, no parameters are added to the body before it is sent.
		SimpleApi<String> api = new SimpleApi<String>(logOutListener, SettingActivity.this) {
			@Override
			protected void init() {
				this.setShowProgress(true);
				this.setBaseUrl("https://app.example:8080/p/login/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				return methods.loginOut(build.getParmsRequestBody(true));
			}
		};
		manager.doHttpDeal(api, SettingActivity.this);
	}
	/**
	 * On success the application-wide login state is cleared first, then userInfo is marked
	 * changed with the "logout_update" tag, and only after that is the screen finished.
	 */
	HttpOnNextListener<String> logOutListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			MyApplication.instance.logout();
			MyApplication.instance.userInfo.setChanged("logout_update");
			finish();
		}

		// The screen stays open on failure; the error text is shown as a toast after the base
		// handling.
		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			ToastUtils.showToast(e.getError());
		}
	};
}
