/*
 * Shows an unpaid order's cost, runs a five-minute payment countdown and sends the payment request
 * by the chosen route. onCreate reads the order id, then getData fetches the details;
 * orderDetailListener fills the price lines, decides whether the account balance covers the fee
 * and starts timeHandler's one-second ticks. The pay button in onClick picks balance or one of two
 * online clients and calls heePay, whose response reaches heePayListener, while onActivityResult
 * handles the returned respCode. Every end state closes this page and opens PaymentResultActivity
 * with a status: 1 success, -1 balance failure, 2 timeout.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.HeePayResult;
import com.pelterel.yueyou.tongxing.bean.result.OrderDetailsResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.heepay.plugin.api.HeepayPlugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;

/**
 * 确认支付页面
 */

public class ConfirmPaymentActivity extends BaseActivity {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.rl_confirm_payment_alipay)
    RelativeLayout rl_confirm_payment_alipay;
    @InjectView(R.id.rl_confirm_payment_wechat)
    RelativeLayout rl_confirm_payment_wechat;

    @InjectView(R.id.iv_confirm_payment_alipay)
    ImageView iv_confirm_payment_alipay;
    @InjectView(R.id.iv_confirm_payment_wechat_pay)
    ImageView iv_confirm_payment_wechat_pay;
    @InjectView(R.id.tv_confirm_payment_pay)
    TextView tv_confirm_payment_pay;

    @InjectView(R.id.tv_confirm_payment_single)
    TextView tv_confirm_payment_single;
    @InjectView(R.id.tv_confirm_payment_total)
    TextView tv_confirm_payment_total;
    @InjectView(R.id.tv_confirm_payment_balance)
    TextView tv_confirm_payment_balance;
    @InjectView(R.id.tv_confirm_payment_balance2)
    TextView tv_confirm_payment_balance2;
    @InjectView(R.id.tv_confirm_payment_actual)
    TextView tv_confirm_payment_actual;
    @InjectView(R.id.tv_confirm_payment_actual_money)
    TextView tv_confirm_payment_actual_money;
    @InjectView(R.id.ll_confirm_payment)
    LinearLayout ll_confirm_payment;

    @InjectView(R.id.tv_confirm_payment_time)
    TextView tv_confirm_payment_time;
    @InjectView(R.id.ll_confirm_payment_content)
    LinearLayout ll_confirm_payment_content;

    /**
     * Order id from the launching intent; both getData and heePay send it, so it must be set
     * before either runs.
     */
    private String id;

    //确认支付请求码
    private final static int CONFIRM_PAYMENT_REQUESTCODE = 100;
    //0:微信支付;1:支付宝支付
    private int paymentType = 1;
    /**
     * Sent as the payType parameter by heePay and read again by heePayListener to choose the
     * success and error handling, so onClick sets it just before each heePay call.
     */
    private String payType = "22"; // 22:支付宝支付;30:微信支付;0:余额支付

    /**
     * Null until the details request succeeds; the success message, the result launches and the
     * timeout path all read it.
     */
    private OrderDetailsResult.Data orderData;
    private int resource;

    //剩余支付时间
    private long surplusTime = 0;
    /**
     * Message what-code for the countdown tick; timeHandler decrements surplusTime (seconds) on
     * each one, and onDestroy removes any that are queued.
     */
    private static final int SURPLUS_TIME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_confirm_payment);
        // Injection must come before initView, which writes to the injected title and back views.
        ButterKnife.inject(this);
        // The id is read before getData, which sends it in the details request; a missing extra
        // leaves it null, and resource defaults to 0.
        id = getIntent().getStringExtra("id");
        resource = getIntent().getIntExtra("resource", 0);
        initView();
        getData();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        tv_top_common_title.setText(R.string.confirm_payment);
        iv_top_common_return.setVisibility(View.VISIBLE);
    }

    /**
     * One handler for the four bound views, told apart by id. The two method rows only switch
     * paymentType and swap the selected and normal check icons; nothing is sent until the pay
     * button is pressed.
     */
    @OnClick({R.id.rl_confirm_payment_alipay, R.id.rl_confirm_payment_wechat, R.id.tv_confirm_payment_pay,
            R.id.iv_top_common_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.rl_confirm_payment_alipay:
                paymentType = 1;
                iv_confirm_payment_alipay.setImageResource(R.mipmap.pay_select);
                iv_confirm_payment_wechat_pay.setImageResource(R.mipmap.pay_normal);
                break;
            case R.id.rl_confirm_payment_wechat:
                paymentType = 0;
                iv_confirm_payment_alipay.setImageResource(R.mipmap.pay_normal);
                iv_confirm_payment_wechat_pay.setImageResource(R.mipmap.pay_select);
                break;
            case R.id.tv_confirm_payment_pay:
                // Nothing happens when Tools.isFastClick returns true.
                if(!Tools.isFastClick()) {
                    boolean balance = false;
                    // orderDetailListener shows ll_confirm_payment only when the balance is below
                    // the fee, so its visibility picks the route. Visible means pay online with
                    // the chosen client, and hidden means the balance is used after a confirm
                    // dialog. Example: balance 40 with fee 90 shows it and goes online; balance
                    // 100 with fee 90 hides it.
                    if (ll_confirm_payment.getVisibility() == View.VISIBLE) {
                        balance = true;
                    }
                    if (balance) {
                        if (paymentType == 0) {
                            // Online payment is attempted only when the matching client package is
                            // installed; otherwise a toast is shown and no request is sent.
                            if (Tools.isClientAvailable(this, "com.tencent.mm")) {
                                ActivityPageManager.getInstance().addActivity(this);
                                //进行微信支付
                                payType = "30";
                                heePay();
                            } else {
                                //如果没安装微信客户端,提示用户安装客户端
                                ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
                            }

                        } else {
                            if (Tools.isClientAvailable(this, "com.eg.android.AlipayGphone")) {
                                ActivityPageManager.getInstance().addActivity(this);
                                //进行支付宝支付
                                payType = "22";
                                heePay();
                            } else {
                                //如果没安装支付宝客户端,提示用户安装客户端
                                ToastUtils.showToast(getResources().getString(R.string.alipay_warn));
                            }
                        }
                    } else {
                        ActivityPageManager.getInstance().addActivity(this);
                        payType = "0";
                        //进行余额支付
                        DebugUtility.showLog("余额支付");
                        // Only button index 1 of the dialog sends the balance payment; any other
                        // index does nothing, so no request is made and payType stays "0".
                        CommonCenterDialog.showSheet(this, new CommonCenterDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 1:
                                        heePay();
                                        break;
                                }
                            }
                        }, null, false, "确定购买吗?", "", getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
                    }
                }
                break;
        }
    }


    /**
     * 判断订单是否超时
     */
    private boolean isOvertime(){
        // endTime stays 0 when no order details have been loaded, so the method then returns
        // false.
        long endTime = 0;
        boolean isSure = false;
        if (orderData != null) {
            endTime = (Long.parseLong(Tools.getRealServiceTimeStamp()) - formatSurplusTime(orderData.getStartTime()))/1000;
        }
        if(endTime>=300000){
            isSure = true;
        }
        DebugUtility.showLog("endTime=="+endTime);
        return isSure;
    }

    /**
     * 将开始时间转换为毫秒时间戳
     */
    private long formatSurplusTime(String startTime) {

        long time;
        // The start time is parsed in the device's default time zone into epoch milliseconds; null
        // or empty input returns 0.
        if (!TextUtils.isEmpty(startTime)) {
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = simpleDateFormat.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time = date.getTime();
        } else {
            time = 0;
        }
        return time;
    }

    /**
     * 商家返回数据
     */
    HttpOnNextListener<String> heePayListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            // The JSON is parsed before the branch, but only the online branch reads heePayResult.
            HeePayResult heePayResult = new Gson().fromJson(s, HeePayResult.class);

            // A successful balance request completes the payment. User info is flagged with
            // update_mine, this page closes, a purchase message built from the order's month, day
            // and route is stored with the current time, and the result page opens with status 1.
            if (payType.equals("0")) {
                MyApplication.instance.userInfo.setChanged("update_mine");
                finish();
                if (orderData != null) {
                    MyApplication.instance.dao.insertMessage("您已成功购买(" + StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(orderData.getStartTime())) + "月" +
                                    StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(orderData.getStartTime()))
                                    + "日从" + Tools.getTextData(orderData.getBeginning())
                                    + "开往" + Tools.getTextData(orderData.getTerminal())
                                    + ")的行程，请按时到达接送地点。",
                            Tools.getRealTimeSecond()+"");

                    PaymentResultActivity.launch(ConfirmPaymentActivity.this, orderData, "1", "订单支付成功");
                }
            }else {

                Bundle parm = new Bundle();
                parm.putString("tid", heePayResult.getData().getTid());
                // Integer.parseInt throws if the response's aid is not a whole number.
                parm.putInt("aid", Integer.parseInt(heePayResult.getData().getAid()));
                parm.putString("bn", heePayResult.getData().getBn());
                // The plugin gets tid, aid and bn from the response plus payType, joined by commas
                // in that order.
                HeepayPlugin.pay(ConfirmPaymentActivity.this, heePayResult.getData().getTid() + "," + heePayResult.getData().getAid()
                        + "," + heePayResult.getData().getBn() + "," + payType );
            }

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // A failed balance payment ends on the result page with status -1. A failed online
            // request leaves this page open, flags update_home_trip and shows the server's error
            // text.
            if (payType.equals("0")) {
                finish();
                if (orderData != null) {
                    PaymentResultActivity.launch(ConfirmPaymentActivity.this, orderData, "-1", "订单支付失败");
                }
            }else {
                MyApplication.instance.userInfo.setChanged("update_home_trip");
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * 获取汇付宝支付信息,在线支付时用
     */
    private void heePay() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(heePayListener, this) {
            @Override
            protected void init() {
                // Shows a progress indicator while the request runs; HttpManager.doHttpDeal sends
                // it and delivers the response to heePayListener.
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/order/pay/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {

                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // Parameters are read when the request is built, so id and payType must already be
                // set when heePay is called.
                build.addParam("orderId", id);
                build.addParam("userIp", Tools.getIPAddress(ConfirmPaymentActivity.this));
                build.addParam("payType", payType);//22支付宝，30微信支付，0余额支付
                return methods.heetoPay(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(simpleApi, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4128 is handled. Both the respCode and respMessage extras must be
        // non-empty, or nothing happens and this page stays open.
        if (resultCode == 4128) {
            String respCode = data.getExtras().getString("respCode");  //返回码
            String respMessage = data.getExtras().getString("respMessage");  //返回信息
            if (!TextUtils.isEmpty(respCode) && !TextUtils.isEmpty(respMessage)) {
                DebugUtility.showLog("respCode:" + respCode + "\n respMessage:" + respMessage);
                finish();
                if (orderData != null) {
                    // respCode "1" stores the purchase message and flags update_home_order. Any
                    // code is then passed unchanged to the result page along with respMessage.
                    if (respCode.equals("1")) {
                        MyApplication.instance.dao.insertMessage("您已成功购买(" + StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(orderData.getStartTime())) + "月" +
                                        StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(orderData.getStartTime()))
                                        + "日从" + Tools.getTextData(orderData.getBeginning())
                                        + "开往" + Tools.getTextData(orderData.getTerminal())
                                        + ")的行程，请按时到达接送地点。",
                                Tools.getRealTime() + "");
                        //只有支付成功的时候才刷新订单列表
                        MyApplication.instance.userInfo.setChanged("update_home_order");
                    }

                    PaymentResultActivity.launch(ConfirmPaymentActivity.this, orderData, respCode, respMessage);
                }
            }
        }
    }


    /**
     * 获取详细信息
     */
    HttpOnNextListener<String> orderDetailListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            OrderDetailsResult ordersResult = new Gson().fromJson(s, OrderDetailsResult.class);
            orderData = ordersResult.getData();
            // Seconds left equal start time plus five minutes minus server time, divided by 1000.
            // Example: start 10:00:00 and server time 10:02:30 leave 150000 ms, so 150 seconds.
            surplusTime = ((formatSurplusTime(orderData.getStartTime()) + 5 * 60 * 1000) - Long.parseLong(Tools.getRealServiceTimeStamp())) / 1000;
            DebugUtility.showLog("surplusTime==" + surplusTime);
            // Zero or negative time means the payment window has passed: the content is hidden,
            // the page closes and the result page opens with status 2.
            if (surplusTime > 0) {
                tv_confirm_payment_time.setText(StringUtil.formatCountDown(surplusTime));
                timeHandler.sendEmptyMessageDelayed(SURPLUS_TIME, 1000);
                ll_confirm_payment_content.setVisibility(View.VISIBLE);
                // The fee goes through Tools.getFormatMoney before parsing, and an empty balance
                // counts as 0.
                double fee = Double.parseDouble(Tools.getFormatMoney(orderData.getFee()));
                int passagerCount = Integer.parseInt(orderData.getPassagerCount());
                double blance = 0;
                if (!TextUtils.isEmpty(orderData.getBlance())) {
                    blance = Double.parseDouble(orderData.getBlance());
                }
                // Unit price is the total divided by the passenger count; for example, fee 90 with
                // 3 passengers shows 30.
                double feeD = fee / passagerCount;
                tv_confirm_payment_single.setText("总价:  (单价: ¥"+Tools.getFormatMoney("" + feeD)+" x " + Tools.getTextData(orderData.getPassagerCount()) +")");
                tv_confirm_payment_total.setText("¥" + Tools.getFormatMoney(orderData.getFee()));
                tv_confirm_payment_balance.setText("账号余额: ¥" + Tools.getFormatMoney(orderData.getBlance()));
                // When the balance covers the fee, the method rows are hidden and the full fee is
                // shown as paid from balance. Otherwise the balance is shown as a deduction and
                // the rest is due online; for example, fee 90 with balance 40 shows -40 and 50.
                if(blance>=fee){
                    tv_confirm_payment_actual.setText("余额支付:");
                    ll_confirm_payment.setVisibility(View.GONE);
                    tv_confirm_payment_balance2.setVisibility(View.GONE);
                    tv_confirm_payment_actual_money.setText("¥"+Tools.getFormatMoney("" + fee));

                }else {
                    tv_confirm_payment_actual.setText("实付金额:");
                    tv_confirm_payment_balance2.setVisibility(View.VISIBLE);
                    tv_confirm_payment_balance2.setText("-" + Tools.getFormatMoney("" + blance));
                    ll_confirm_payment.setVisibility(View.VISIBLE);
                    tv_confirm_payment_actual_money.setText("¥" + Tools.getFormatMoney("" + (fee - blance)));
                }
            } else {
                ll_confirm_payment_content.setVisibility(View.GONE);
                finish();
                PaymentResultActivity.launch(ConfirmPaymentActivity.this, orderData, "2", "订单支付超时");
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // On failure only the error is shown; orderData stays unset and no countdown starts.
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 获取订单详细信息
     */
    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(orderDetailListener, this) {
            @Override
            protected void init() {
                // Same request pattern as heePay. The order id is the only parameter, and the
                // response goes to orderDetailListener.
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {

                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("id", id);
                return methods.orderQu(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(simpleApi, this);
    }

    /**
     * 进入确认支付页面
     */
    public static void launch(Activity activity, String id, int resource) {
        // Starts the page without waiting for a result; launchRequest differs only in using
        // request code 100, so the caller's onActivityResult is called when this page finishes.
        Intent intent = new Intent(activity, ConfirmPaymentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("resource", resource);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 进入确认支付页面并等待返回结果
     */
    public static void launchRequest(Activity activity, String id, int resource) {
        Intent intent = new Intent(activity, ConfirmPaymentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("resource", resource);
        activity.startActivityForResult(intent, CONFIRM_PAYMENT_REQUESTCODE);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 计算倒计时
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SURPLUS_TIME:
                    // Each tick removes one second and queues the next one a second later. When
                    // surplusTime reaches 0, the page closes and the result page opens with status
                    // 2.
                    surplusTime--;
                    if (surplusTime > 0) {
                        tv_confirm_payment_time.setText(StringUtil.formatCountDown(surplusTime));
                        timeHandler.sendEmptyMessageDelayed(SURPLUS_TIME, 1000);
                    } else {
                        finish();
                        PaymentResultActivity.launch(ConfirmPaymentActivity.this, orderData, "2", "订单支付超时");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timeHandler!=null){
            // Removing queued ticks stops the countdown from finishing the page or launching the
            // result page after this activity is destroyed.
            timeHandler.removeMessages(SURPLUS_TIME);
        }
    }
}
