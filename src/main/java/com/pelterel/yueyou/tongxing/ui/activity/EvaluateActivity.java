/*
 * Shows one finished order for the passenger to rate: it reads the order id from the launching
 * intent, requests that order from the server and fills the route, time, passenger count, driver
 * and car views from the JSON reply. onCreate sets the layout, binds views, stores the id, then
 * calls initView and getData in that order, since the request sends the id and the reply writes
 * into bound views. The reply also stores the driver phone used by the dial click and fills the
 * grid with a fixed list of evaluation items. Confirming closes this screen and opens the result
 * screen; destroying it marks the home order list as changed.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.EvaluateAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.MyOrderDetailsResult;
import com.pelterel.yueyou.tongxing.config.AppConfig;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.MyGridView;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;

/**
 * 乘客评价
 */

public class EvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_evaluate_details_start)
    TextView tv_evaluate_details_start;
    @InjectView(R.id.tv_evaluate_details_target)
    TextView tv_evaluate_details_target;
    @InjectView(R.id.tv_evaluate_details_time)
    TextView tv_evaluate_details_time;
    @InjectView(R.id.riv_evaluate_details_head)
    RoundImageView riv_evaluate_details_head;
    @InjectView(R.id.tv_evaluate_details_name)
    TextView tv_evaluate_details_name;
    @InjectView(R.id.tv_evaluate_details_license_plate)
    TextView tv_evaluate_details_license_plate;
    @InjectView(R.id.tv_evaluate_details_car)
    TextView tv_evaluate_details_car;
    @InjectView(R.id.tv_evaluate_details_phone)
    TextView tv_evaluate_details_phone;
    @InjectView(R.id.rrb_evaluate_details_star)
    AppCompatRatingBar rrb_evaluate_details_star;//星级
    @InjectView(R.id.tv_evaluate_details_content)
    TextView tv_evaluate_details_content;//内容
    @InjectView(R.id.mgv_evaluate_details)
    MyGridView mgv_evaluate_details;//列表
    @InjectView(R.id.tv_evaluate_details_sure)
    TextView tv_evaluate_details_sure;//确定
    @InjectView(R.id.ll_evaluate_details)
    LinearLayout ll_evaluate_details;
    @InjectView(R.id.tv_evaluate_details_person)
    TextView tv_evaluate_details_person;

    private float numStars;//  星级数
    private EvaluateAdapter evaluateAdapter;
    private EvaluateAdapter evaluateAdapterResult;
    /**
     * Order id from the "id" intent extra, set in onCreate before getData sends it; null if the
     * extra is missing.
     */
    private String id;
    /**
     * Set only by a successful reply; until then it is null, which the phone click treats as no
     * number.
     */
    private String phone;//手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions skip it and keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_evaluate_details);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.inject(this);
        // Read before getData, whose request body carries it.
        id = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    private void initView() {
        //让起点文本获取初始焦点
        tv_evaluate_details_start.setFocusable(true);
        // Without focusable-in-touch-mode, requestFocus has no effect while the device is in touch
        // mode.
        tv_evaluate_details_start.setFocusableInTouchMode(true);
        tv_evaluate_details_start.requestFocus();
        tv_evaluate_details_start.requestFocusFromTouch();
        tv_top_common_title.setText(R.string.evaluate_details);
        iv_top_common_return.setVisibility(View.VISIBLE);
        // Registers this activity, so each rating change calls onRatingChanged.
        rrb_evaluate_details_star.setOnRatingBarChangeListener(this);
    }

    /**
     * One handler for three ids; the binder calls it with the clicked view and the switch picks
     * the action.
     */
    @OnClick({R.id.iv_top_common_return, R.id.tv_evaluate_details_phone, R.id.tv_evaluate_details_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                this.finish();
                break;
            case R.id.tv_evaluate_details_phone:
                if (!Tools.isFastClick()) {
                    // Null or empty means no reply has set the phone yet, or the reply carried
                    // none, so a toast is shown instead of dialing.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast("无法获取电话");
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is required.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + Tools.getTextData(phone)));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    }
                }
                break;
            case R.id.tv_evaluate_details_sure:
                if (!Tools.isFastClick()) {
                    // finish only marks this activity to close; the launch on the next line still
                    // runs from it, so the result screen replaces this one instead of stacking
                    // above it.
                    EvaluateActivity.this.finish();
                    EvaluateResultActivity.launch(EvaluateActivity.this);
                }
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpManager httpManager = HttpManager.getInstance();
        // The anonymous api fixes progress display, base URL and request for this call; its reply
        // goes to evaluateListener, which is already set because field initializers run at
        // construction, before onCreate.
        SimpleApi<String> api = new SimpleApi<String>(evaluateListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                // Only the order id is sent, as a request body built by the params helper and
                // passed to orderQu.
                builder.addParam("id", id);
                return methods.orderQu(builder.getParmsRequestBody(true));
            }
        };
        // Starts the request; the reply arrives later in evaluateListener, so the detail views
        // stay empty until then.
        httpManager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> evaluateListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String results) {
            // The raw string is parsed here; every view below reads the parsed object's getData(),
            // passed through Tools.getTextData or a formatter.
            MyOrderDetailsResult myOrderDetailsResult = new Gson().fromJson(results, MyOrderDetailsResult.class);
            riv_evaluate_details_head.setType(0);
            GlideUtils.LoadDriverHeadImage(Tools.getTextData(myOrderDetailsResult.getData().getAvartarPath()), riv_evaluate_details_head);
            tv_evaluate_details_start.setText(Tools.getTextData(myOrderDetailsResult.getData().getBeginning()));
            tv_evaluate_details_target.setText(Tools.getTextData(myOrderDetailsResult.getData().getTerminal()));
            // The start time is reformatted first, so an empty or unparsable time shows as an
            // empty string.
            tv_evaluate_details_time.setText(Tools.getTextData(formatStartTimeString(myOrderDetailsResult.getData().getStartTime())));
            // The count gets the 人 suffix, so a count of 3 shows as "3人".
            tv_evaluate_details_person.setText(Tools.getTextData(myOrderDetailsResult.getData().getPassagerCount()) + "人");
            tv_evaluate_details_name.setText(Tools.formatRealName(myOrderDetailsResult.getData().getRealName()));
            tv_evaluate_details_license_plate.setText(Tools.formatPlateNumber(myOrderDetailsResult.getData().getPlateNumber()));
            tv_evaluate_details_car.setText(Tools.getTextData(myOrderDetailsResult.getData().getBrandName()) + " " + Tools.getTextData(myOrderDetailsResult.getData().getModelName()));
            // Stored for the phone click; this field is the only source of the dialed number.
            phone = myOrderDetailsResult.getData().getCarModile();
            // The adapter is built once, on the first reply, from the constant
            // AppConfig.EVALUATE_CONTENT; a later reply only asks the grid to redraw, since that
            // list does not come from the reply.
            if (evaluateAdapter == null) {
                evaluateAdapter = new EvaluateAdapter(EvaluateActivity.this, AppConfig.EVALUATE_CONTENT);
                mgv_evaluate_details.setAdapter(evaluateAdapter);
            } else {
                evaluateAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(ErrorInfo error) {
            // The base listener handles the error first, then its message is shown as a toast.
            super.onError(error);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * 时间格式化
     *
     * @param str
     * @return
     */
    private String formatStartTimeString(String str) {
        // Converts "yyyy-MM-dd HH:mm:ss" text to month, day, hour and minute with Chinese unit
        // characters, dropping year and seconds, so a time of 14:30:45 ends as 14点30分. Null or
        // empty input returns "" at once, and a ParseException also returns "" after printing the
        // trace. Both formats use the default locale and time zone, so parsing and formatting
        // apply no shift.
        String time = "";
        if (TextUtils.isEmpty(str)) {
            return time;
        }
        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
            time = new SimpleDateFormat("MM月dd日 HH点mm分").format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 自己跳转自己
     *
     * @param activty
     */
    public static void launch(Activity activty, int requestCode, String id) {
        // Opens this screen for a result under requestCode, passing the order id under "id", the
        // key onCreate reads.
        Intent intent = new Intent(activty, EvaluateActivity.class);
        intent.putExtra("id", id);
        activty.startActivityForResult(intent, requestCode);
        // Must follow the start call so the fade applies to this transition.
        activty.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // getRating equals the rating argument; fromUser is not checked, so changes made in code
        // also set the value, and the text is the same for every rating.
        numStars = ratingBar.getRating();
        tv_evaluate_details_content.setText("非常满意,无可挑剔");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether by back, the return icon or the confirm path, after the
        // base class's own teardown.
        MyApplication.instance.userInfo.setChanged("update_home_order");
    }
}
