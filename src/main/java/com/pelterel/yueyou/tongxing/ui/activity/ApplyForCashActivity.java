/*
 * Runs a withdrawal request screen where the user enters name, bank account, bank type, province,
 * city, branch and an amount, then submits them to the server. On create it loads the user's
 * balance into currMoney. Both the success and the failure of that call chain to loading the last
 * used card, which prefills the form. Every tap arrives at onClick, which snapshots the form into
 * fields before dispatching. The province and city pickers are filled from network lists, and the
 * city request is keyed by the province code picked first. The activity also observes the shared
 * user info object, reloads when asked, and unregisters in onDestroy.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.LastCashInfoResult;
import com.pelterel.yueyou.tongxing.bean.result.ProvinceResult;
import com.pelterel.yueyou.tongxing.bean.result.RegionResult;
import com.pelterel.yueyou.tongxing.bean.result.UserInfoResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CitySelectDialog;
import com.pelterel.yueyou.tongxing.dialog.ProvinceSelectDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 申请提现界面
 */
public class ApplyForCashActivity extends BaseFragmentActivity implements Observer {

    /**
     * 左上角返回按钮
     */
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    /**
     * 顶部标题
     */
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;

    /**
     * 顶部右边
     */
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;

    /**
     * 真实姓名
     */
    @InjectView(R.id.et_cash_real_name)
    EditText et_cash_real_name;

    /**
     * 账户类型
     */
    @InjectView(R.id.tv_cash_account_type)
    TextView tv_cash_account_type;

    /**
     * 账户类型布局
     */
    @InjectView(R.id.ll_cash_account_type)
    LinearLayout ll_cash_account_type;

    /**
     * 开户银行logo
     */
    @InjectView(R.id.iv_cash_account_logo)
    ImageView iv_cash_account_logo;
    /**
     * 开户银行
     */
    @InjectView(R.id.tv_cash_account_bank)
    TextView tv_cash_account_bank;

    /**
     * 省份
     */
    @InjectView(R.id.tv_cash_select_province)
    TextView tv_cash_select_province;
    /**
     * 城市
     */
    @InjectView(R.id.tv_cash_select_city)
    TextView tv_cash_select_city;

    /**
     * 开户支行名称
     */
    @InjectView(R.id.et_cash_branch_name)
    EditText et_cash_branch_name;

    /**
     * 银行账号
     */
    @InjectView(R.id.et_cash_account)
    EditText et_cash_account;

    /**
     * 提现金额
     */
    @InjectView(R.id.et_cash_money)
    EditText et_cash_money;
    /**
     * 提现
     */
    @InjectView(R.id.tv_cash_commit)
    TextView tv_cash_commit;

    /**
     * 账户账单明细
     */
    @InjectView(R.id.tv_cash_detail)
    TextView tv_cash_detail;

    /**
     * 可提现余额 blance
     */
    @InjectView(R.id.tv_cash_balance)
    TextView tv_cash_balance;

    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 开户银行名称
     */
    private String bank;
    /**
     * 支行名称
     */
    private String branchName;
    /**
     * 银行账号
     */
    private String account;
    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 提现金额
     */
    private String money;
    /**
     * 当前省份
     */
    private String province;
    /**
     * 当前城市
     */
    private String city;
    /**
     * 当前余额
     */
    private String currMoney;

    /**
     * This request code is passed to the bank chooser, and onActivityResult matches it before
     * reading the chosen bankName and logo.
     */
    private static final int CHOOSE_ACCOUNT_BANK_REQUEST = 100;
    /**
     * 城市选择dialog
     */
    private CitySelectDialog citySelectDialog;
    /**
     * 省份选择dialog
     */
    private ProvinceSelectDialog provinceSelectDialog;
    /**
     * 城市数据集合
     */
    private ArrayList<RegionResult.Data> cityList;
    /**
     * 省份数据集合
     */
    private ArrayList<ProvinceResult.Data> provinceList;
    /**
     * 省份选择dialog内容
     */
    private OptionsPickerView provinceSelectOptions;
    /**
     * 城市选择dialog内容
     */
    private OptionsPickerView citySelectOptions;
    /**
     * Holds the province code from the picker, which is sent as provinceCode when cities are
     * loaded. While it is empty, the city picker will not open.
     */
    private String currProvinceId = "";
    private String currCityId = "";

    /**
     * 提现金额输入监听，有内容时加粗显示
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Also refreshes money on every edit, not only on click. Whitespace-only input counts
            // as empty and is shown gray and normal weight.
            money = et_cash_money.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                et_cash_money.setTextColor(getResources().getColor(R.color.release_itinerary_gray2));
                et_cash_money.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                et_cash_money.setTextColor(getResources().getColor(R.color.main_black));
                et_cash_money.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is requested only from KitKat up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_apply_for_cash);
        // Injection must follow setContentView so the views exist, and it must precede initView,
        // which uses them.
        ButterKnife.inject(this);
        initView();
        // The balance is fetched only when logged in. Otherwise currMoney stays null and every
        // submission is refused with the insufficient balance toast.
        if (MyApplication.instance.isLogin()) {
            getUserInfo(true, MyApplication.instance.userInfoSp.getString("userId", ""));
        }

        // 添加观察者
        MyApplication.instance.userInfo.addObserver(this);
    }

    /**
     * Sets up the shared top bar with its title, back arrow and customer service text. It puts the
     * amount field in its empty style before attaching the watcher that switches between the two
     * styles.
     */
    private void initView() {
        tv_top_common_title.setText(R.string.apply_for_cash);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setText(R.string.customer_service);
        et_cash_money.setTextColor(getResources().getColor(R.color.release_itinerary_gray2));
        et_cash_money.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        et_cash_money.addTextChangedListener(watcher);
    }

    /**
     * Every tap first copies the trimmed form values into fields, so the validation below and
     * cashCommit work on what was on screen when commit was tapped.
     */
    @OnClick({R.id.tv_cash_commit, R.id.tv_cash_detail, R.id.tv_cash_account_type, R.id.ll_cash_account_type,
            R.id.tv_cash_select_province, R.id.tv_cash_select_city, R.id.iv_top_common_return, R.id.tv_top_common_right, R.id.et_cash_money})
    public void onClick(View view) {
        realName = et_cash_real_name.getText().toString().trim();
        bank = tv_cash_account_bank.getText().toString().trim();
        branchName = et_cash_branch_name.getText().toString().trim();
        account = et_cash_account.getText().toString().trim();
        money = et_cash_money.getText().toString().trim();
        province = tv_cash_select_province.getText().toString().trim();
        city = tv_cash_select_city.getText().toString().trim();

        switch (view.getId()) {
            case R.id.et_cash_money:
                // This case only warns. A non-positive balance has already made the field
                // unfocusable in userInfoListener. A null currMoney, meaning the balance never
                // loaded, shows no warning.
                if (currMoney != null && Float.parseFloat(currMoney) <= 0) {
                    ToastUtils.showToast("可提现金额为0");
                }

                break;

            case R.id.tv_cash_detail:
                PresentationDetailsActivity.launch(ApplyForCashActivity.this);

                break;

            //账户类型
            case R.id.tv_cash_account_type:
                // The chooser's reply arrives in onActivityResult under
                // CHOOSE_ACCOUNT_BANK_REQUEST.
                ChooseAccountBankActivity.launch(ApplyForCashActivity.this, CHOOSE_ACCOUNT_BANK_REQUEST);
                break;
            case R.id.ll_cash_account_type:
                ChooseAccountBankActivity.launch(ApplyForCashActivity.this, CHOOSE_ACCOUNT_BANK_REQUEST);
                break;
            //选择省份
            case R.id.tv_cash_select_province:
                getProvince();
                break;

            //选择城市
            case R.id.tv_cash_select_city:
                // The city request needs a province code, and only the province picker sets one. A
                // province prefilled from the last withdrawal leaves currProvinceId empty, so the
                // user must still pick a province here.
                if(TextUtils.isEmpty(currProvinceId)){
                    ToastUtils.showToast("请先选择省份");
                    return;
                }
                getCity();
                break;

            //提现
            case R.id.tv_cash_commit:
                // The checks run in a fixed order: amount, minimum, format, balance, account,
                // name, bank type, province, city and branch. The first failure shows a toast,
                // focuses its field where there is one, and stops.
                if (TextUtils.isEmpty(money)) {
                    et_cash_money.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_cash_in_money));
                    return;
                }
                // For example, "5" passes Tools.isTwoNumber and parses to 5.0, which is below 10,
                // so it is rejected as too small. Input that fails Tools.isTwoNumber skips this
                // check and is caught by the next one.
                if(Tools.isTwoNumber(money) && Float.parseFloat(money)<10f){
                    et_cash_money.requestFocus();
                    ToastUtils.showToast("提现金额不能低于10元");
                    return;
                }
                if (!Tools.isTwoNumber(money)) {
                    et_cash_money.requestFocus();
                    ToastUtils.showToast("请输入正确的提现金额");
                    return;
                }
                // For example, with currMoney "50.0" and money "60", 60 > 50 and the request is
                // refused. A null currMoney gets the same message, because the balance is unknown.
                if (currMoney != null) {

                    if (Float.parseFloat(money) > Float.parseFloat(currMoney)) {
                        et_cash_money.requestFocus();
                        ToastUtils.showToast("可提现金额不足以提现");
                        return;
                    }
                }else{
                    et_cash_money.requestFocus();
                    ToastUtils.showToast("可提现金额不足以提现");
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    et_cash_account.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_cash_in_account));
                    return;
                }
                if (TextUtils.isEmpty(realName)) {
                    et_cash_real_name.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_real_name));
                    return;
                }
                // This check passes if either the bank label shows text or bankName was set by the
                // chooser or the prefill.
                if (TextUtils.isEmpty(bank) && TextUtils.isEmpty(bankName)) {
                    ToastUtils.showToast(getResources().getString(R.string.select_account_type));
                    return;
                }
                if(TextUtils.isEmpty(province)){
                    ToastUtils.showToast("请先选择省份");
                    return;
                }
                if(TextUtils.isEmpty(city)){
                    ToastUtils.showToast("请先选择城市");
                    return;
                }
                if (TextUtils.isEmpty(branchName)) {
                    et_cash_branch_name.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_opening_branch_name));
                    return;
                }
                if (!Tools.isFastClick()) {
                    cashCommit();
                }

                break;

            case R.id.iv_top_common_return:
                finish();
                break;

            //客服
            case R.id.tv_top_common_right:
                // Opens the dialer with the number filled in instead of placing the call, so the
                // user confirms the call there.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:000-00000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 获取城市
     */
    private void getCity() {
        // Requests the regions of currProvinceId without a progress dialog, and the reply goes to
        // cityListener.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(cityListener, this) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl("https://api.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                builder.addParam("provinceCode", currProvinceId);
                return methods.regionList(builder.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取城市
     */
    HttpOnNextListener<String> cityListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // The whole body is parsed with Gson. cityList is created once and then cleared and
            // refilled, and a new picker is built on every success because its contents depend on
            // the province.
            RegionResult rr = new Gson().fromJson(t, RegionResult.class);
            if (rr.isEmpty()) {
                DebugUtility.showLog("获取城市数据失败");
            } else {
                if (cityList == null) {
                    cityList = new ArrayList<>();
                } else {
                    cityList.clear();
                }
                cityList.addAll(rr.getData());
                // A parsed but empty list still counts as a failure and opens no picker.
                if (cityList.size() > 0) {


                    initCitySelectOptions();
                } else {
                    ToastUtils.showToast("获取城市数据失败");
                }
            }
        }


        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // A network or server failure only shows a toast, and any earlier city choice stays on
            // screen.
            ToastUtils.showToast("获取城市数据失败");
        }
    };

    /**
     * Builds a single-column picker over cityList with a custom layout. The sure button calls
     * returnData, which hands the highlighted position to the select listener, and then closes the
     * picker. Cancel only dismisses it.
     */
    private void initCitySelectOptions() {
        citySelectOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                currCityId = cityList.get(options1).getId();
                // options1 indexes cityList, which is refilled only by the next city request, and
                // that request builds a fresh picker over the new contents.
                tv_cash_select_city.setText(cityList.get(options1).getRegionName());
            }
        })
                .setLayoutRes(R.layout.dialog_city_name_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_city_sure = (TextView) v.findViewById(R.id.tv_city_sure);
                        TextView tv_city_cancel = (TextView) v.findViewById(R.id.tv_city_cancel);
                        tv_city_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                citySelectOptions.returnData();
                                citySelectOptions.dismiss();
                            }
                        });

                        tv_city_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                citySelectOptions.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(getResources().getColor(R.color.main_green)) //设置选中项文字颜色
                .setTextColorOut(Color.GRAY)
                .setDividerColor(getResources().getColor(R.color.main_green))
                .setContentTextSize(20)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        // Passing a single list gives one column with no linked second or third level.
        citySelectOptions.setNPicker(cityList);
        citySelectOptions.show();
    }

    /**
     * 提现申请
     */
    private void cashCommit() {
        // Sends the withdrawal with a progress dialog shown, and the reply goes to
        // cashCommitListener.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(cashCommitListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/order/pay/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                // bankType comes from bankName, set by the chooser or the prefill, not from the
                // visible bank label.
                builder.addParam("bankType", bankName);
                builder.addParam("bankCard", account);
                builder.addParam("realName", realName);
                // Joins province, city and branch with no separator. For example, "A", "B" and "C"
                // give "ABC". Province and city are read from the views again at request time.
                builder.addParam("bankAddrNo", tv_cash_select_province.getText().toString().trim() + tv_cash_select_city.getText().toString().trim() + branchName);
                builder.addParam("fee", money);
                builder.addParam("provinceName",tv_cash_select_province.getText().toString().trim());
                builder.addParam("cityName",tv_cash_select_city.getText().toString().trim());
                builder.addParam("addrName",branchName);
                return methods.withdrawals(builder.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 跳转到CashCommitResultActivity
     * <p>
     */
    HttpOnNextListener<String> cashCommitListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // On success, a local message with the formatted amount and the current time is
            // stored, this screen closes, and the result screen opens.
            MyApplication.instance.dao.insertMessage("您的提现申请提交成功，提现金额" + Tools.getFormatMoney(money) + "元。提现在2个工作日到账，请您耐心等待。", "" + Tools.getRealTimeSecond());
            finish();
            CashCommitResultActivity.launch(ApplyForCashActivity.this);
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // Error code 32 shows the server's own message for 5000 ms, and any other error shows
            // a generic failure toast.
            if (error.getCode() == 32) {
                ToastUtils.showToast(error.getError(), 5000);
            } else {
                ToastUtils.showToast("提现失败");
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent leaves the form as it was.
        if (data != null) {
            if (requestCode == CHOOSE_ACCOUNT_BANK_REQUEST) {
                // Swaps the plain account type text for the layout showing the bank logo and name.
                // The name is kept in bankName for the bankType parameter.
                tv_cash_account_type.setVisibility(View.GONE);
                ll_cash_account_type.setVisibility(View.VISIBLE);
                bankName = Tools.getTextData(data.getStringExtra("bankName"));
                GlideUtils.LoadImage(Tools.getTextData(data.getStringExtra("img")), iv_cash_account_logo);
                tv_cash_account_bank.setText(Tools.getTextData(data.getStringExtra("bankName")));
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(final boolean isShowDialog, final String userId) {
        // Fetches the user's info, and isShowDialog decides whether a progress dialog is shown.
        // Both success and failure go on to getLastCashInfo, so the prefill runs either way.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(userInfoListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                builder.addParam("userId", userId);
                return methods.getUserInfo(builder.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取用户信息返回监听
     * <p>
     */
    HttpOnNextListener<String> userInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            UserInfoResult userInfoResult = new Gson().fromJson(t, UserInfoResult.class);

            // The balance passes through Tools.getFormatMoney and then Double. For example, a
            // formatted "12.50" becomes 12.5, so currMoney holds "12.5" for the later Float
            // comparison.
            Double blance = Double.parseDouble(Tools.getFormatMoney(userInfoResult.getData().getBlance()));
            currMoney = String.valueOf(blance);
            // A zero or negative balance makes the amount field impossible to focus or type into.
            if (blance <= 0) {
                et_cash_money.setFocusable(false);
                et_cash_money.setKeyListener(null);
            }
            // The label shows the formatted balance text, not currMoney, so "12.50" keeps its
            // trailing zero on screen.
            tv_cash_balance.setText("¥ " + Tools.getFormatMoney(userInfoResult.getData().getBlance()));
            getLastCashInfo();
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ToastUtils.showToast(error.getError());
            // The prefill request still runs after a failure, though currMoney keeps its earlier
            // value, which may be null.
            getLastCashInfo();
        }
    };

    /**
     * 获取上次提现的账户信息
     */
    private void getLastCashInfo() {
        // Asks, without a progress dialog, for the card used in the last withdrawal. The request
        // adds no parameters of its own.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(getLastCashInfoListener, this) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl("https://api.example:8080/p/order/pay/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                return methods.getByUserIdToCard(builder.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> getLastCashInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            LastCashInfoResult lastCashInfoResult = new Gson().fromJson(t, LastCashInfoResult.class);
            // When data is present, every form field is filled. The bank type is written into the
            // account type text and copied into bankName, so a submit passes the bank check
            // without opening the chooser.
            if (lastCashInfoResult.getData() != null) {
                et_cash_account.setText(Tools.getTextData(lastCashInfoResult.getData().getBankCard()));
                et_cash_real_name.setText(Tools.getTextData(lastCashInfoResult.getData().getRealName()));
                tv_cash_account_type.setText(Tools.getTextData(lastCashInfoResult.getData().getBankType()));
                // The darker color marks the account type text as a filled value rather than a
                // hint.
                tv_cash_account_type.setTextColor(getResources().getColor(R.color.release_itinerary_black));
                tv_cash_select_province.setText(Tools.getTextData(lastCashInfoResult.getData().getProvinceName()));
                tv_cash_select_city.setText(Tools.getTextData(lastCashInfoResult.getData().getCityName()));
                et_cash_branch_name.setText(Tools.getTextData(lastCashInfoResult.getData().getAddrName()));
                bankName = tv_cash_account_type.getText().toString().trim();

            }
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // A failure is only logged, and the form stays empty for manual entry.
            DebugUtility.showLog(error.getError());
        }
    };

    /**
     * 获取省份
     */
    private void getProvince() {
        // The province list is requested again on every tap of the province field.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(provinceListener, this) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl("https://api.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                return methods.provinceList(builder.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取省份
     */
    HttpOnNextListener<String> provinceListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            ProvinceResult rr = new Gson().fromJson(t, ProvinceResult.class);
            if (rr.isEmpty()) {
                DebugUtility.showLog("获取省份数据失败");
            } else {
                if (provinceList == null) {
                    provinceList = new ArrayList<>();
                } else {
                    provinceList.clear();
                }
                provinceList.addAll(rr.getData());
                if (provinceList.size() > 0) {
                    // A picker that already exists is shown again instead of rebuilt. It still
                    // holds the same provinceList object, which was just cleared and refilled in
                    // place.
                    if (provinceSelectOptions != null) {
                        provinceSelectOptions.show();
                    } else {
                        initProvinceSelectOptions();
                    }
                } else {
                    ToastUtils.showToast("获取省份数据失败");
                }
            }
        }
    };

    private void initProvinceSelectOptions() {
        provinceSelectOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                currProvinceId = provinceList.get(options1).getProvinceCode();
                // options1 indexes provinceList, so the name shown and the code sent for cities
                // always come from the same entry.
                tv_cash_select_province.setText(provinceList.get(options1).getProvinceName());
                // Clearing the city after a province change forces a new city choice, because the
                // city check blocks submission until one is picked.
                tv_cash_select_city.setText("");
            }
        })
                .setLayoutRes(R.layout.dialog_province_name_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_province_sure = (TextView) v.findViewById(R.id.tv_province_sure);
                        TextView tv_province_cancel = (TextView) v.findViewById(R.id.tv_province_cancel);
                        tv_province_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                provinceSelectOptions.returnData();
                                provinceSelectOptions.dismiss();
                            }
                        });

                        tv_province_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                provinceSelectOptions.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(getResources().getColor(R.color.main_green)) //设置选中项文字颜色
                .setTextColorOut(Color.GRAY)
                .setDividerColor(getResources().getColor(R.color.main_green))
                .setContentTextSize(20)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        // As with cities, one list gives a single column with no linked levels.
        provinceSelectOptions.setNPicker(provinceList);
        provinceSelectOptions.show();
    }


    /**
     * Starts this screen with a fade transition, which is why the caller must be an Activity.
     */
    public static void launch(Activity context) {

        Intent intent = new Intent(context, ApplyForCashActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from userInfo's observers so the shared object stops referencing
        // it after it is destroyed.
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {

        // Only the "UPDATE_APPLY_FOR_CASH" notification triggers a reload. The reload shows a
        // progress dialog and chains to the last card request again, which overwrites the form
        // fields.
        if (data.equals("UPDATE_APPLY_FOR_CASH")) {
            if (MyApplication.instance.isLogin()) {
                getUserInfo(true, MyApplication.instance.userInfoSp.getString("userId", ""));
            }
        }
    }
}
