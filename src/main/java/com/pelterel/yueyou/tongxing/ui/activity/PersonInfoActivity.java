/*
 * Lets the user view and edit their nickname and avatar. onCreate binds the views, builds a
 * loading dialog, labels the title bar and requests the profile for the stored userId. It then
 * prepares a SelectPhotoManager whose chosen file is uploaded by sendPictureInfo. The save text
 * posts the trimmed nickname and closes the screen on success. The avatar row offers a camera or
 * album choice, whose result comes back through onActivityResult to the photo manager.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.api.UploadHeadApi;
import com.pelterel.yueyou.tongxing.bean.result.UserInfoResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.SelectListDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.SelectPhotoManager;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

import java.io.File;

import rx.Observable;

public class PersonInfoActivity extends BaseActivity {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;
    @InjectView(R.id.riv_person_head)
    RoundImageView riv_person_head;
    @InjectView(R.id.et_person_nickname)
    EditText et_person_nickname;
    @InjectView(R.id.rl_person_head)
    RelativeLayout rl_person_head;
    /**
     * Trimmed text of the nickname field, read again on every click before the switch, so
     * saveNickname posts the value current at the save click.
     */
    private String nickname;
    private Dialog loadingDialog;
    /**
     * Created after the profile request starts in onCreate, and used by the picture dialog and
     * onActivityResult; its result callback triggers the upload.
     */
    private SelectPhotoManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_person_info);
        ButterKnife.inject(this);
        loadingDialog = UIManager.getLoadingDialog(PersonInfoActivity.this);
        initView();
        // userId comes from MyApplication.userInfoSp, defaulting to an empty string when none is
        // stored, and this first load shows the progress indicator.
        getUserInfo(true, MyApplication.userInfoSp.getString("userId", ""));
        manager = new SelectPhotoManager(this);
        manager.setResult(new SelectPhotoManager.OnPhotoSelectResult() {

            @Override
            public void onResult(File file) {
                DebugUtility.showLog("file==" + file.toString());
                sendPictureInfo(file);
            }
        });
    }

    private void initView() {
        tv_top_common_title.setText(R.string.person_info);
        tv_top_common_right.setText(R.string.save);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setTextColor(getResources().getColor(R.color.main_color));
    }


    @OnClick({R.id.iv_top_common_return, R.id.tv_top_common_right,R.id.rl_person_head})
    public void onClick(View view) {
        nickname = et_person_nickname.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_top_common_right:
                // An empty or whitespace-only nickname moves focus to the field and shows the
                // input_nickname prompt instead of saving. Saving is also skipped whenever
                // Tools.isFastClick returns true.
                if (TextUtils.isEmpty(nickname)) {
                    et_person_nickname.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_nickname));
                } else {
                    if (!Tools.isFastClick()) {
                        saveNickname();
                    }
                }
                break;
            case R.id.rl_person_head:
                if(!Tools.isFastClick()){
                    initPictureDialog();
                }
                break;
        }
    }

    /**
     * 保存用户昵称
     */
    private void saveNickname(){
        HttpManager manager = HttpManager.getInstance();
        // Sends userName to HttpService.userMo with a progress indicator; saveListener handles the
        // reply.
        SimpleApi<String> api = new SimpleApi<String>(saveListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://app-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("userName", nickname);
                return methods.userMo(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> saveListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            DebugUtility.showLog("保存成功");
            // The reply text is not read; the screen finishes, then Tools.showHideInputMethod is
            // called. A failure only shows a toast and leaves the screen open for another try.
            PersonInfoActivity.this.finish();
            Tools.showHideInputMethod(PersonInfoActivity.this);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast("保存失败");
        }
    };

    /**
     * 修改头像
     */
    private void initPictureDialog() {
        // The sheet lists camera then album. Button 0 takes a photo, and any other index falls to
        // the album branch.
        SelectListDialog dialog = new SelectListDialog();
        dialog.showSheet(PersonInfoActivity.this, new SelectListDialog.OnActionSheetSelected() {


            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        manager.getPhotoFromCamera(true, 1);

                        break;
                    }
                    // 相册
                    default: {
                        manager.getPhotoFromAlbum(true, 1);
                        break;
                    }
                }
            }
        }, null, new String[]{"拍照", "从手机相册选择"});
    }


    private void sendPictureInfo(final File file) {
        // The dialog shown here is toggled through UIManager.toggleDialog on both the success and
        // the error path.
        loadingDialog.show();
        HttpManager manager = HttpManager.getInstance();
        UploadHeadApi<String> api = new UploadHeadApi<String>(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String t) {
                UIManager.toggleDialog(loadingDialog);
                ToastUtils.showToast("上传成功");
                // On success the avatar view is reloaded from the local file path, not from a
                // server address.
                GlideUtils.LoadImage(Tools.getTextData(file.getAbsolutePath()), riv_person_head);
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                UIManager.toggleDialog(loadingDialog);
                ToastUtils.showToast("上传文件失败，请重新提交");
            }
        }, this, "https://app-server.example:8080/p/login/");
        // The upload carries the common parameters from HttpPrarmsUtils together with the file.
        api.setFile(HttpPrarmsUtils.create().getParms(true), file);
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final boolean isShowDialog, final String userId) {

        // setType(0) is applied to the avatar view before each profile request.
        riv_person_head.setType(0);


        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(userInfoListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://app-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("userId", userId);
                return methods.getUserInfo(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> userInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // The reply is parsed with Gson into UserInfoResult and getData() is used directly, so
            // the reply is expected to carry a data object.
            UserInfoResult result = new Gson().fromJson(t, UserInfoResult.class);
            // A non-empty avatar wins; otherwise headPhotoPath is loaded, each passed through
            // Tools.getTextData first.
            if (TextUtils.isEmpty(result.getData().getAvatar())) {
                GlideUtils.LoadHeadImage(Tools.getTextData(result.getData().getHeadPhotoPath()), riv_person_head);
            } else {
                GlideUtils.LoadHeadImage(Tools.getTextData(result.getData().getAvatar()), riv_person_head);
            }
            // An empty userName leaves the field's current text; otherwise the text is replaced
            // and the cursor moved to its end.
            if (!TextUtils.isEmpty(result.getData().getUserName())) {
                et_person_nickname.setText(Tools.getTextData(result.getData().getUserName()));
                et_person_nickname.setSelection(et_person_nickname.length());//将光标移至文字末尾
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes above 100 go to the photo manager; lower codes get only the base
        // class handling.
        if (requestCode > 100) {
            manager.onActivityResult(PersonInfoActivity.this, requestCode, resultCode, data);
        }
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // This tag is sent on every destruction, whether or not anything was saved.
        MyApplication.instance.userInfo.setChanged("update_mine");
    }
}
