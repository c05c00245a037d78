/*
 * Shows a list of account banks fetched from the server and returns the one the user taps to the
 * activity that started it. launch starts it for a result. onCreate inflates the layout, binds the
 * views, configures the list in initView and then requests the bank list with a progress dialog.
 * The response arrives in bankListListener, which parses the JSON and fills the adapter, or shows
 * an error state when the list is empty or the request fails. A tap puts bankCode, bankName and
 * img extras into the result and finishes.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.ChooseAccountBankAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ChooseAccountBankResult;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import rx.Observable;

/**
 * 选择银行类型
 */
public class ChooseAccountBankActivity extends BaseFragmentActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;
    @InjectView(R.id.ptlv_choose_account_bank)
    PullToRefreshListView ptlv_choose_account_bank;


    /**
     * This is the inner ListView of the pull-to-refresh widget, set in initView; the listener
     * attaches the adapter to it, so initView must run before getData.
     */
    private ListView lv;
    /**
     * Starts at 1. onRefresh resets it on a header pull and increments it on a footer pull.
     */
    private int page = 1;
    /**
     * Created on the first successful response and reused after that; it stays null until then,
     * which onError and onItemClick check.
     */
    private ChooseAccountBankAdapter chooseAccountBankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_choose_account_bank);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and precede initView, which uses the bound fields.
        ButterKnife.inject(this);
        initView();
        getData(true);
    }

    private void initView() {
        tv_top_common_title.setText(R.string.select_account_type_title);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setText(R.string.customer_service);
        ptlv_choose_account_bank.setOnRefreshListener(this);
        // Pulling is disabled in both directions, so gestures do not start refreshes.
        ptlv_choose_account_bank.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = ptlv_choose_account_bank.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setOnItemClickListener(this);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_top_common_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_top_common_right:
                // Opens the dialer with the customer-service number filled in; ACTION_DIAL does
                // not place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * 开始界面
     *
     * @param activity
     */
    public static void launch(Activity activity, int requestCode) {
        // Started for a result, so the caller receives the chosen bank under requestCode, with a
        // fade transition.
        Intent intent = new Intent(activity, ChooseAccountBankActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    HttpOnNextListener<String> bankListListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            ChooseAccountBankResult chooseAccountBankResult = new Gson().fromJson(s, ChooseAccountBankResult.class);
            // An empty bank list is treated as a failure with code -2008, so it shows the same
            // error view as a failed request.
            if(chooseAccountBankResult.isEmpty()){
                onError(new ErrorInfo("还没有开户银行选择",-2008));
                return;
            }
            // The first response creates the adapter over the returned list; later responses
            // replace its contents in place, and the ListView keeps the same adapter.
            if (null == chooseAccountBankAdapter) {
                chooseAccountBankAdapter = new ChooseAccountBankAdapter(ChooseAccountBankActivity.this, chooseAccountBankResult.getData());
                lv.setAdapter(chooseAccountBankAdapter);
            } else {
                chooseAccountBankAdapter.getData().clear();
                chooseAccountBankAdapter.getData().addAll(chooseAccountBankResult.getData());
                chooseAccountBankAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Any banks shown earlier are cleared so that old entries do not stay next to the
            // error view.
            if(null != chooseAccountBankAdapter){
                chooseAccountBankAdapter.getData().clear();
                chooseAccountBankAdapter.notifyDataSetChanged();
            }
            if(null != ptlv_choose_account_bank){
                ptlv_choose_account_bank.showError(R.mipmap.common_stroke_empty_img,e.getError(),"还没有开户银行选择，请耐心等待");
            }else{
                // A toast is the fallback when the list view is not bound.
                ToastUtils.showToast(e.getError());
            }

        }
    };


    private void getData(boolean isShowDialog) {
        HttpManager manager = HttpManager.getInstance();
        // The request settings come from init: whether to show a progress dialog, and the base
        // URL. getApiService chooses the bankList call with a request body built by
        // HttpPrarmsUtils, and the response string goes to bankListListener.
        SimpleApi<String> api = new SimpleApi<String>(bankListListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://www.server.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.bankList(HttpPrarmsUtils.create().getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_choose_account_bank.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_choose_account_bank.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_choose_account_bank.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A header pull goes back to page 1 with a dialog; a footer pull moves to the next page
        // and loads without a dialog.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            page++;
            getData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the first successful load do nothing.
        if(null != chooseAccountBankAdapter){
            Intent intent = new Intent();
            // The item is read at one less than the clicked position, so a tap at position 1
            // returns item 0. The three extras go back to the launching activity with RESULT_OK.
            intent.putExtra("bankCode",chooseAccountBankAdapter.getItem(position-1).getBankCode());
            intent.putExtra("bankName",chooseAccountBankAdapter.getItem(position-1).getBankName());
            intent.putExtra("img",chooseAccountBankAdapter.getItem(position-1).getBankIcon());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
