/*
 * A full-width, full-height popup in which the user picks a start and an end day, each with its
 * own year-month-day wheel picker, and then opens the query screen. Tapping a date field closes
 * the popup and opens that field's picker. Picking writes the formatted day into the field. When a
 * picker closes, onDismiss reopens the popup under the anchor saved by showPopupWindow. The two
 * pickers are built once in the constructor and reused for every show. The query button needs both
 * fields filled and passes each day with " 00:00:00" appended.
 */
package com.pelterel.yueyou.tongxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.ui.activity.PresentationDetailsQueryActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 明细查询弹层时间选择
 */
public class PresentationDetailsPopupWindows extends SupportPopupWindow
        implements com.bigkoo.pickerview.listener.OnDismissListener {
    @InjectView(R.id.tv_presentation_pop_start)
    TextView tv_presentation_pop_start;
    @InjectView(R.id.tv_presentation_pop_end)
    TextView tv_presentation_pop_end;
    @InjectView(R.id.tv_presentation_pop_query)
    TextView tv_presentation_pop_query;
    @InjectView(R.id.ll_presentation_details)
    LinearLayout ll_presentation_details;
    private Context context;
    private TimePickerView startTimeOptions;
    private TimePickerView endTimeOptions;
    private String startTime;
    private String endTime;
    private View parentView;

    /**
     * The parameter must be an Activity: its window manager gives the width here, and the query
     * step casts context back to Activity.
     */
    public PresentationDetailsPopupWindows(Activity context) {
        super();
        // 设置popwindow需要的layout
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.activity_presentation_details_popupwindow, null);
        // Injection runs on the inflated view before setContentView, so the fields and click
        // routing exist as soon as the constructor returns.
        ButterKnife.inject(this,conentView);
        this.context = context;
        // 设置popwindow的高度和宽度
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // The popup spans the full display width and uses MATCH_PARENT height.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 给popwindow添加配置
        setContentView(conentView);
        setWidth(w);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popwindow获取焦点
        setFocusable(true);
        setOutsideTouchable(true);
        // update applies the focus and outside-touch flags that were just set.
        update();
        // 设置popwindow的背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.total_transparent));
        setBackgroundDrawable(dw);
        // 设置popwindow动画
        setAnimationStyle(R.style.AnimationPreview);
        initView();
    }

    /**
     * Both pickers register this popup as their dismiss listener, which gives the
     * close-then-reopen cycle.
     */
    private void initView() {
        initStartTime();
        initEndTime();
    }

    /**
     * 选择开始时间
     */
    private void initStartTime() {
        //时间选择器
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are 0-based, so 0 is January and 11 below is December. For a current
        // year Y, the picker allows Y-2 January 1 through Y December 31, and it opens on today's
        // date.
        startDate.set(Calendar.getInstance().get(Calendar.YEAR) - 2, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), 11, 31);
        startTimeOptions = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // getTime() is in milliseconds and is divided by 1000 before becoming a string, so
                // 86400000 ms is passed as "86400". The formatted result is the text the query
                // step later reads.
                tv_presentation_pop_start.setText(String.valueOf(StringUtil.formatDatetimeDate(date.getTime() / 1000 + "")));
            }
        })
                .setLayoutRes(R.layout.dialog_start_time_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_start_time_sure = (TextView) v.findViewById(R.id.tv_start_time_sure);
                        final TextView tv_start_time_cancel = (TextView) v.findViewById(R.id.tv_start_time_cancel);
                        tv_start_time_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel values.
                                // dismiss then triggers onDismiss, which reopens the popup.
                                startTimeOptions.returnData();
                                startTimeOptions.dismiss();
                            }
                        });
                        tv_start_time_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel leaves the field text as it was, but the dismiss still
                                // reopens the popup.
                                startTimeOptions.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "") //默认设置为空
                .setTextColorCenter(context.getResources().getColor(R.color.main_green))
                .setTextColorOut(Color.GRAY)
                .setDividerColor(context.getResources().getColor(R.color.main_green))
                .setContentSize(20)
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        // Without this registration, closing the picker would leave the popup hidden.
        startTimeOptions.setOnDismissListener(this);
    }

    /**
     * 选择结束时间
     */
    private void initEndTime() {
        //时间选择器
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.getInstance().get(Calendar.YEAR) - 2, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), 11, 31);
        // Same year range and picker look as the start picker; only the target field and the
        // layout ids differ.
        endTimeOptions = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_presentation_pop_end.setText(String.valueOf(StringUtil.formatDatetimeDate(date.getTime()/1000+"")));
            }
        })
                .setLayoutRes(R.layout.dialog_end_time_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_end_time_sure = (TextView) v.findViewById(R.id.tv_end_time_sure);
                        final TextView tv_end_time_cancel = (TextView) v.findViewById(R.id.tv_end_time_cancel);
                        tv_end_time_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endTimeOptions.returnData();
                                endTimeOptions.dismiss();
                            }
                        });
                        tv_end_time_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endTimeOptions.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "") //默认设置为空
                .setTextColorCenter(context.getResources().getColor(R.color.main_green))
                .setTextColorOut(Color.GRAY)
                .setDividerColor(context.getResources().getColor(R.color.main_green))
                .setContentSize(20)
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        endTimeOptions.setOnDismissListener(this);
    }

    @OnClick({R.id.tv_presentation_pop_start, R.id.tv_presentation_pop_end, R.id.tv_presentation_pop_query, R.id.ll_presentation_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_presentation_pop_start://选择开始时间
                if (startTimeOptions != null) {
                    // The popup closes before the picker opens, so only one is on screen; the
                    // picker's dismiss brings the popup back.
                    this.dismiss();
                    startTimeOptions.show();
                }
                break;
            case R.id.tv_presentation_pop_end://选择结束时间
                if (endTimeOptions != null) {
                    this.dismiss();
                    endTimeOptions.show();
                }
                break;
            case R.id.tv_presentation_pop_query://查询

                // Texts are trimmed, so a field holding only whitespace counts as unpicked. A
                // toast is shown and the popup stays open.
                startTime = tv_presentation_pop_start.getText().toString().trim();
                endTime = tv_presentation_pop_end.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast(context.getResources().getString(R.string.select_start_time));
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast(context.getResources().getString(R.string.select_end_time));
                    return;
                }
                this.dismiss();
                // Both bounds get midnight appended. The Activity cast holds because the
                // constructor only accepts an Activity.
                PresentationDetailsQueryActivity.launch((Activity) context, startTime + " 00:00:00", endTime + " 00:00:00");
                break;
            case R.id.ll_presentation_details:
                // Tapping the outer container closes the popup without querying.
                this.dismiss();
                break;
        }
    }

    private String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }

    /**
     * Acts as a toggle: when the popup is showing, it closes it. Otherwise it saves the anchor for
     * onDismiss and shows the popup below it.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            parentView = view;
            // The x offset is half the anchor's layout-param width using integer division. A width
            // of 200 gives 100; MATCH_PARENT (-1) gives 0; WRAP_CONTENT (-2) gives -1.
            this.showAsDropDown(view, view.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 时间选择器关闭后重新弹出本弹层
    @Override
    public void onDismiss(Object o) {
        // Runs whenever a picker closes. If the popup is hidden, it reopens under the saved
        // anchor. Before the first showPopupWindow call parentView is null, so nothing reopens. If
        // the popup is already showing, it is closed instead.
        if (!this.isShowing()) {
            if (parentView != null) showPopupWindow(parentView);
        } else {
            this.dismiss();
        }
    }
}
