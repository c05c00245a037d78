/*
 * Base activity that sets up Umeng analytics when created, reports resume and pause to it, and
 * registers each instance with ActivityPageManager. Subclasses open other screens through the
 * startActivity helpers, which apply the fade transition, and pass failed API results to
 * disposeError, which logs the user out for one error code.
 */
package com.pelterel.yueyou.tongxing.ui.activity.bean;

import android.content.Intent;
import android.os.Bundle;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends RxAppCompatActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Automatic activity duration tracking is turned off, and a return within 1000 ms is
		// counted as the same session.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.startWithConfigure(
				new MobclickAgent.UMAnalyticsConfig(BaseFragmentActivity.this,  "YOUR_UMENG_APP_KEY", "Umeng",MobclickAgent.EScenarioType.E_UM_NORMAL));
		MobclickAgent.setScenarioType(BaseFragmentActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// Added after the analytics setup, so the page manager holds every activity built on this
		// base.
		ActivityPageManager.getInstance().addActivity(this);
	}

	/**
	 * 启动新的界面
	 */
	protected void startActivity(Class<?> cls){
		Intent intent = new Intent(this,cls);
		startActivity(intent);
		// Must come right after startActivity, because overridePendingTransition applies to the
		// transition just started.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}
	
	/**
	 * 启动新的界面
	 */
	protected void startActivity(Class<?> cls, String index){
		Intent intent = new Intent(this,cls);
		// The opened screen reads this string under the key "index".
		intent.putExtra("index", index);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels the shared toast so that no message stays on screen once this activity leaves
		// the foreground.
		ToastUtils.cancelToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void disposeError(ErrorInfo err) {
		// Only code -2006 is acted on, by logging out through the application instance; any other
		// code returns without effect.
		if (err.getCode() == -2006) {
			MyApplication.instance.logout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
