/*
 * Hosts the main screen as three tab fragments (home, orders, mine) in one container, switched
 * from a bottom bar through setSelect. currentItem is saved with the instance state, and after
 * recreation onRestoreInstanceState reclaims the fragments by tag and reselects that tab, so
 * onCreate doesn't. A receiver registered in onCreate and removed in onDestroy tells the home
 * fragment to update on trip-status broadcasts. A second back press within two seconds sends the
 * user to the launcher.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.HomeMainFragment;
import com.pelterel.yueyou.tongxing.ui.fragment.MineFragment;
import com.pelterel.yueyou.tongxing.ui.fragment.OrderFragment;

public class HomeActivity extends BaseFragmentActivity {
    @InjectView(R.id.ll_home)
    LinearLayout ll_home;
    @InjectView(R.id.iv_home_img)
    ImageView iv_home_img;
    @InjectView(R.id.tv_home)
    TextView tv_home;
    @InjectView(R.id.ll_home_order)
    LinearLayout ll_home_order;
    @InjectView(R.id.iv_home_order_img)
    ImageView iv_home_order_img;
    @InjectView(R.id.tv_home_order)
    TextView tv_home_order;
    @InjectView(R.id.ll_home_mine)
    LinearLayout ll_home_mine;
    @InjectView(R.id.iv_home_mine_img)
    ImageView iv_home_mine_img;
    @InjectView(R.id.tv_home_mine)
    TextView tv_home_mine;

    /**
     * Holds the transaction opened by the latest setSelect, which commits it before returning.
     */
    private FragmentTransaction transaction;

    private HomeMainFragment homeMainFragment;
    private OrderFragment orderFragment;
    private MineFragment mineFragment;

    /**
     * The selected tab as 0, 1 or 2, matching the cases in setSelect and the value stored under
     * "current".
     */
    private int currentItem = 0;//目前界面为首页界面,后台重启应用时使用
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private long exitTime;//实现按两次返回键退出应用

    protected OnSelectAddressClickListener onSelectAddressClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        // On recreation the FragmentManager brings back the old fragments while these fields are
        // still null, so selecting here would add duplicates; onRestoreInstanceState selects
        // instead.
        if (savedInstanceState == null) {//后台重启时由onRestoreInstanceState选择界面
            setSelect(0);
        }
        IntentFilter filter = new IntentFilter("push.broadcast.action.trip.status");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 初始底部按钮
     * 切换底部按钮
     */
    private void setSelect(int i) {
        currentItem = i;
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // Resetting every tab and hiding every existing fragment first leaves exactly one fragment
        // visible and one tab highlighted after the switch.
        resetImgsAndColors();
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (homeMainFragment == null) {//第一次访问时,进行初始化操作
                    homeMainFragment = new HomeMainFragment();
                    // onRestoreInstanceState looks up this tag, so the two strings must stay in
                    // step.
                    transaction.add(R.id.fl_home_content, homeMainFragment, "homeMainFragment");
                } else {//再次访问时
                    // Only revisits reset the city selection and reload data; a first visit just
                    // adds the new fragment.
                    homeMainFragment.setSelecTargetCity("全部");
                    homeMainFragment.getData(false);
                    transaction.show(homeMainFragment);
                }
                iv_home_img.setImageResource(R.mipmap.home_selected);
                tv_home.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case 1:
                if (orderFragment == null) {//第一次访问时,进行初始化操作
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.fl_home_content, orderFragment, "orderFragment");
                } else {//再次访问时
                    orderFragment.getData(false);
                    transaction.show(orderFragment);
                }
                iv_home_order_img.setImageResource(R.mipmap.order_selected);
                tv_home_order.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_home_content, mineFragment, "mineFragment");
                } else {
                    // User info is reloaded only when logged in, using the userId stored in
                    // userInfoSp, with an empty string as the default.
                    if (MyApplication.instance.isLogin()) {
                        mineFragment.getUserInfo(false, MyApplication.userInfoSp.getString("userId", ""));
                    }
                    transaction.show(mineFragment);
                }
                iv_home_mine_img.setImageResource(R.mipmap.mine_selected);
                tv_home_mine.setTextColor(getResources().getColor(R.color.main_green));
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState has
        // run, where commit would throw IllegalStateException; such a change can be lost on a
        // later restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeMainFragment != null) {
            transaction.hide(homeMainFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current", currentItem);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 取回系统恢复的Fragment(不再新建), 回到保存的界面
        FragmentManager fm = getSupportFragmentManager();
        // Restored fragments are found by the tags given in setSelect; a tab never opened before
        // recreation comes back null and is added fresh when selected.
        homeMainFragment = (HomeMainFragment) fm.findFragmentByTag("homeMainFragment");
        orderFragment = (OrderFragment) fm.findFragmentByTag("orderFragment");
        mineFragment = (MineFragment) fm.findFragmentByTag("mineFragment");
        // Falls back to the home tab when no "current" value was saved.
        setSelect(savedInstanceState.getInt("current", 0));
    }

    /**
     * 重置所有文本的选中状态
     */
    private void resetImgsAndColors() {
        iv_home_img.setImageResource(R.mipmap.home_normal);
        iv_home_order_img.setImageResource(R.mipmap.order_normal);
        iv_home_mine_img.setImageResource(R.mipmap.mine_normal);
        tv_home.setTextColor(getResources().getColor(R.color.main_black));
        tv_home_order.setTextColor(getResources().getColor(R.color.main_black));
        tv_home_mine.setTextColor(getResources().getColor(R.color.main_black));
    }

    @OnClick({R.id.ll_home, R.id.ll_home_order, R.id.ll_home_mine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                setSelect(0);
                break;
            case R.id.ll_home_order:
                setSelect(1);
                break;
            case R.id.ll_home_mine:
                setSelect(2);
                break;
        }
    }

    /**
     * 选择目标地
     */
    public interface OnSelectAddressClickListener {
        void getSelectTargetAddress(String startProvince, String startCity, String startDistrict, String startLatAndLng, String endLatAndLng, String cityCode);

        void getSelectStartAddress(String startProvince, String startCity, String startDistrict, String startLatAndLng, String startLatAndLng2, String cityCode);
    }

    public void setOnSelectAddressClickListener(OnSelectAddressClickListener onSelectAddressClickListener) {
        this.onSelectAddressClickListener = onSelectAddressClickListener;
    }

    /**
     * 实现按两次返回键退出应用
     */
    @Override
    public void onBackPressed() {
        // With presses at 10000 and 11500 ms the gap is 1500, within 2000, so the second press
        // leaves; a gap above 2000 ms only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showToast(getResources().getString(R.string.quit_remind));
            exitTime = System.currentTimeMillis();
        } else {
            // The HOME intent brings the launcher to the front, and finish then closes this
            // activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this stopped activity refreshes the home fragment's message status, once
        // that fragment exists.
        if (homeMainFragment != null){
            homeMainFragment.updateMessageStatus();
        }
    }

    /**
     * 消息推送广播
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (homeMainFragment != null){
                homeMainFragment.updateStatus();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // broadcastReceiver is assigned when the activity is constructed, so this removes the
        // registration made in onCreate.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
