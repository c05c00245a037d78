/*
 * Runs a bottom popup where the user picks start and destination places, a departure time and a
 * passenger count, then opens the route view with them. All nine bound views click into onClick,
 * which snapshots the visible texts and then delegates place picking to the hosting HomeFragment,
 * opens the address manager, swaps the ends, opens a picker, or validates and launches
 * ViewLineActivity. The host returns places through setStartAddress and setTargetAddress, which
 * keep city, region and coordinates in step with the text. Picking saved addresses needs a login,
 * run here by phone code or ShareSDK authorization, UIHandler messages and HTTP listeners that
 * store the token.
 */
package com.pelterel.yueyou.tongxing.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.bean.model.TimeEntity;
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
import com.pelterel.yueyou.tongxing.dialog.LoginDialog;
import com.pelterel.yueyou.tongxing.dialog.PersonSelectDialog;
import com.pelterel.yueyou.tongxing.dialog.ReceiveRedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.RedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
import com.pelterel.yueyou.tongxing.dialog.StartDateSelectDialog;
import com.pelterel.yueyou.tongxing.dialog.VerificationCodeDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.AddressManagerActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ViewLineActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.HomeFragment;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observable;

/**
 * Serves as its own ShareSDK PlatformActionListener during authorization and as the
 * Handler.Callback that UIHandler delivers login messages to, so a third-party login always passes
 * through handleMessage before its HTTP request starts.
 */
public class MakeAnAppointmentPopupWindows extends SupportPopupWindow implements PlatformActionListener, Handler.Callback {
    /**
     * Message codes posted through UIHandler; handleMessage acts only on MSG_LOGIN and
     * MSG_AUTH_ERROR and returns false for every code.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Request codes handed to AddressManagerActivity.launch, one for the start field and one for
     * the destination field.
     */
    private static final int START_REQUEST_ADDRESS = 1;
    private static final int TARGET_REQUEST_ADDRESS = 2;
    private static final int START_ADDRESS = 3;
    private static final int TARGET_ADDRESS = 4;

    /**
     * Receives start and destination selection requests; the constructor sets it to the hosting
     * fragment, so HomeFragment has to implement OnSelectAddressClickListener.
     */
    private OnSelectAddressClickListener onSelectAddressClickListener;
    private HomeFragment homeFragment;
    @InjectView(R.id.iv_appointment_cancel)
    ImageView iv_appointment_cancel;
    @InjectView(R.id.tv_appointment_start)
    TextView tv_appointment_start;
    @InjectView(R.id.tv_appointment_target)
    TextView tv_appointment_target;
    @InjectView(R.id.tv_appointment_time)
    TextView tv_appointment_time;
    @InjectView(R.id.tv_appointment_person)
    TextView tv_appointment_person;
    @InjectView(R.id.tv_appointment_query)
    TextView tv_appointment_query;
    @InjectView(R.id.tv_appointment_start_address)
    TextView tv_appointment_start_address;
    @InjectView(R.id.tv_appointment_target_address)
    TextView tv_appointment_target_address;

    @InjectView(R.id.iv_appointment_exchange)
    ImageView iv_appointment_exchange;

    /**
     * Captured once in initView; the seven-day list starts from this instant and is not rebuilt
     * while the popup lives.
     */
    private Calendar c;
    /**
     * List sizes: seven days from today, twelve five-minute steps, nine passenger counts, and 24
     * hours plus one leading "不限" entry.
     */
    private int dateSize = 7;
    private int minuteSize = 12;
    private int personSize = 9;
    private int hourSize = 24;
    /**
     * Set by the time picker: "1" when the "不限" hour entry was chosen so only a day is meant, "0"
     * when an hour and minute were chosen; passed on to ViewLineActivity.
     */
    private String oneDay;
    /**
     * Start time built from the picked entries as year-month-day, with " HH:mm:00" appended when
     * an hour was picked.
     */
    private String startTime;
    private ArrayList<DateEntity> dateList;
    private ArrayList<TimeEntity> hourList;
    private ArrayList<TimeEntity> minuteList;
    private ArrayList<String> personList;
    /**
     * first* values come from the constructor and seed the start side once in initView; the fomat*
     * and latitude/longitude fields hold the current start and destination, and the *Temp fields
     * are only scratch space for initExchange.
     */
    private String firstCity;
    private String firstRegion;
    private String fomatStartCity;
    private String fomatStartRegion;
    private String fomatStartCityTemp;
    private String fomatStartRegionTemp;
    private String fomatTargetCity;
    private String fomatTargetRegion;
    private String fomatTargetCityTemp;
    private String fomatTargetRegionTemp;
    /**
     * Display text of the chosen time; the query step needs it non-null, and only the time
     * picker's confirm sets it, so nothing launches before a time is confirmed once.
     */
    private String fomatTime;
    private String firstAddress;
    private String startAddressTemp;
    private String targetAddressTemp;
    private String firstLongitude;
    private String firstStreet;
    private String startLongitude;
    private String startLongitudeTemp;
    private String targetLongitude;
    private String targetLongitudeTemp;
    private String firstLatitude;
    private String startLatitude;
    private String startLatitudeTemp;
    private String targetLatitude;
    private String targetLatitudeTemp;
    /**
     * Snapshots of the four visible texts taken at the top of every onClick; later code reads
     * these instead of the views, so they reflect the state at the last click.
     */
    private String person;
    private String start;
    private String target;
    private String time;
    private Dialog loadingDialog;


    /**
     * Remembered between picker openings so each dialog reopens on the previous choice; all start
     * at the first entry.
     */
    private int currDateIndex = 0;
    private int currHourIndex = 0;
    private int currMinuteIndex = 0;
    private int currPersonIndex = 0;
    private StartDateSelectDialog startDateSelectDialog;
    private PersonSelectDialog personSelectDialog;

    /**
     * Implemented by the host to run its own place picker; the host answers through
     * setStartAddress or setTargetAddress.
     */
    public interface OnSelectAddressClickListener{
        void getSelectStartAddress();
        void getSelectTargetAddress();
    }

    /**
     * The first* arguments describe the initial start place; the fragment must already be
     * attached, because its activity supplies the inflater, resources, dialogs and fragment
     * manager.
     */
    public MakeAnAppointmentPopupWindows(HomeFragment homeFragment, String firstAddress, String firstCity, String firstRegion, String firstStreet, String firstLatitude, String firstLongitude){
        View conentView = ((LayoutInflater)homeFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_make_an_appointment_popwindow, null);
        // Injection has to happen before initView, which writes to tv_appointment_start; it also
        // attaches the click listeners to all nine views.
        ButterKnife.inject(this,conentView);
        this.homeFragment = homeFragment;
        setOnSelectAddressClickListener(homeFragment);
        this.firstAddress = firstAddress;
        this.firstCity = firstCity;
        this.firstRegion = firstRegion;
        this.firstStreet = firstStreet;
        this.firstLatitude = firstLatitude;
        this.firstLongitude = firstLongitude;
        loadingDialog = UIManager.getLoadingDialog(homeFragment.getActivity());
        homeFragment.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        homeFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // Not focusable, so the page beneath keeps key input; outside touches are still reported
        // to the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(homeFragment.getActivity().getResources().getColor(R.color.total_transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        // Runs last because it needs the bound views and the first* fields assigned above.
        initView();
    }

    /**
     * Fills the four picker lists and seeds the start side with the constructor's place.
     */
    private void initView() {
        c = Calendar.getInstance();
        dateList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        // Seconds since the epoch; each day entry adds i * 86400, so entry 0 is today and entry 6
        // is six days later, each part padded to two digits by formatTime.
        long totalTime = c.getTime().getTime() / 1000;
        for (int i = 0; i < dateSize; i++) {
            DateEntity date = new DateEntity();
            date.setYear(formatTime(StringUtil.formatDatetimeYear("" + (totalTime + i * (60 * 60 * 24)))) + "年");
            date.setMonth(formatTime(StringUtil.formatDatetimeMonth("" + (totalTime + i * (60 * 60 * 24)))) + "月");
            date.setDay(formatTime(StringUtil.formatDatetimeDay("" + (totalTime + i * (60 * 60 * 24)))) + "日");
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so (day + i) % 7 gives 0 for
            // Saturday and 1 for Sunday as formatWeekText expects; on a Friday (6), entry 2 gives
            // 8 % 7 = 1, the Sunday label.
            date.setWeek("" + formatWeekText((c.get(Calendar.DAY_OF_WEEK) + i) % 7));
            dateList.add(date);
        }
        // Runs 25 times because of <=: index 0 is the "不限" entry and index k shows hour k - 1, so
        // index 9 shows "08点"; the time picker treats index 0 as no hour.
        for (int i = 0; i <= hourSize; i++) {
            TimeEntity time = new TimeEntity();
            if (i == 0){
                time.setStartTime("不限");
            }else {
                time.setStartTime(formatTime(i - 1) + "点");
            }
            hourList.add(time);
        }
        // Minutes step by five: index 0 shows "00分" and index 11 shows "55分".
        for (int i = 0; i < minuteSize; i++) {
            TimeEntity time = new TimeEntity();
            time.setStartTime(formatTime(i * 5) + "分");
            minuteList.add(time);
        }
        personList = new ArrayList<>();
        for (int i = 0; i < personSize; i++) {
            personList.add((i + 1) + "人");
        }
        // The start side begins as the constructor's place; the destination fields start null, so
        // the query step cannot launch before a destination is set.
        fomatStartCity = firstCity;
        fomatStartRegion = firstRegion;
        startLatitude = firstLatitude;
        startLongitude = firstLongitude;
        tv_appointment_start.setText(Tools.getTextData(firstAddress));
    }

    @OnClick({
            R.id.iv_appointment_cancel,
            R.id.tv_appointment_start,
            R.id.tv_appointment_start_address,
            R.id.tv_appointment_target_address,
            R.id.tv_appointment_target,
            R.id.tv_appointment_time,
            R.id.tv_appointment_person,
            R.id.tv_appointment_query,
            R.id.iv_appointment_exchange

    })
    public void onClick(View view) {
        // Snapshots run before the switch on every click, so initExchange and the query checks see
        // the texts as they were at this tap.
        start = tv_appointment_start.getText().toString().trim();
        target = tv_appointment_target.getText().toString().trim();
        time = tv_appointment_time.getText().toString().trim();
        // Drops the unit suffix so "3人" becomes "3", the value later sent to ViewLineActivity.
        person = tv_appointment_person.getText().toString().trim().replace("人","");
        switch (view.getId()){
            case R.id.iv_appointment_cancel:
                this.dismiss();
                break;
            case R.id.tv_appointment_start:
                // Place picking is left to the host; the chosen place comes back through
                // setStartAddress.
                onSelectAddressClickListener.getSelectStartAddress();
                break;
            case R.id.tv_appointment_start_address:
                // Saved addresses need a login; without one the login sheet offers phone code
                // (button 1), Wechat (2) or QQ (3).
                if (MyApplication.instance.isLogin()){
                    AddressManagerActivity.launch(homeFragment.getActivity(),START_REQUEST_ADDRESS,1);
                }else {
                    LoginDialog.showSheet(homeFragment.getActivity(), new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton, String currPhone) {
                            switch (whichButton) {
                                case 1:
                                    // Kept so the login listeners can store the phone once the
                                    // server accepts the code.
                                    MakeAnAppointmentPopupWindows.this.currPhone = currPhone;
                                    if (currPhone != null && !Tools.isFastClick()) {
                                        VerificationCodeDialog.showSheet(homeFragment.getActivity(), new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String currPhone, String currCode) {
                                                loginByCode(currPhone, currCode);
                                            }
                                        }, null, currPhone);
                                    }
                                    break;
                                case 2:
                                    // chnType has to be set before authorize, because isExitUser
                                    // sends it as the channel after authorization completes.
                                    chnType = "wx";
                                    if (!Tools.isFastClick()) {
                                        // Authorization starts only when the client package is
                                        // installed; otherwise a warning toast is the only effect.
                                        if (Tools.isClientAvailable(homeFragment.getActivity(), "com.tencent.mm")){
                                            authorize(new Wechat());
                                        }else {
                                            ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.wechat_warn));
                                        }
                                    }
                                    break;
                                case 3:
                                    chnType = "qq";
                                    if (!Tools.isFastClick()) {
                                        if (Tools.isClientAvailable(homeFragment.getActivity(), "com.tencent.mobileqq")){
                                            authorize(new QQ());
                                        }else {
                                            ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.qq_warn));
                                        }
                                    }
                                    break;
                            }
                        }
                    }, null);
                }
                break;
            // Swaps start and destination using the snapshots taken at the top of this click.
            case R.id.iv_appointment_exchange:
                initExchange();
                break;
            case R.id.tv_appointment_target:
                onSelectAddressClickListener.getSelectTargetAddress();
                break;
            case R.id.tv_appointment_target_address:
                if (MyApplication.instance.isLogin()) {
                    AddressManagerActivity.launch(homeFragment.getActivity(), TARGET_REQUEST_ADDRESS,1);
                }else {
                    LoginDialog.showSheet(homeFragment.getActivity(), new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton, String currPhone) {
                            switch (whichButton) {
                                case 1:
                                    MakeAnAppointmentPopupWindows.this.currPhone = currPhone;
                                    if (currPhone != null && !Tools.isFastClick()) {
                                        VerificationCodeDialog.showSheet(homeFragment.getActivity(), new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String currPhone, String currCode) {
                                                loginByCode(currPhone, currCode);
                                            }
                                        }, null, currPhone);
                                    }
                                    break;
                                case 2:
                                    chnType = "wx";
                                    if (!Tools.isFastClick()) {
                                        authorize(new Wechat());
                                    }
                                    break;
                                case 3:
                                    chnType = "qq";
                                    if (!Tools.isFastClick()) {
                                        authorize(new QQ());
                                    }
                                    break;
                            }
                        }
                    }, null);

                }
                break;
            case R.id.tv_appointment_time:
                initStartDateSelectDialog();
                break;
            case R.id.tv_appointment_person:
                initPersonSelectDialog();
                break;
            case R.id.tv_appointment_query:
                // Checks run in display order and stop at the first empty text with its own toast.
                if (TextUtils.isEmpty(start)){
                    ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.select_start_place));
                    return;
                }
                if (TextUtils.isEmpty(target)){
                    ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.select_target_place));
                    return;
                }
                if (TextUtils.isEmpty(time)){
                    ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.select_start_time));
                    return;
                }
                if (TextUtils.isEmpty(person)){
                    ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.select_number_of_passengers));
                    return;
                }
                // Text alone is not enough: city, region and time values must also be set, through
                // initView, setStartAddress, setTargetAddress and the time picker; if any is null
                // the tap does nothing and shows no toast.
                if (fomatStartCity != null && fomatStartRegion != null && fomatTargetCity != null && fomatTargetRegion != null && fomatTime != null) {
                    if (!Tools.isFastClick()){
                        // Argument order must match ViewLineActivity.launch; person is the count
                        // without its suffix, and startTime and oneDay come from the time picker.
                        ViewLineActivity.launch(homeFragment.getActivity(),start,target,fomatStartCity,fomatStartRegion,fomatTargetCity,fomatTargetRegion,fomatTime,person,startTime,oneDay,startLatitude,startLongitude,targetLatitude,targetLongitude);
                    }
                }
                break;
        }
    }

    /**
     * Reopens on the last confirmed index; confirm writes back the index and the chosen title,
     * e.g. "3人", which onClick later strips to "3".
     */
    private void initPersonSelectDialog() {
        personSelectDialog = PersonSelectDialog.getDialog(personList, currPersonIndex);
        personSelectDialog.setOnClicklistener(new PersonSelectDialog.OnClickListenerInterface() {
            @Override
            public void confirm(String title, int personIndex) {
                currPersonIndex = personIndex;
                tv_appointment_person.setText(title);
            }
        });
        personSelectDialog.show(homeFragment.getActivity().getSupportFragmentManager(), "person");
    }

    private void initStartDateSelectDialog() {
        // Opens on the last confirmed date, hour and minute indices.
        startDateSelectDialog = StartDateSelectDialog.getDialog(dateList, hourList, minuteList, currDateIndex, currHourIndex, currMinuteIndex);
        startDateSelectDialog.setOnClicklistener(new StartDateSelectDialog.OnClickListenerInterface() {
            @Override
            public void confirm(DateEntity dateEntity, TimeEntity hourEntity, TimeEntity minuteEntity, int currDateIndex, int currHourIndex, int currMinuteIndex) {
                MakeAnAppointmentPopupWindows.this.currDateIndex = currDateIndex;
                MakeAnAppointmentPopupWindows.this.currHourIndex = currHourIndex;
                MakeAnAppointmentPopupWindows.this.currMinuteIndex = currMinuteIndex;

                // Hour index 0 is the "不限" entry, so only the day counts: fomatTime is month plus
                // day, startTime has no clock part and oneDay is "1".
                if (MakeAnAppointmentPopupWindows.this.currHourIndex == 0){
                    fomatTime = dateEntity.getMonth() + dateEntity.getDay();
                    startTime = dateEntity.getYear().replace("年","") + "-" + dateEntity.getMonth().replace("月","") + "-" + dateEntity.getDay().replace("日","");
                    tv_appointment_time.setText(dateEntity.getMonth() + dateEntity.getDay() + "  ");
                    oneDay = "1";
                }else {
                    // Example: entries "MM月" and "DD日", hour index 9 ("08点") and minute index 6
                    // ("30分") give fomatTime "MM月DD日  08点30分" and startTime "YYYY-MM-DD 08:30:00",
                    // with oneDay "0".
                    fomatTime = dateEntity.getMonth() + dateEntity.getDay() + "  " + hourEntity.getStartTime() + minuteEntity.getStartTime();
                    startTime = dateEntity.getYear().replace("年","") + "-" + dateEntity.getMonth().replace("月","") + "-" + dateEntity.getDay().replace("日","") + " " + hourEntity.getStartTime().replace("点","")+ ":" + minuteEntity.getStartTime().replace("分","") + ":00";
                    tv_appointment_time.setText(dateEntity.getMonth() + dateEntity.getDay() + "  " + hourEntity.getStartTime() + minuteEntity.getStartTime());
                    oneDay = "0";
                }
                // person is the snapshot from the last onClick; if no passenger count had been
                // chosen by then, the passenger picker follows straight after the time picker.
                if (TextUtils.isEmpty(person)) {
                    initPersonSelectDialog();
                }
            }
        });
        startDateSelectDialog.show(homeFragment.getActivity().getSupportFragmentManager(), "datetime");
    }

    /**
     * Texts are swapped from the start and target snapshots, then city, region and coordinates
     * pass through the *Temp fields so both sides exchange together; a null destination becomes a
     * null start, which then blocks the query step.
     */
    private void initExchange() {
        startAddressTemp = start;
        targetAddressTemp = target;
        tv_appointment_start.setText(targetAddressTemp);
        tv_appointment_target.setText(startAddressTemp);
        fomatStartCityTemp = fomatStartCity;
        fomatStartRegionTemp = fomatStartRegion;
        fomatTargetCityTemp = fomatTargetCity;
        fomatTargetRegionTemp = fomatTargetRegion;
        startLongitudeTemp = startLongitude;
        startLatitudeTemp = startLatitude;
        targetLongitudeTemp = targetLongitude;
        targetLatitudeTemp = targetLatitude;
        fomatStartCity = fomatTargetCityTemp;
        fomatStartRegion = fomatTargetRegionTemp;
        startLongitude = targetLongitudeTemp;
        startLatitude = targetLatitudeTemp;
        fomatTargetCity = fomatStartCityTemp;
        fomatTargetRegion = fomatStartRegionTemp;
        targetLongitude = startLongitudeTemp;
        targetLatitude = startLatitudeTemp;
    }

    /**
     * Replaces the listener the constructor set to the host fragment.
     */
    public void setOnSelectAddressClickListener(OnSelectAddressClickListener onSelectAddressClickListener) {
        this.onSelectAddressClickListener = onSelectAddressClickListener;
    }

    /**
     * Updates the text and the matching start fields together so the query step sends the same
     * place it shows.
     */
    public void setStartAddress(String address,String city,String region,String street,String latitude,String longitude){
        tv_appointment_start.setText(address);
        fomatStartCity = city;
        fomatStartRegion = region;
        startLatitude = latitude;
        startLongitude =longitude;
    }

    /**
     * Besides the destination fields, opens the time picker when the time snapshot from the last
     * click is empty, leading the user from places to time to passengers.
     */
    public void setTargetAddress(String address,String city,String region,String street,String latitude,String longitude){
        tv_appointment_target.setText(address);
        fomatTargetCity = city;
        fomatTargetRegion = region;
        targetLatitude = latitude;
        targetLongitude = longitude;
        if (TextUtils.isEmpty(time)) {
            initStartDateSelectDialog();
        }
    }

    /**
     * Reuses a still-valid cached authorization that carries a user id and goes straight to
     * loginWx; otherwise registers this class for callbacks and asks the platform for user info,
     * whose outcome reaches onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if(plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();

            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);

                loginWx(plat);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Does not call the server itself: it posts MSG_LOGIN with the platform through UIHandler so
     * handleMessage starts the request.
     */
    private void loginWx(Platform plat) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Result of loginByCode: stores the token, login flag, phone when known and user id in
     * MyApplication, then notifies userInfo observers; a register value of "1" opens the
     * red-envelope dialogs.
     */
    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            VerificationCodeDialog.dismissDialog();
            DebugUtility.showLog("获取token成功");
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(result,LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin",true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")){
                ReceiveRedEnvelopesDialog.showSheet(homeFragment.getActivity(), new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // Button 0 on the first dialog opens the envelope dialog with the
                                // server's random number; its button 1 fetches share data unless
                                // Tools.isFastClick reports a repeat tap.
                                RedEnvelopesDialog.showSheet(homeFragment.getActivity(), new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                        }
                                    }
                                },null,loginResult.getData().getRandNumber());
                                break;
                        }
                    }
                },null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            VerificationCodeDialog.clearDataDialog();
            // The verification dialog's contents are cleared first; error code 33 uses the
            // showToast overload with 5000, any other code the default one.
            if (e.getCode() == 33){
                ToastUtils.showToast(e.getError(), 5000);
            }else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * Posts mobile, code and the push registration id to the login endpoint with a progress
     * indicator; the reply goes to loginListener.
     */
    private void loginByCode(String phone, String code) {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(loginListener, (RxAppCompatActivity) homeFragment.getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://backend.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("code", code);
                // The JPush registration id passes through Tools.getRegistrationId before it is
                // sent.
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(homeFragment.getActivity())));
                return httpService.loginByCode(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi, homeFragment.getActivity());
    }

    /**
     * Opens the share sheet only when the response carries data; its title, link, abstract and
     * image URL become the share content.
     */
    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            ShareResult shareResult = new Gson().fromJson(result,ShareResult.class);
            if (shareResult.getData() != null){
                initShareDialog(shareResult.getData().getTitle(),shareResult.getData().getLink(),shareResult.getData().getAbstracts(),shareResult.getData().getImageUrl());
            }
        }
        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Requests the share content with an empty parameter body; the reply goes to
     * shareInfoListener.
     */
    private void getShareData() {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) homeFragment.getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://backend.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                return httpService.shareList(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi,homeFragment.getActivity());
    }

    /**
     * Button 0 shares to Wechat, 1 to WechatMoments and 2 to QQ, each only when the client is
     * installed and the title is non-empty; the envelope dialog is dismissed on any button.
     */
    private void initShareDialog(final String title, final String url, final String content, final String logoUrl) {
        ShareDialog.showSheet(homeFragment.getActivity(), new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
                    case 0:
                        if (Tools.isClientAvailable(homeFragment.getActivity(), "com.tencent.mm")){
                            if(!TextUtils.isEmpty(title)){
                                sharePlatformInfo(Wechat.NAME,title,url,content,logoUrl);
                            }else{
                                DebugUtility.showLog("暂无分享内容");
                            }
                        }else {
                            ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 1:
                        if (Tools.isClientAvailable(homeFragment.getActivity(), "com.tencent.mm")){
                            if(!TextUtils.isEmpty(title)){
                                sharePlatformInfo(WechatMoments.NAME,title,url,content,logoUrl);
                            }else{
                                DebugUtility.showLog("暂无分享内容");
                            }
                        }else {
                            ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 2:
                        if (Tools.isClientAvailable(homeFragment.getActivity(), "com.tencent.mobileqq")){
                            if(!TextUtils.isEmpty(title)){
                                sharePlatformInfo(QQ.NAME,title,url,content,logoUrl);
                            }else{
                                DebugUtility.showLog("暂无分享内容");
                            }
                        }else {
                            ToastUtils.showToast(homeFragment.getActivity().getResources().getString(R.string.qq_warn));
                        }
                        break;
                }
            }
        },null);
    }


    /**
     * A new OnekeyShare per share, aimed at the given platform; url fills both the title link and
     * the page link, and results reach myPlatformActionListener.
     */
    private void sharePlatformInfo(String platformName,String title, String url, String content, String logo) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platformName);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(logo);
        oks.setUrl(url);
        oks.setCallback(myPlatformActionListener);
        // 启动分享GUI
        oks.show(homeFragment.getActivity());
    }

    /**
     * Only logs the share outcome; nothing else reacts to it.
     */
    private PlatformActionListener myPlatformActionListener  = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            DebugUtility.showLog("分享出错");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            DebugUtility.showLog("分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            DebugUtility.showLog("分享取消");
        }
    };

    /**
     * Hides the soft keyboard using the activity's decor view window token.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) homeFragment.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow(homeFragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * currPhone is written by the login and bind-phone sheets and read by the login listeners;
     * currPlatform is set in handleMessage and reused if the server asks for a phone to be bound.
     */
    private String currPhone;
    private Platform currPlatform;
    /**
     * Result of the third-party login: success stores the token, login flag and user id; error
     * code 8 starts the bind-phone flow, which verifies a code and calls thirdLoginByCode with the
     * stored platform.
     */
    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(result,LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin",true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
        }
        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            if (e.getCode() == 8){
                BindPhoneDialog.showSheet(homeFragment.getActivity(), new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton, String currPhone) {
                        switch (whichButton) {
                            case 1:
                                MakeAnAppointmentPopupWindows.this.currPhone = currPhone;
                                // Needs currPlatform from handleMessage; without it no code dialog
                                // opens.
                                if (!Tools.isFastClick() && currPlatform != null) {
                                    VerificationCodeDialog.showSheet(homeFragment.getActivity(), new VerificationCodeDialog.OnActionSheetSelected() {
                                        @Override
                                        public void onClick(String currPhone, String currCode) {
                                            thirdLoginByCode(currPlatform, currPhone, currCode);
                                        }
                                    }, null, currPhone);
                                }
                                break;
                        }
                    }
                });
            }else if (e.getCode() == 33){
                ToastUtils.showToast(e.getError(),5000);
            }else {
                ToastUtils.showToast(e.getError());
            }
        }
    };
    /**
     * Channel sent with the third-party login; starts as "wx" and is overwritten by the login
     * sheet choice before authorize runs.
     */
    private String chnType = "wx";
    /**
     * Result of thirdLoginByCode: the same storage steps as loginListener but read from a
     * ThirdLoginResult, including the red-envelope and share chain when register is "1".
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            VerificationCodeDialog.dismissDialog();
            DebugUtility.showLog("第三方登录成功");
            closeInputMethod();
            ThirdLoginResult thirdLoginResult = new Gson().fromJson(result,ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin",true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            if (Tools.getTextData(thirdLoginResult.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(homeFragment.getActivity(), new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                RedEnvelopesDialog.showSheet(homeFragment.getActivity(), new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                        }
                                    }
                                }, null, thirdLoginResult.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            VerificationCodeDialog.clearDataDialog();
            if (e.getCode() == 33){
                ToastUtils.showToast(e.getError(), 5000);
            }else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * Runs for UIHandler messages: MSG_LOGIN takes the platform from msg.obj, toggles the loading
     * dialog and checks the account with isExitUser; MSG_AUTH_ERROR shows a toast; other codes do
     * nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_LOGIN:{
                currPlatform = (Platform) msg.obj;
                UIManager.toggleDialog(loadingDialog);
                isExitUser(currPlatform);
            }break;
            case MSG_AUTH_ERROR:{
                ToastUtils.showToast("授权失败");
            }break;
        }
        return false;
    }

    /**
     * Sends the platform's openId and access token, chnType and the push registration id to the
     * third-party login endpoint; the reply goes to isExitUserListener.
     */
    private void isExitUser(Platform platform) {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) homeFragment.getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://backend.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("openId",platform.getDb().getUserId());
                build.addParam("accessToken",platform.getDb().getToken());
                build.addParam("chnType",chnType);
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(homeFragment.getActivity())));
                return httpService.loginByThird(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi,homeFragment.getActivity());
    }

    /**
     * Registers the third-party account with the verified phone, taking name, avatar and openId
     * from the platform's stored data; the reply goes to thirdLoginListener.
     */
    private void thirdLoginByCode(Platform platform, String phone, String code) {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) homeFragment.getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://backend.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("userName", platform.getDb().getUserName());
                build.addParam("code", code);
                build.addParam("headPhotoPath",platform.getDb().getUserIcon());
                build.addParam("openId",platform.getDb().getUserId());
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(homeFragment.getActivity())));
                return httpService.registerThird(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi,homeFragment.getActivity());
    }


    /**
     * Only the user-info action counts; it posts MSG_AUTH_COMPLETE and then hands the platform to
     * loginWx.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Posts MSG_AUTH_ERROR, which handleMessage turns into a toast.
        if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Posts MSG_AUTH_CANCEL; handleMessage has no case for it, so a cancel passes with no
        // visible effect.
        if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Expects (DAY_OF_WEEK + offset) % 7, so 0 is Saturday and 6 is Friday; any other value
     * returns an empty string.
     */
    private String formatWeekText(int week_index) {
        String dayTime = "";
        switch (week_index) {
            case 0:
                dayTime = "周六";
                break;
            case 1:
                dayTime = "周日";
                break;
            case 2:
                dayTime = "周一";
                break;
            case 3:
                dayTime = "周二";
                break;
            case 4:
                dayTime = "周三";
                break;
            case 5:
                dayTime = "周四";
                break;
            case 6:
                dayTime = "周五";
                break;
        }
        return dayTime;
    }

    /**
     * Pads to two digits: 5 gives "05", 30 gives "30".
     */
    private String formatTime(int i) {
        String content;
        if (i < 10) {
            content = "0" + i;
        } else {
            content = i + "";
        }
        return content;
    }

    /**
     * 显示popupWindow，已显示时则关闭
     * @param  parent 用于获取所在窗口的控件
     */
    public void showPopupWindow(View parent) {
        // Toggles: a call while shown closes the window instead of showing it again; when shown it
        // sits at the bottom, centered horizontally, with no offset.
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Adds nothing to the parent's dismiss; the cancel icon and showPopupWindow both close the
     * window through it.
     */
    @Override
    public void dismiss(){
        super.dismiss();
    }
}
