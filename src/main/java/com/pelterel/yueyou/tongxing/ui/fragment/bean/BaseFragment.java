/*
 * Base fragment that keeps its host activity and fragment manager from onAttach. In
 * onActivityCreated it runs findViews, then the Umeng setup, then init and setListener. Page
 * analytics use the host's local class name, so all fragments in one activity report the same page
 * name. setUserVisibleHint keeps isVisible in step and calls onVisible or onInvisible, and
 * onVisible runs the subclass's lazyLoad.
 */
package com.pelterel.yueyou.tongxing.ui.fragment.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;
	public FragmentActivity fa;
	public FragmentManager fm;

	private String pageName;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host is not a FragmentActivity; fa, fm and
		// pageName stay null until this runs.
		fa = (FragmentActivity) context;
		fm = getFragmentManager();
		pageName = fa.getLocalClassName();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// findViews runs before init and setListener so that those hooks can use the views it
		// binds.
		findViews();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.startWithConfigure(
				new MobclickAgent.UMAnalyticsConfig(fa, "YOUR_UMENG_APP_KEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
		MobclickAgent.setScenarioType(fa, MobclickAgent.EScenarioType.E_UM_NORMAL);

		init();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(fa);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(fa);
		ToastUtils.cancelToast();
	}

	protected void findViews(){}

	protected void init() {}

	protected void setListener(){}

	protected abstract void lazyLoad();

	/**
	 * 启动新的界面
	 */
	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent(fa, cls);
		startActivity(intent);
		// The transition is set on the host activity, since a fragment has no
		// overridePendingTransition of its own.
		fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

	}

	/**
	 * 启动新的界面
	 */
	protected void startActivity(Class<?> cls, String index) {
		Intent intent = new Intent(fa, cls);
		intent.putExtra("index", index);
		startActivity(intent);
		fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);

		//对fragment可见情况的不同处理
		if(getUserVisibleHint()){
			isVisible = true;
			onVisible();
		}else{
			isVisible = false;
			onInvisible();
		}
	}

	//可见
	protected void onVisible(){
		lazyLoad();
	}
	//不可见
	protected void onInvisible(){}

}
