/*
 * Shows the user's saved addresses in a pull-to-refresh list that is loaded page by page from the
 * server. Pulling down reloads page 1 and pulling up requests the next page, both through getData.
 * getData's response listener replaces or appends the adapter data, and its error path rolls back
 * the page counter or shows an empty-state view. The activity observes the shared userInfo object,
 * reloads page 1 on "update_address" and deregisters in onDestroy. The launch extra "source"
 * decides whether tapping an item edits it or returns it to the caller.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.AddressManagerAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.AddressListResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Observer;

import rx.Observable;

public class AddressManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, Observer,AdapterView.OnItemClickListener{
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.ll_address_manager_add)
    LinearLayout ll_address_manager_add;
    @InjectView(R.id.ptlv_address_manager)
    PullToRefreshListView ptlv_address_manager;

    private AddressManagerAdapter addressManagerAdapter;
    /**
     * Page of results in use, starting at 1; it is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 1;
    private ListView lv;
    /**
     * 0, the default when the extra is missing, means manage mode, where a tap opens the editor;
     * any other value means pick mode, where a tap returns the address.
     */
    private int source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_address_manager);
        // This must follow setContentView because the injector looks up the views in the inflated
        // layout.
        ButterKnife.inject(this);
        source = getIntent().getIntExtra("source",0);
        initView();
        // The observer is registered here and removed in onDestroy; without that removal the
        // shared observable would keep calling a finished activity.
        MyApplication.instance.userInfo.addObserver(this);
        getData(true);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.address_manager);
        ptlv_address_manager.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up; onRefresh tells them apart by which loading header
        // is shown.
        ptlv_address_manager.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_address_manager.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setOnItemClickListener(this);
    }

    /**
     * Builds a one-off request for the current page. isShowDialog is true for the first load and
     * for pull-down, and false for load-more and for observer reloads.
     */
    private void getData(final boolean isShowDialog) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(addressListListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://app.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The user id comes from shared preferences and is sent as an empty string when
                // none is stored.
                build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                build.addParam("currentPage", page + "");
                return methods.getAddressPage(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }


    HttpOnNextListener<String> addressListListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String t) {
            DebugUtility.showLog("page=="+page);
            // The refresh indicator is stopped first so it ends on every path, including the
            // empty-result errors below.
            ptlv_address_manager.onRefreshComplete();
            AddressListResult result = new Gson().fromJson(t, AddressListResult.class);
            // An empty page is turned into an error: past page 1 it means there are no more
            // entries, and on page 1 it means the user has no address yet; onError handles both
            // cases.
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                }else{
                    onError(new ErrorInfo("您还没有填写地址", -2008));
                }
            } else {
                // The first successful response creates the adapter; later responses either append
                // rows (load-more) or replace them (page 1) and then notify the adapter.
                if (addressManagerAdapter == null) {
                    addressManagerAdapter = new AddressManagerAdapter(AddressManagerActivity.this, result.getData().getPage());
                    lv.setAdapter(addressManagerAdapter);
                } else {
                    if (page > 1) {
                        addressManagerAdapter.getData().addAll(result.getData().getPage());
                    } else {
                        addressManagerAdapter.getData().clear();
                        addressManagerAdapter.getData().addAll(result.getData().getPage());
                    }
                    addressManagerAdapter.notifyDataSetChanged();
                }
            }

        }


        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptlv_address_manager.onRefreshComplete();
            // A failed load-more steps the page back while the list keeps its rows. For example, a
            // failure loading page 3 returns page to 2, so the next pull-up asks for page 3 again.
            if (page > 1) {
                --page;
                ToastUtils.showToast(e.getError());
            } else {
                // A page-1 failure empties any existing list and then shows the empty-state image
                // with the error text and a prompt to add an address.
                if (addressManagerAdapter != null) {
                    addressManagerAdapter.getData().clear();
                    addressManagerAdapter.notifyDataSetChanged();
                }
                if (ptlv_address_manager != null) {
                    ptlv_address_manager.showError(R.mipmap.address_empty_img, e.getError(), "点击下方按钮新增");
                } else {
                    ToastUtils.showToast(e.getError());
                }
            }
        }
    };

    @OnClick({R.id.iv_top_common_return, R.id.ll_address_manager_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.ll_address_manager_add:
                // Mode 1 with no address opens the editor for a new entry; item taps instead use
                // mode 2 with the tapped address.
                NewlyAddedAndEditAddressActivity.launch(this, getResources().getString(R.string.add_address),1,null);
                break;
            default:
                break;
        }
    }

    /**
     * The activity is started for a result so that a caller in pick mode receives the chosen
     * address.
     */
    public static void launch(Activity context, int requestCode,int source) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra("source",source);
        context.startActivityForResult(intent,requestCode);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_address_manager.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_address_manager.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_address_manager.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            ++page;
            getData(false);
        }
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        if (o.equals("update_address")){
            // A change reloads the list from page 1.
            page = 1;
            getData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    /**
     * List positions include the pull-to-refresh header, so the adapter item is at i-1; for
     * example, tapping the first address gives i=1 and item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(source == 0){
            NewlyAddedAndEditAddressActivity.launch(this, getResources().getString(R.string.edit_address), 2, addressManagerAdapter.getItem(i-1));
        }else{
            if (addressManagerAdapter != null) {
                // Each address field is passed through Tools.getTextData, with latitude and
                // longitude turned into text first; RESULT_OK then closes the picker.
                Intent intent = new Intent();
                intent.putExtra("address", Tools.getTextData(addressManagerAdapter.getItem(i - 1).getAddress()));
                intent.putExtra("city", Tools.getTextData(addressManagerAdapter.getItem(i - 1).getCity()));
                intent.putExtra("region",Tools.getTextData(addressManagerAdapter.getItem(i - 1).getRegion()));
                intent.putExtra("street",Tools.getTextData(addressManagerAdapter.getItem(i - 1).getStreet()));
                intent.putExtra("latitude",Tools.getTextData(addressManagerAdapter.getItem(i - 1).getLatitude() + ""));
                intent.putExtra("longitude",Tools.getTextData(addressManagerAdapter.getItem(i - 1).getLongitude()+""));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
