/*
 * Base activity that configures MobclickAgent in onCreate and reports onResume and onPause to it,
 * so every subclass is counted without extra code. It also cancels any pending toast when the
 * screen pauses, and offers a startActivity(Class) shortcut with a fade transition.
 */
package com.pelterel.yueyou.tongxing.ui.activity.bean;

import android.content.Intent;
import android.os.Bundle;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for activities. Unlike BaseFragmentActivity it does not register with ActivityPageManager:
 * subclasses register themselves right before the screen that will close them.
 */
public class BaseActivity extends RxAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.startWithConfigure(
				new MobclickAgent.UMAnalyticsConfig(BaseActivity.this, "YOUR_UMENG_APP_KEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
		MobclickAgent.setScenarioType(BaseActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * 启动新的界面
	 */
	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Must follow startActivity immediately for the fade animations to replace the default
		// transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancelling here keeps a toast from this screen from showing over the next one.
		ToastUtils.cancelToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
