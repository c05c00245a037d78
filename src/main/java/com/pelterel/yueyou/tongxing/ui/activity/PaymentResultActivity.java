/*
 * Shows the outcome of a payment for one order. launch packs the order data, a response code and a
 * message into the Intent, and onCreate reads them back. initView and then getData set the title,
 * icon, prompt, trip rows and action button from that code. A code of "2" also sends an order
 * status request with inStatus 2 through HttpManager; a reply only triggers setChanged with the
 * home order tag. Either button finishes the screen. onDestroy always calls setChanged with the
 * home order and trip tags, then opens order details when the code was "1" and data is present.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.OrderDetailsResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;

public class PaymentResultActivity extends BaseActivity {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.iv_payment_result)
    ImageView iv_payment_result;
    @InjectView(R.id.tv_payment_result_prompt)
    TextView tv_payment_result_prompt;
    @InjectView(R.id.tv_payment_result_bt)
    TextView tv_payment_result_bt;
    @InjectView(R.id.tv_payment_result_start)
    TextView tv_payment_result_start;
    @InjectView(R.id.tv_payment_result_target)
    TextView tv_payment_result_target;
    @InjectView(R.id.tv_payment_result_time)
    TextView tv_payment_result_time;
    @InjectView(R.id.tv_payment_result_number)
    TextView tv_payment_result_number;
    /**
     * Order shown on this screen; when the caller passes none it is null and the trip rows keep
     * their layout text.
     */
    private OrderDetailsResult.Data data;
    /**
     * Codes "0", "1", "-1" and "2" are handled specially, and any other non-empty value shows
     * respMessage. Null or empty leaves the title, icon, prompt and button as laid out.
     */
    private String respCode;
    private String respMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat on, the status bar is made translucent so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_payment_result);
        // The views must be bound before initView and getData touch them, so injection sits
        // between setContentView and those calls.
        ButterKnife.inject(this);
        data = (OrderDetailsResult.Data) getIntent().getSerializableExtra("data");
        respCode = getIntent().getStringExtra("respCode");
        respMessage = getIntent().getStringExtra("respMessage");
        initView();
        getData();
    }

    private void initView() {
        // Only the title and result icon are chosen here; getData later sets the prompt text and
        // button visibility for the same code.
        if(!TextUtils.isEmpty(respCode)){
            if(respCode.equals("0")){
                tv_top_common_title.setText(R.string.paymenting);
                iv_payment_result.setImageResource(R.mipmap.payment_error);
            }else if(respCode.equals("1")){
                tv_top_common_title.setText(R.string.payment_success);
                iv_payment_result.setImageResource(R.mipmap.payment_success);
            }else{
                tv_top_common_title.setText(R.string.payment_error);
                iv_payment_result.setImageResource(R.mipmap.payment_error);
            }
        }
        iv_top_common_return.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_payment_result_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                // The home order tag passed to setChanged here is passed again in onDestroy.
                ActivityPageManager.getInstance().finishActivity();
                finish();
                MyApplication.instance.userInfo.setChanged("update_home_order");
                break;
            case R.id.tv_payment_result_bt://重新下单
                // The travel list tag is sent only when order data exists; the screen is finished
                // either way.
                if(data != null){
                    MyApplication.instance.userInfo.setChanged("update_travel_list");
                }
                ActivityPageManager.getInstance().finishActivity();
                finish();
                break;
        }
    }

    /**
     * Despite its name, this makes no request for display data. It fills the trip rows from data
     * and the prompt and button from respCode, and calls cancelOrder only for code "2".
     */
    private void getData() {
        if (data != null) {
            tv_payment_result_start.setText(Tools.getTextData(data.getBeginning()));
            tv_payment_result_target.setText(Tools.getTextData(data.getTerminal()));
            tv_payment_result_time.setText(formatStartTimeString(Tools.getTextData(data.getStartTime())));
            // The passenger count gets the suffix 人, so a count of 3 reads 3人.
            tv_payment_result_number.setText(Tools.getTextData(data.getPassagerCount()) + "人");
        }
        if(!TextUtils.isEmpty(respCode)){
            if(respCode.equals("0")){
                tv_payment_result_prompt.setText("订单正在处理中");
                tv_payment_result_bt.setVisibility(View.GONE);
            }else if(respCode.equals("1")){
                tv_payment_result_prompt.setText("订单支付成功");
                tv_payment_result_bt.setVisibility(View.GONE);
            }else if(respCode.equals("-1")){
                tv_payment_result_prompt.setText("订单支付失败");
                tv_payment_result_bt.setVisibility(View.VISIBLE);
                tv_payment_result_bt.setText("重新下单");
            }else{
                // Any code other than "0", "1" and "-1" shows respMessage, passed through
                // Tools.getTextData, and hides the button.
                tv_payment_result_prompt.setText(Tools.getTextData(respMessage));
                tv_payment_result_bt.setVisibility(View.GONE);
                if(respCode.equals("2")){//取消订单
                    cancelOrder(data,2);
                }
            }
        }
    }

    /**
     * Posts inStatus and orderId as a request body to HttpService.orderRe with the progress
     * indicator shown; cancelOrderListener receives the reply. data is read inside getApiService,
     * so it has to be non-null by the time the request is built.
     */
    private void cancelOrder(final OrderDetailsResult.Data data, final int inStatus) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(cancelOrderListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://app-server.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("inStatus", "" + inStatus);
                build.addParam("orderId", data.getId());
                return methods.orderRe(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * On success the reply text is ignored and only the home order tag is sent. On error the base
     * handling runs and the error text is logged.
     */
    HttpOnNextListener<String> cancelOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            MyApplication.instance.userInfo.setChanged("update_home_order");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            DebugUtility.showLog(e.getError());
        }
    };


    /**
     * 把yyyy-MM-dd HH:mm:ss转换成MM月dd日 HH点mm分，解析失败时返回空字符串
     */
    public String formatStartTimeString(String time) {
        String result = "";
        if (TextUtils.isEmpty(time))
            return result;
        try {

            // SimpleDateFormat uses the default locale and time zone, is lenient by default, and
            // parse needs only a matching prefix of the string. Hour 08 and minute 05 come out as
            // 08点05分.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 把一个日期格式的字符串转化为时间
            Date date = input.parse(time);
            // 输出指定的格式
            SimpleDateFormat output = new SimpleDateFormat("MM月dd日 HH点mm分");
            // 输出结果
            result = output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are sent on every destruction, whichever way the screen was closed.
        MyApplication.instance.userInfo.setChanged("update_home_order");
        MyApplication.instance.userInfo.setChanged("update_home_trip");
        // A successful payment with order data goes on to the order details screen for
        // data.getId(), started from this finishing activity.
        if("1".equals(respCode)){
            if(data != null){
                OrderDetailsActivity.launch(PaymentResultActivity.this,data.getId());
            }
        }
    }

    /**
     * The extra keys "data", "respCode" and "respMessage" match what onCreate reads, and data is
     * read back with getSerializableExtra.
     */
    public static void launch(Activity context, OrderDetailsResult.Data data, String respCode, String respMessage) {
        Intent intent = new Intent(context, PaymentResultActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("respCode", respCode);
        intent.putExtra("respMessage", respMessage);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


}
