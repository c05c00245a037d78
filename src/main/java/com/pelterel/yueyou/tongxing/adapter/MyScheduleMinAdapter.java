/*
 * Fills a list of the user's scheduled rides and handles the complete and cancel actions on each
 * row. getView binds a recycled row through ViewHolder and picks which action buttons show from
 * the order status, the schedule state and a comparison of the ride's start time with server time.
 * Clicking complete asks for confirmation, takes one high-accuracy location fix, then posts the
 * order as status 5 with the found address; clicking cancel shows a dialog and posts a cancel
 * request. Click handlers write the row's id, data and status to fields that the asynchronous
 * listeners read later, so only the last action's row is tracked. The context must be an Activity
 * that is also an RxAppCompatActivity, because requests and launches cast it.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.MyScheduleResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CancelOrderDialog;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.EvaluateActivity;
import com.pelterel.yueyou.tongxing.ui.activity.OrderDetailsActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Observable;

public class MyScheduleMinAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied. setData swaps it without notifying the list, so the caller must
     * call notifyDataSetChanged.
     */
    private ArrayList<MyScheduleResult.Data> data;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once per adapter. It is shown before locating and handed back to
     * UIManager.toggleDialog by the location and completion listeners.
     */
    private Dialog loadingDialog;
    /**
     * currStatus, id and currData are written by a row's click handler and read by
     * cancelOrderStyle, the location listener and both HTTP listeners. They therefore describe the
     * row of the most recent action.
     */
    private String currStatus;
    private String id;
    private MyScheduleResult.Data currData;

    public MyScheduleMinAdapter(Context context, ArrayList<MyScheduleResult.Data> data) {
        this.context = context;
        this.data = data;
        this.loadingDialog = UIManager.getLoadingDialog(context);
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MyScheduleResult.Data> data) {
        this.data = data;
    }

    public ArrayList<MyScheduleResult.Data> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row of it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an order when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when there is no view to recycle, and keeps the holder in the view's tag.
        // Because views are reused, every visibility below must be set for each row rather than
        // left from a previous one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_my_schedule_min_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_my_schedule_item_time.setText(formatStartTimeString(Tools.getTextData(data.get(position).getScheduleStartTime())));
        holder.tv_my_schedule_item_order.setText("订单编号: " + Tools.formatOrderNumber(data.get(position).getOrderNumber()));
        holder.tv_my_schedule_item_start.setText(Tools.getTextData(data.get(position).getBeginning()));
        holder.tv_my_schedule_item_target.setText(Tools.getTextData(data.get(position).getTerminal()));
        holder.tv_my_schedule_item_status.setText(formatStatus(Tools.getTextData(data.get(position).getStatus())));

        // Statuses 0, 1 and 3 are the open ones: formatStatus labels 0 and 3 unpaid and 1 in
        // progress. They get green text and an action row. Status 1 shows complete plus a
        // cancel-trip button; unpaid orders show only cancel-payment. Any other status gets grey
        // text, and its row and divider are hidden.
        if (data.get(position).getStatus().equals("0") || data.get(position).getStatus().equals("1") || data.get(position).getStatus().equals("3")) {
            holder.tv_my_schedule_item_status.setTextColor(context.getResources().getColor(R.color.main_green));
            if (data.get(position).getStatus().equals("1")) {
                holder.v_my_schedule_item_line.setVisibility(View.VISIBLE);
                holder.ll_my_schedule_item_order.setVisibility(View.VISIBLE);
                holder.tv_my_schedule_item_order_complete.setVisibility(View.VISIBLE);
                holder.tv_my_schedule_item_order_cancel.setVisibility(View.VISIBLE);
                holder.tv_my_schedule_item_order_cancel.setText("取消行程");
            } else {
                //未支付
                holder.v_my_schedule_item_line.setVisibility(View.VISIBLE);
                holder.ll_my_schedule_item_order.setVisibility(View.VISIBLE);
                holder.tv_my_schedule_item_order_complete.setVisibility(View.GONE);
                holder.tv_my_schedule_item_order_cancel.setVisibility(View.VISIBLE);
                holder.tv_my_schedule_item_order_cancel.setText("取消支付");
            }
        } else {
            holder.tv_my_schedule_item_status.setTextColor(context.getResources().getColor(R.color.release_itinerary_gray2));
            holder.v_my_schedule_item_line.setVisibility(View.GONE);
            holder.ll_my_schedule_item_order.setVisibility(View.GONE);
        }
        // A non-empty schedule state overrides the button choice. State 3 shows only complete.
        // States 0 or 1 show cancel only while the start time is still ahead of server time.
        // Anything else hides both. An empty state keeps the status-based choice. This branch
        // never makes the action row visible, so for closed statuses the row stays hidden.
        if (!TextUtils.isEmpty(data.get(position).getScheduleState())) {
            if (data.get(position).getScheduleState().equals("3")) {
                holder.tv_my_schedule_item_order_cancel.setVisibility(View.GONE);
                holder.tv_my_schedule_item_order_complete.setVisibility(View.VISIBLE);
            } else {
                if (data.get(position).getScheduleState().equals("0") || data.get(position).getScheduleState().equals("1")) {
                    if (isCanCancelOrder(data.get(position))) {
                        holder.tv_my_schedule_item_order_cancel.setVisibility(View.VISIBLE);
                        holder.tv_my_schedule_item_order_complete.setVisibility(View.GONE);
                    } else {
                        holder.tv_my_schedule_item_order_cancel.setVisibility(View.GONE);
                        holder.tv_my_schedule_item_order_complete.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_my_schedule_item_order_cancel.setVisibility(View.GONE);
                    holder.tv_my_schedule_item_order_complete.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are set again on every bind, so a recycled view acts on its current position
        // and not the one it was created for.
        holder.tv_my_schedule_item_order_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClick()) {
                    // Completion is allowed only once the start time has passed. Choosing button 1
                    // stores the row's id and data and starts a location fix, which leads on to
                    // completeOrder.
                    if (isCompleteOrder(data.get(position))) {
                        CommonCenterDialog2.showSheet(context,
                                new CommonCenterDialog2.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1:
                                                id = data.get(position).getId();
                                                currData = data.get(position);
                                                startLocationAddress();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, null, false, "确定完成订单吗?", "", context.getResources().getString(R.string.cancel),
                                context.getResources().getString(R.string.sure));
                    } else {
                        ToastUtils.showToast("暂时不能完成订单");
                    }
                }
            }
        });

        holder.tv_my_schedule_item_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClick()) {
                    // The status is stored before the dialog opens because cancelOrderStyle and
                    // cancelOrderListener both read currStatus, not the row.
                    currStatus = data.get(position).getStatus();
                    currData = data.get(position);
                    cancelOrderStyle(data.get(position));
                }
            }
        });

        //点击条目全部
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = data.get(position).getStatus();
                // Unpaid orders (0 or 3) open the payment screen, passing 0 as its last argument.
                // All other statuses open order details.
                if (status.equals("0") || status.equals("3")) {
                    ConfirmPaymentActivity.launch((Activity) context, data.get(position).getId(), 0);
                } else {
                    OrderDetailsActivity.launch((Activity) context, data.get(position).getId());
                }
            }
        });

        // Runs after both visibility passes. With no button left visible, the action row and
        // divider collapse. This also covers status 1 rows whose schedule state hid both buttons,
        // for example state 0 after the start time has passed.
        if (holder.tv_my_schedule_item_order_complete.getVisibility() == View.GONE && holder.tv_my_schedule_item_order_cancel.getVisibility() == View.GONE) {
            holder.ll_my_schedule_item_order.setVisibility(View.GONE);
            holder.v_my_schedule_item_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_my_schedule_item_time)
        TextView tv_my_schedule_item_time;
        @InjectView(R.id.tv_my_schedule_item_order)
        TextView tv_my_schedule_item_order;
        @InjectView(R.id.tv_my_schedule_item_start)
        TextView tv_my_schedule_item_start;
        @InjectView(R.id.tv_my_schedule_item_target)
        TextView tv_my_schedule_item_target;
        @InjectView(R.id.tv_my_schedule_item_status)
        TextView tv_my_schedule_item_status;
        @InjectView(R.id.v_my_schedule_item_line)
        View v_my_schedule_item_line;
        @InjectView(R.id.ll_my_schedule_item_order)
        LinearLayout ll_my_schedule_item_order;
        @InjectView(R.id.tv_my_schedule_item_order_complete)
        TextView tv_my_schedule_item_order_complete;
        @InjectView(R.id.tv_my_schedule_item_order_cancel)
        TextView tv_my_schedule_item_order_cancel;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void startLocationAddress() {
        // Paired with UIManager.toggleDialog in locationSingleListener, for a null fix, or in
        // completeOrderListener.
        loadingDialog.show();
        // The field is cleared first, so each completion builds a fresh client and the null check
        // below always creates one.
        locationClientSingle = null;
        //初始化client
        if (null == locationClientSingle) {
            locationClientSingle = new AMapLocationClient(context);
        }
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single fresh fix with an address and no cache, since finishAdd is taken from
        // location.getAddress().
        locationClientOption.setOnceLocation(true);
        locationClientOption.setOnceLocationLatest(true);
        locationClientOption.setNeedAddress(true);
        locationClientOption.setLocationCacheEnable(false);

        locationClientSingle.setLocationOption(locationClientOption);
        locationClientSingle.setLocationListener(locationSingleListener);
        locationClientSingle.startLocation();
    }

    private AMapLocationClient locationClientSingle = null;

    //单次定位回调
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation inLocation) {
            // A null location only hands back the dialog and logs. Any non-null location goes on
            // to completeOrder with the id saved by the click handler.
            if (inLocation == null) {
                UIManager.toggleDialog(loadingDialog);
                DebugUtility.showLog("定位失败!请重试");
            } else {
                completeOrder(id, inLocation);
            }
        }
    };

    HttpOnNextListener<String> completeOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String response) {
            UIManager.toggleDialog(loadingDialog);
            // Saves a local message built from the stored row's start month and day and its start
            // and end points, stamped with the current time in seconds. It then opens evaluation
            // with request code 200 for the stored order id.
            if (currData != null)
                MyApplication.instance.dao.insertMessage("您已完成（" + StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(currData.getScheduleStartTime())) + "月"
                        + StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(currData.getScheduleStartTime())) + "日从"
                        + Tools.getTextData(currData.getBeginning()) + "开往" + Tools.getTextData(currData.getTerminal()) + "）的行程，感谢您一路上的支持！如果您有任何疑问，请联系官方客服：0000-00000000", Tools.getRealTimeSecond() + "");
            if (id != null) {
                EvaluateActivity.launch((Activity) context, 200, id);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            UIManager.toggleDialog(loadingDialog);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 判断是否可以完成订单
     */
    private boolean isCompleteOrder(MyScheduleResult.Data data) {
        boolean result = false;
        long startTime = 0;
        if (data != null) {
            // Server time minus start time, in whole seconds; both values are in milliseconds.
            // Example: a start of 10:00:00 and a server time of 10:00:05 give 5, so completion is
            // allowed. A null row leaves 0 and gives false. An empty start time parses to 0, so
            // any positive server time passes.
            startTime = (Long.parseLong(Tools.getRealServiceTimeStamp()) - formatSurplusTime(data.getScheduleStartTime())) / 1000;
        }
        if (startTime > 0)
            result = true;
        DebugUtility.showLog("startTime==" + startTime);
        return result;
    }

    /**
     * 判断是否满足取消订单条件
     */
    private boolean isCancelOrder(MyScheduleResult.Data data) {
        boolean result = false;
        long startTime = 0;
        if (data != null) {
            // Seconds left until the start; at least 7200, two hours, qualifies. Example: three
            // hours ahead gives 10800 and true, while one hour ahead gives 3600 and false, which
            // makes cancelOrderStyle send inStatus 4.
            startTime = (formatSurplusTime(data.getScheduleStartTime()) - Long.parseLong(Tools.getRealServiceTimeStamp())) / 1000;
        }
        if (startTime >= 3600 * 2)
            result = true;
        DebugUtility.showLog("startTime==" + startTime);
        return result;
    }

    /**
     * 判断是否可以取消订单
     */
    private boolean isCanCancelOrder(MyScheduleResult.Data data) {
        boolean result = false;
        long startTime = 0;
        if (data != null) {
            // Same difference as isCancelOrder, but any start still ahead of server time
            // qualifies. One second ahead gives true; exactly now gives 0 and false.
            startTime = (formatSurplusTime(data.getScheduleStartTime()) - Long.parseLong(Tools.getRealServiceTimeStamp())) / 1000;
        }
        if (startTime > 0)
            result = true;
        DebugUtility.showLog("startTime==" + startTime);
        return result;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds.
     * A null or empty string returns 0, which the callers treat as a start long past.
     */
    private long formatSurplusTime(String time) {
        long startTimeMillis = 0;
        if (TextUtils.isEmpty(time)) {
            return startTimeMillis;
        }
        Date inputDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputDate = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTimeMillis = inputDate.getTime();
        return startTimeMillis;
    }

    private void completeOrder(final String id, final AMapLocation location) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> request = new SimpleApi<String>(completeOrderListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // formatStatus shows status 5 as completed. The id parameter shadows the field;
                // from the location listener both hold the same value.
                build.addParam("status", "5");
                build.addParam("orderId", id);
                build.addParam("finishAdd", Tools.getTextData(location.getAddress()));
                return methods.orderMo(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(request, context);
    }

    /**
     * Turns yyyy-MM-dd HH:mm:ss into MM月dd日 HH:mm, dropping the year and seconds. Empty input or a
     * parse failure returns an empty string.
     */
    public String formatStartTimeString(String time) {
        String startTimeString = "";
        if (TextUtils.isEmpty(time)) {
            return startTimeString;
        }
        Date inputDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputDate = format.parse(time);
            format = new SimpleDateFormat("MM月dd日 HH:mm");
            startTimeString = format.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTimeString;
    }

    private void cancelOrderStyle(final MyScheduleResult.Data data) {

        // Unpaid orders (0 or 3) always cancel with inStatus 2. Other orders show an extra prompt
        // and send 2 when the start is at least two hours away, otherwise 4. formatStatus labels
        // both 2 and 4 as cancelled.
        if (currStatus.equals("0") || currStatus.equals("3")) {
            CancelOrderDialog.showSheet(context,
                    new CancelOrderDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 1:
                                    cancelOrder(data, 2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, true, "您确定要取消支付该订单吗？", "",
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.sure));
        } else {
            CancelOrderDialog.showSheet(context,
                    new CancelOrderDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 1:
                                    if (isCancelOrder(data)) {
                                        cancelOrder(data, 2);
                                    } else {
                                        cancelOrder(data, 4);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, true, "您确定要取消订单吗?",
                    context.getResources().getString(R.string.cancel_order_prompt),
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.sure));
        }
    }

    private void cancelOrder(final MyScheduleResult.Data data, final int inStatus) {
        HttpManager manager = HttpManager.getInstance();
        // Success and failure go to cancelOrderListener, which works from the stored fields and
        // not from this data argument.
        SimpleApi<String> request = new SimpleApi<String>(cancelOrderListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("inStatus", inStatus + "");
                build.addParam("orderId", data.getId());
                return methods.orderRe(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(request, context);
    }

    HttpOnNextListener<String> cancelOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String response) {
            // Only in-progress orders (status 1) get a local message and a 5000 ms toast saying
            // the fare went to the account balance; unpaid cancellations skip both. Every success
            // then flags the home order, home trip and mine keys on userInfo.
            if (currStatus.equals("1")) {
                //取消成功后保存本地消息
                if (currData != null)
                    MyApplication.instance.dao.insertMessage("您已经取消(" + StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(currData.getScheduleStartTime())) + "月"
                            + StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(currData.getScheduleStartTime())) + "日从"
                            + Tools.getTextData(currData.getBeginning()) + "开往" + Tools.getTextData(currData.getTerminal()) + ")的行程", Tools.getRealTimeSecond() + "");
                ToastUtils.showToast("您的车费已成功转到账户余额中，请注意查看", 5000);
            }
            MyApplication.instance.userInfo.setChanged("update_home_order");
            MyApplication.instance.userInfo.setChanged("update_home_trip");
            MyApplication.instance.userInfo.setChanged("update_mine");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Every failure shows this same message instead of the error's text.
            ToastUtils.showToast("订单暂时不能取消");
        }
    };

    /**
     * Maps status codes to labels: 0 and 3 unpaid, 1 in progress, 2 and 4 cancelled, 5 completed.
     * Any other code gives an empty string.
     */
    private String formatStatus(String status) {
        String statusInfo = "";
        if (status.equals("0") || status.equals("3")) {
            statusInfo = "未支付";
        } else if (status.equals("1")) {
            statusInfo = "进行中";
        } else if (status.equals("2")) {
            statusInfo = "订单取消";
        } else if (status.equals("4")) {
            statusInfo = "订单取消";
        } else if (status.equals("5")) {
            statusInfo = "已完成";
        }
        return statusInfo;
    }
}
