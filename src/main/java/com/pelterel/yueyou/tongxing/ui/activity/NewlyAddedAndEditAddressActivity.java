/*
 * Screen for creating a new delivery address or editing or deleting an existing one. The launch
 * intent's type picks the mode: 1 means add, anything else means edit. An optional data page
 * pre-fills the form and supplies the id. Name and phone can be typed or taken from a picked
 * contact. The address, its coordinates and its city, region and street come back from a location
 * picker through onActivityResult. On submit or delete, onClick checks the inputs and builds a
 * SimpleApi request. Its listener toasts, flags the user info with "update_address" and closes the
 * screen.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.AddressListResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 描述：新建和编辑地址界面
 */
public class NewlyAddedAndEditAddressActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the contact pick from the address pick.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_ADDRESS = 2;
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.iv_top_common_right)
    ImageView iv_top_common_right;
    @InjectView(R.id.et_add_address_name)
    EditText et_add_address_name;
    @InjectView(R.id.et_add_address_phone)
    EditText et_add_address_phone;
    @InjectView(R.id.tv_add_address_mail_list)
    TextView tv_add_address_mail_list;
    @InjectView(R.id.tv_add_address)
    TextView tv_add_address;
    @InjectView(R.id.tv_add_address_sure)
    TextView tv_add_address_sure;
    @InjectView(R.id.ll_add_address)
    LinearLayout ll_add_address;
    @InjectView(R.id.iv_add_address_name_fork)
    ImageView iv_add_address_name_fork;
    @InjectView(R.id.iv_add_address_mail_list_fork)
    ImageView iv_add_address_mail_list_fork;
    //标题
    private String title;
    //是否为新增地址
    private int type;
    /**
     * latitude, longitude, city, region and street come either from the data page in initView or
     * from the picker result. They are sent to the server unchanged in both add and modify.
     */
    private String latitude;
    private String longitude;
    /**
     * Set only from the data page, so it stays null in add mode. An edit submit with an empty id
     * sends nothing.
     */
    private String id;
    /**
     * address, name and phone are snapshotted from the views at the start of every onClick. The
     * request builders read these fields, not the views.
     */
    private String address;
    private String name;
    private String phone;
    private String city;
    private String region;
    private String street;
    private AddressListResult.Page data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_newly_added_address);
        // Must follow setContentView, otherwise the required views are not found and injection
        // fails.
        ButterKnife.inject(this);
        title = getIntent().getStringExtra("title");
        // A missing extra defaults to 1, so a launch without a type opens in add mode.
        type = getIntent().getIntExtra("type", 1);
        // May be null, for example in add mode. The prefill block below is then skipped.
        data = (AddressListResult.Page) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        tv_top_common_title.setText(Tools.getTextData(title));
        iv_top_common_return.setVisibility(View.VISIBLE);
        // The right icon always gets the delete image, but it is only shown outside add mode, so
        // delete is reachable only in edit mode.
        iv_top_common_right.setImageResource(R.mipmap.address_delete);
        if (type == 1) {
            iv_top_common_right.setVisibility(View.GONE);
        } else {
            iv_top_common_right.setVisibility(View.VISIBLE);
        }
        if (data != null) {
            id = data.getId();
            // Joining with an empty string turns the coordinate values into text before
            // Tools.getTextData processes them.
            latitude = Tools.getTextData("" + data.getLatitude());
            longitude = Tools.getTextData("" + data.getLongitude());
            city = Tools.getTextData(data.getCity());
            region = Tools.getTextData(data.getRegion());
            street = Tools.getTextData(data.getStreet());
            et_add_address_name.setText(Tools.getTextData(data.getName()));
            et_add_address_phone.setText(Tools.getTextData(data.getMobile()));
            tv_add_address.setText(Tools.getTextData(data.getAddress()));
            et_add_address_name.requestFocus();
            // Puts the cursor after the prefilled name, so for a name of 5 characters the
            // selection becomes 5.
            et_add_address_name.setSelection(et_add_address_name.getText().length());
        }
        // The watchers are added after the prefill, so the setText calls above do not toggle the
        // clear icons. Only later edits do.
        et_add_address_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the name clear icon while the field has at least one character and hides
                // it at length 0, including after that icon clears the field.
                int phoneLength = s.toString().length();
                if (phoneLength > 0) {
                    iv_add_address_name_fork.setVisibility(View.VISIBLE);
                } else {
                    iv_add_address_name_fork.setVisibility(View.GONE);
                }
            }
        });
        et_add_address_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the phone field and its clear icon
                // (iv_add_address_mail_list_fork).
                int phoneLength = s.toString().length();
                if (phoneLength > 0) {
                    iv_add_address_mail_list_fork.setVisibility(View.VISIBLE);
                } else {
                    iv_add_address_mail_list_fork.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.iv_add_address_name_fork, R.id.iv_add_address_mail_list_fork, R.id.tv_add_address_mail_list, R.id.ll_add_address, R.id.tv_add_address_sure, R.id.iv_top_common_return, R.id.iv_top_common_right})
    public void onClick(View view) {
        // Taken on every click, even for buttons that don't use them, so submit always sees the
        // current trimmed text.
        name = et_add_address_name.getText().toString().trim();
        phone = et_add_address_phone.getText().toString().trim();
        address = tv_add_address.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_add_address_name_fork:
                et_add_address_name.setText("");
                break;
            case R.id.iv_add_address_mail_list_fork:
                et_add_address_phone.setText("");
                break;
            case R.id.tv_add_address_mail_list:
                // Opens the system contact picker. The chosen contact URI comes back under
                // REQUEST_CONTACTS.
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, REQUEST_CONTACTS);
                break;
            case R.id.ll_add_address:
                SelectLocationAddressActivity.launch(this, REQUEST_ADDRESS);
                break;
            case R.id.tv_add_address_sure:
                // Checks run in a fixed order: the name is non-empty, the phone is non-empty,
                // Tools.isMobile accepts the phone, then the address is non-empty. The first
                // failure shows its toast, moves focus where a field exists and returns before any
                // request.
                if (TextUtils.isEmpty(name)) {
                    et_add_address_name.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_name_prompt));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    et_add_address_phone.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_phone));
                    return;
                }
                if (!Tools.isMobile(phone)) {
                    et_add_address_phone.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_correct_phone));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(getResources().getString(R.string.select_start_address));
                    return;
                }
                // The request is sent only when Tools.isFastClick() returns false. Add mode always
                // posts a new address; edit mode posts a modification only if id was set from
                // data.
                if (!Tools.isFastClick()) {
                    if (type == 1) {
                        AddNewAddress();
                    } else {
                        if (!TextUtils.isEmpty(id)) {
                            ModifyAddress();
                        }
                    }
                }
                break;
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.iv_top_common_right:
                if (!Tools.isFastClick()) {
                    if (type != 1) {
                        // The confirmation sheet calls back with a button index. Only index 1
                        // starts the delete, and every other index is ignored.
                        CommonCenterDialog2.showSheet(NewlyAddedAndEditAddressActivity.this, new CommonCenterDialog2.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 1:
                                        deleteAddress();
                                        break;
                                }
                            }
                        }, null, true, getResources().getString(R.string.sure_delete), "", getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
                    }
                }
                break;
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress() {
        HttpManager manager = HttpManager.getInstance();
        // init turns on the progress display and sets the base URL. getApiService builds the body
        // later, reading id at that moment.
        SimpleApi<String> api = new SimpleApi<String>(deleteAddressListener, NewlyAddedAndEditAddressActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("id", id);
                return methods.deleteAddress(build.getParmsRequestBody(true));
            }
        };
        // doHttpDeal runs the request. The result goes to deleteAddressListener, which ends the
        // screen on success.
        manager.doHttpDeal(api, this);
    }

    /**
     * 修改地址
     */
    private void ModifyAddress() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(modifyAddressListener, NewlyAddedAndEditAddressActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("id", id);
                build.addParam("address", address);
                build.addParam("latitude", latitude);
                build.addParam("longitude", longitude);
                build.addParam("mobile", phone);
                build.addParam("name", name);
                // The user id is read from the userInfoSp preferences at request time, using the
                // given default if it is absent.
                build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                build.addParam("city", city);
                build.addParam("region", region);
                build.addParam("street", street);
                // The parameter set matches the add request plus the id, so the record being
                // edited is identified by that id.
                return methods.modifyAddress(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 新增地址
     */
    private void AddNewAddress() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(addNewAddressListener, NewlyAddedAndEditAddressActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("name", name);
                build.addParam("mobile", phone);
                build.addParam("address", address);
                build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                build.addParam("latitude", latitude);
                build.addParam("longitude", longitude);
                build.addParam("city", city);
                build.addParam("region", region);
                build.addParam("street", street);
                // Same fields as modify but without id, sent to the add endpoint.
                return methods.addressAdd(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * Created when the activity is constructed, so it already exists when deleteAddress runs. On
     * success it marks the shared user info changed with the "update_address" key and finishes. On
     * error it runs the base handling first, then shows the server's message.
     */
    HttpOnNextListener<String> deleteAddressListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            ToastUtils.showToast("删除成功");
            MyApplication.instance.userInfo.setChanged("update_address");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Same success and error handling as the delete listener, with its own toast text, used by
     * ModifyAddress.
     */
    HttpOnNextListener<String> modifyAddressListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            ToastUtils.showToast("修改成功");
            MyApplication.instance.userInfo.setChanged("update_address");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Used by AddNewAddress. It flags "update_address" and finishes just like the other two
     * listeners.
     */
    HttpOnNextListener<String> addNewAddressListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            ToastUtils.showToast("新增成功");
            MyApplication.instance.userInfo.setChanged("update_address");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling for both request codes, whatever the result code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONTACTS:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Index 0 of the result holds the name and index 1 the number. Index 1 stays
                    // null if the contact has no phone row.
                    String[] contacts = getPhoneContacts(uri);
                    //contacts[0]为姓名，contacts[1]为号码
                    et_add_address_name.setText(Tools.getTextData(contacts[0]));
                    // The cursor is moved to the end of each field after it is filled, matching
                    // the edit-mode prefill.
                    et_add_address_name.setSelection(et_add_address_name.getText().length());
                    et_add_address_phone.setText(Tools.getTextData(contacts[1]));
                    et_add_address_phone.setSelection(et_add_address_phone.getText().length());
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // Overwrites the address and all location fields together, so a later submit
                    // sends a consistent set from the single most recent pick.
                    address = Tools.getTextData(data.getStringExtra("address"));
                    longitude = Tools.getTextData(data.getStringExtra("longitude"));
                    latitude = Tools.getTextData(data.getStringExtra("latitude"));
                    city = Tools.getTextData(data.getStringExtra("city"));
                    region = Tools.getTextData(data.getStringExtra("region"));
                    street = Tools.getTextData(data.getStringExtra("street"));
                    tv_add_address.setText(address);
                }
                break;
        }
    }

    //获取联系人姓名和电话
    private String[] getPhoneContacts(Uri uri) {
        // Two slots: 0 is the display name, 1 is the phone number.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Reads the first row of the picked contact URI. The contact _ID from it is then used
            // to find phone rows.
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Queries the phone table filtered by CONTACT_ID. When the contact has several
            // numbers, only the first row returned is used.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                }
                // The inner phone cursor is closed before the outer contact cursor.
                phone.close();
            }
            cursor.close();
        } else {
            // A null contact cursor makes the whole method return null instead of an array.
            return null;
        }
        return contact;
    }

    /**
     * Passes title, type and the optional page as extras, matching what onCreate reads. It then
     * starts the screen with a fade-in and fade-out transition.
     */
    public static void launch(Activity context, String title, int type, AddressListResult.Page data) {
        Intent intent = new Intent(context, NewlyAddedAndEditAddressActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
