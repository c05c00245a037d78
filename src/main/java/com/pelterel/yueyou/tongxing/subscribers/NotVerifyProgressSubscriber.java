/*
 * Wraps an RxJava HTTP call and sends each result, or each error, to an HttpOnNextListener. It
 * also owns the login prompt that appears when a verified string response comes back with status
 * 3. Errors are mapped to ErrorInfo codes. String and BaseResultEntity payloads are checked by
 * verify before the listener sees them. On status 3, the user is logged out, and dialogs lead to
 * phone-code login or to Wechat/QQ authorization. Those login paths then run further SimpleApi
 * requests through HttpManager. The class relies on shared mutable fields: currentActivity,
 * currPhone, chnType and currPlatform are set early in that flow and read by later callbacks.
 */
package com.pelterel.yueyou.tongxing.subscribers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.BaseApi;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.BaseResultEntity;
import com.pelterel.yueyou.tongxing.bean.model.Result;
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
import com.pelterel.yueyou.tongxing.dialog.LoginDialog;
import com.pelterel.yueyou.tongxing.dialog.ReceiveRedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.RedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.ServiceErrorDialog;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
import com.pelterel.yueyou.tongxing.dialog.VerificationCodeDialog;
import com.pelterel.yueyou.tongxing.exception.VerifyException;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Acts as the Rx subscriber, the ShareSDK authorization listener and the UIHandler callback target
 * all at once, so authorization results come back into this same instance.
 */
public class NotVerifyProgressSubscriber<T> extends Subscriber<T> implements PlatformActionListener,Handler.Callback{
  /**
   * Held weakly so the subscriber does not keep a finished screen alive; each use calls get() and
   * skips work when it returns null.
   */
  private WeakReference<Context> mActivity;
  /* 用于回调的onNext的对象 */
  private HttpOnNextListener mSubscriberOnNextListener;
  /**
   * Stays null unless progress was requested and the context was still alive at construction.
   */
  private Dialog pd;
  /**是否需要弹框设置 */
  private boolean showPorgress=true;
  
  /**
   * Null when the listener-based constructor is used; onNext then treats the call as needing
   * verification, and initProgressDialog uses the default loading text.
   */
  private BaseApi api;
  
  /**
   * Listener, progress flag and cancel flag all come from the api, and the dialog is built here so
   * it already exists when onStart runs.
   */
  public NotVerifyProgressSubscriber(BaseApi api, Context activity) {
    this.api = api;
    this.mSubscriberOnNextListener = api.getListener();
    mActivity = new WeakReference<>(activity);
    setShowPorgress(api.isShowProgress());
    if(api.isShowProgress())
      initProgressDialog(api.isCancel());
  }

  /**
   * Leaves api null, so the subscriber always verifies payloads and uses the loading dialog
   * without custom text.
   */
  public NotVerifyProgressSubscriber(HttpOnNextListener mSubscriberOnNextListener, Context activity,
                                     boolean isShowProgress,boolean isCancle) {
    this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    mActivity = new WeakReference<>(activity);
    setShowPorgress(isShowProgress);
    if(isShowProgress)
      initProgressDialog(isCancle);
  }
  
  
  /**
   * 初始化加载框
   */
  private void initProgressDialog(boolean isCancle){
    Context context = mActivity.get();
    if(pd==null&&context!=null){
      // With an api the dialog uses api.getProgressText(); without one it falls back to the plain
      // loading dialog.
      pd= api==null ? UIManager.getLoadingDialog(context) : UIManager.getLoadingDialog(context, api.getProgressText());
      pd.setCancelable(isCancle);
      
      // The cancel listener is attached only for cancellable dialogs; backing out of one
      // unsubscribes, so later onNext, onError and onCompleted calls are not delivered.
      if(isCancle){
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
          
          @Override
          public void onCancel(DialogInterface dialog) {
            onCancelProgress();
          }
        });
      }
    }
  }
  
  private void showProgressDialog(){
    if(!isShowPorgress())return;
    Context context = mActivity.get();
    if(pd!=null&&context!=null&&!pd.isShowing()){
      // 暂不显示加载框
    }
  }
  
  private void dismissProgressDialog(){
    // The isShowing check makes repeated calls harmless, so both onCompleted and onError may reach
    // here.
    if(isShowPorgress()&&pd!=null&&pd.isShowing()){
      pd.dismiss();
    }
  }
  
  /**
   * 订阅开始时调用
   * 显示ProgressDialog
   */
  @Override
  public void onStart() {
    showProgressDialog();
  }

  /**
   * 完成，隐藏ProgressDialog
   */
  @Override
  public void onCompleted() {
    // Results arrive through onNext before this point; completion only has to close the dialog.
    dismissProgressDialog();
  }

  /**
   * 对错误进行统一处理
   * 隐藏ProgressDialog
   * @param e error info
   */
  @Override
  public void onError(Throwable e) {
    // The toast is shown even when the context is gone, but dismissal and the listener's onError
    // run only while the weak context is still alive.
    e.printStackTrace();
    DebugUtility.showLog("出错了=="+e.getLocalizedMessage());
    ToastUtils.showToast("网络连接失败,请检查网络设置");
    Context context = mActivity.get();
    if (context != null) {
      dismissProgressDialog();
      errorDo(e, context);
    }
  }

  /**
   * Maps the throwable to an error code while keeping the same user-facing text for all cases:
   * SocketTimeoutException gives 2001, ConnectException 2002, VerifyException 2003, and anything
   * else 2000. For example, a timeout reaches the listener as ErrorInfo(text, 2001).
   */
  private void errorDo(Throwable e, Context context) {
    String errorText="";
    int errorCoder=0;
    if(e instanceof SocketTimeoutException) {
      errorText ="网络连接失败,请检查网络设置";
      errorCoder= 2001;
    } else if(e instanceof ConnectException) {
      errorText = "网络连接失败,请检查网络设置";
      errorCoder= 2002;
    } else if(e instanceof VerifyException){
      errorText = "网络连接失败,请检查网络设置";
      errorCoder= 2003;
    } else {
      // For other exceptions the localized message is tried first and getMessage() second; the log
      // line is written only when one of them is non-empty.
      String err = e.getLocalizedMessage();
      if (Tools.isEmpty(err)) {
        err = e.getMessage();
      }
      if(!Tools.isEmpty(err))
        DebugUtility.showLog(e.getMessage());  
      errorText ="网络连接失败,请检查网络设置";
      errorCoder= 2000;      
    }
    
    // A subscriber built without a listener swallows the error after the toast.
    if(mSubscriberOnNextListener!=null){
      mSubscriberOnNextListener.onError(new ErrorInfo(errorText,errorCoder));
    }
  }

  /**
   * 将错误信息记录下来
   */
  private void recordBug(Context context,final String errorInfo){
    // Runs only for an RxAppCompatActivity context, because SimpleApi is built around one. It
    // sends user, device, app version, current screen and the error text to the recordBug
    // endpoint, with progress off and a listener that ignores the reply.
    if(context instanceof RxAppCompatActivity){
      HttpManager instance = HttpManager.getInstance();
      SimpleApi simpleApi = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result o) {
          
        }
      },(RxAppCompatActivity)context) {
        
        @Override
        protected void init() {
          setShowProgress(false);  
          setBaseUrl(Tools.getDomain("open"));
        }
        @Override
        protected Observable<?> getApiService(HttpService methods) {
          HttpPrarmsUtils.Build create = HttpPrarmsUtils.create();
          // Falls back to an empty user name when no "username" is stored in userInfoSp.
          create.addParam("user_info", MyApplication.userInfoSp.getString("username", ""));
          create.addParam("phone_model", Build.MODEL);
          create.addParam("system_version", Build.VERSION.RELEASE);
          create.addParam("app_version",Tools.getPackageInfo(context).versionName);
          // Sends an empty screen name when ActivityPageManager has no current activity.
          create.addParam("interface_name", ActivityPageManager.getInstance().currentActivity()==null?"":ActivityPageManager.getInstance().currentActivity().getLocalClassName());
          create.addParam("exception_log", errorInfo);
          return methods.recordBug(create.getParmsRequestBody(false));
        }
      };
      instance.doHttpDeal(simpleApi, context);
    }
  }
  /**
   * 对返回数据进行操作的回调
   * 需要校验时，校验失败交给mSubscriberOnNextListener的onError处理
   */
  @Override
  public void onNext(T t) {
    // Without a listener the payload is dropped after nothing else happens.
    if(mSubscriberOnNextListener!=null){
        DebugUtility.showLog("没有加密"+t.toString());
        // Verification runs when there is no api or when the api asks for it; otherwise the raw
        // payload goes straight to onNext. With verification on, a payload that is neither
        // BaseResultEntity nor String reaches neither callback.
        if(api==null||api.isverify()){
          ErrorInfo errorInfo;
          if(t instanceof BaseResultEntity){
            BaseResultEntity entity =(BaseResultEntity)t;
            // A null result from verify means status 0, which passes the entity through unchanged.
            errorInfo=verify(entity.getStatus(),entity.getInfo());
            if(errorInfo!=null){
             mSubscriberOnNextListener.onError(errorInfo);
            }else {
              mSubscriberOnNextListener.onNext(t);
            }
           
          }else if(t instanceof String){
            Result result =null;
            // The string must be JSON matching Result, and its code must be numeric text, since
            // Integer.parseInt throws NumberFormatException for anything else.
            result = new Gson().fromJson(t.toString(), Result.class);
            errorInfo=verify(Integer.parseInt(result.getCode()),result.getMsg());
            if(errorInfo!=null){
              // -2006 comes only from status 3. In that case the listener gets no callback at all;
              // the expired-login dialogs appear only when the app is logged in and a foreground
              // activity exists.
              if(errorInfo.getCode()==-2006){
                 // Kept in the field because every later login, share and restart step reads
                 // currentActivity rather than the weak context.
                 currentActivity = ActivityPageManager.getInstance().currentActivity();
                if (MyApplication.instance.isLogin()&&currentActivity!=null) {

                  // Logout happens before the dialog is shown, so the session is already cleared
                  // even if the user dismisses it.
                  MyApplication.instance.logout();
                  ServiceErrorDialog.showSheet(currentActivity, new ServiceErrorDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                      // Each nested step is skipped when Tools.isFastClick() reports true, so a
                      // rapid second tap does not open duplicate dialogs.
                      if (!Tools.isFastClick()) {
                        LoginDialog.showSheet(currentActivity, new LoginDialog.OnActionSheetSelected() {
                          @Override
                          public void onClick(int whichButton, String phone) {
                            // In the login sheet, button 1 is phone-code login, 2 is Wechat and 3
                            // is QQ; other values do nothing.
                            switch (whichButton) {
                              case 1:
                                // Stored so that loginListener can save the phone after the server
                                // accepts the code.
                                currPhone = phone;
                                if (phone != null&&!Tools.isFastClick()) {
                                  VerificationCodeDialog.showSheet(currentActivity, new VerificationCodeDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(String phone,String code) {
                                      loginByCode(phone, code);
                                    }
                                  },null,phone);
                                }
                                break;
                              case 2:
                                // chnType is sent by isExitUser and must be set before authorize
                                // starts the flow.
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
                    }
                  },null,"你的账号登录已过期/已在其它终端登录");
                }
              }else {
                mSubscriberOnNextListener.onError(errorInfo);
              }
            
            }else {
              mSubscriberOnNextListener.onNext(t);
            }
           
          }
          
         
        }else {
          mSubscriberOnNextListener.onNext(t);
        }
        
     
    }
  }
  /**
   * If the platform already has valid authorization and a user id, the login goes straight to
   * loginWx. Otherwise this instance is registered as listener and showUser requests the profile,
   * and onComplete later calls loginWx.
   */
  private void authorize(Platform plat) {
    if (plat.isAuthValid()) {
      String userId = plat.getDb().getUserId();
      if (!TextUtils.isEmpty(userId)) {
        // handleMessage has no action for MSG_USERID_FOUND; the real work is the loginWx call that
        // follows.
        UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
        loginWx(plat);
        return;
      }
    }
    plat.setPlatformActionListener(this);
    // true不使用SSO授权，false使用SSO授权
    plat.SSOSetting(false);
    // 获取用户资料
    plat.showUser(null);
  }
  /**
   * These message codes link the platform callbacks to handleMessage; only MSG_LOGIN and
   * MSG_AUTH_ERROR trigger any action there.
   */
  private static final int MSG_USERID_FOUND = 1;
  private static final int MSG_LOGIN = 2;
  private static final int MSG_AUTH_CANCEL = 3;
  private static final int MSG_AUTH_ERROR= 4;
  private static final int MSG_AUTH_COMPLETE = 5;
  private String currPhone;
  /**
   * Instead of calling isExitUser directly, hands the platform to handleMessage through UIHandler,
   * whose MSG_LOGIN case records currPlatform and starts the server check.
   */
  private void loginWx(Platform platform) {
    Message msg = new Message();
    msg.what = MSG_LOGIN;
    msg.obj = platform;
    UIHandler.sendMessage(msg, this);
  }

  /**
   * Fetches share title, link, abstract and image from the server; shareInfoListener turns the
   * reply into the share dialog.
   */
  private void getShareData() {
    HttpManager instance = HttpManager.getInstance();
    SimpleApi simpleApi = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) currentActivity) {

      @Override
      protected void init() {
        setShowProgress(true);
        setBaseUrl("https://www.server.example:8080/p/comm/");
      }

      @Override
      protected Observable<?> getApiService(HttpService methods) {
        return methods.shareList(HttpPrarmsUtils.create().getParmsRequestBody(false));
      }
    };
    instance.doHttpDeal(simpleApi, currentActivity);

  }

  HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
    @Override
    public void onNext(String o) {
      // When the data object is null, no dialog opens and the user sees nothing.
      ShareResult shareResult = new Gson().fromJson(o, ShareResult.class);
      if (shareResult.getData() != null)
        initShareDialog(shareResult.getData().getTitle(), shareResult.getData().getLink(), shareResult.getData().getAbstracts(), shareResult.getData().getImageUrl());
    }

    @Override
    public void onError(ErrorInfo e) {
      super.onError(e);
      ToastUtils.showToast(e.getError());
    }
  };

  /**
   * Button 0 shares to Wechat friends, 1 to WechatMoments and 2 to QQ. Each first checks that the
   * matching client package is installed, then requires a non-empty title before sharing.
   */
  private void initShareDialog(String title, String Link, String abstractes, String headPhotoPath) {
    ShareDialog.showSheet(currentActivity, new ShareDialog.OnActionSheetSelected() {
      @Override
      public void onClick(int whichButton) {
        // The red-envelope dialog is closed first, whichever button was pressed.
        RedEnvelopesDialog.dismissDialog();
        switch (whichButton) {
          case 0:
            if (Tools.isClientAvailable(currentActivity, "com.tencent.mm")) {
              if (!TextUtils.isEmpty(title)) {
                sharePlatformInfo(Wechat.NAME, title, Link, abstractes, headPhotoPath);
              } else {
                DebugUtility.showLog("暂无分享内容");
              }
            } else {
              ToastUtils.showToast(currentActivity.getResources().getString(R.string.wechat_warn));
            }

            break;
          case 1:
            if (Tools.isClientAvailable(currentActivity, "com.tencent.mm")) {
              if (!TextUtils.isEmpty(title)) {
                sharePlatformInfo(WechatMoments.NAME, title, Link, abstractes, headPhotoPath);
              } else {
                DebugUtility.showLog("暂无分享内容");
              }
            } else {
              ToastUtils.showToast(currentActivity.getResources().getString(R.string.wechat_warn));
            }

            break;
          case 2:
            if (Tools.isClientAvailable(currentActivity, "com.tencent.mobileqq")) {
              if (!TextUtils.isEmpty(title)) {
                sharePlatformInfo(QQ.NAME, title, Link, abstractes, headPhotoPath);
              } else {
                DebugUtility.showLog("暂无分享内容");
              }
            } else {
              ToastUtils.showToast(currentActivity.getResources().getString(R.string.qq_warn));
            }
            break;
        }
      }
    }, null);
  }

  /**
   * The same link is used as both title URL and target URL. The result goes to
   * myPlatformActionListener, which only logs it.
   */
  private void sharePlatformInfo(String platName, String title, String titleurl, String text, String photoPath) {
    OnekeyShare oks = new OnekeyShare();
    // 取消不使用SSO授权，
    oks.disableSSOWhenAuthorize();
// 指定是哪一个平台:
    oks.setPlatform(platName);
    oks.setTitle(title);
    oks.setTitleUrl(titleurl);
    oks.setText(text);
    oks.setImageUrl(photoPath);
    oks.setUrl(titleurl);
// 执行图文分享
    oks.setCallback(myPlatformActionListener);
    oks.show(currentActivity);
  }


  
  
  
  ///第三方登陆之后接口回掉
  ///第三方登陆，判断手机号码开始
  private void isExitUser(Platform platform) {
    // Sends the platform's openId and token, the chnType chosen in the login sheet, and the push
    // registration id. isExitUserListener then decides whether the account already has a bound
    // phone.
    HttpManager instance = HttpManager.getInstance();
    SimpleApi simpleApi = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) currentActivity) {

      @Override
      protected void init() {
        setShowProgress(true);
        setBaseUrl("https://www.server.example:8080/p/login/");
      }

      @Override
      protected Observable<?> getApiService(HttpService methods) {
        HttpPrarmsUtils.Build create = HttpPrarmsUtils.create();
        /**第三方用户唯一标识*/
        create.addParam("openId", platform.getDb().getUserId());
        /**第三方用户access_token*/
        create.addParam("accessToken", platform.getDb().getToken());
        /**微信：wx QQ:qq*/
        create.addParam("chnType", chnType);
        /**注册Id*/
        create.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));
        return methods.loginByThird(create.getParmsRequestBody(false));
      }
    };
    instance.doHttpDeal(simpleApi, currentActivity);
  }

  HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
    @Override
    public void onNext(String o) {
      // Reaching onNext means the third-party account is already bound. The screen restarts and
      // the token, login flag and userId are saved from LoginResult.
      updateActivity();
      DebugUtility.showLog("第三方再次登录成功");
      closeInputMethod();
      LoginResult loginResult = new Gson().fromJson(o, LoginResult.class);
      MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
      MyApplication.instance.saveUser("isLogin", true);
      MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
    }

    @Override
    public void onError(ErrorInfo e) { // 8：未绑定手机号码
      super.onError(e);
      // Code 8 means no phone is bound yet, so the bind-phone sheet starts a code login. Code 33
      // gets a 5000 ms toast, and every other code the default toast.
      if (e.getCode() == 8) {
        BindPhoneDialog.showSheet(currentActivity, new BindPhoneDialog.OnActionSheetSelected() {
          @Override
          public void onClick(int whichButton,String phone) {
            switch (whichButton) {
              case 1:
                currPhone = phone;
                // currPlatform comes from handleMessage's MSG_LOGIN case; the code step is skipped
                // while it is still null.
                if (!Tools.isFastClick() && currPlatform != null) {
                  VerificationCodeDialog.showSheet(currentActivity, new VerificationCodeDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(String phone,String code) {
                      thirdLoginByCode(currPlatform, phone, code);
                    }
                  },null,phone);
                }
                break;
              default:
                break;
            }
          }
        });
      } else if(e.getCode() == 33){
        ToastUtils.showToast(e.getError(),5000);
      }else {
        ToastUtils.showToast(e.getError());
      }
    }
  };


  //登陆开始
  HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
    // Closes the code dialog and saves the token, phone (when one was entered), login flag and
    // userId. When register is "1", the red-envelope dialogs open in place of the restart;
    // otherwise the screen is restarted.
    @Override
    public void onNext(String o) {
      VerificationCodeDialog.dismissDialog();
      closeInputMethod();
      LoginResult loginResult = new Gson().fromJson(o, LoginResult.class);
      DebugUtility.showLog("获取token成功");
      MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
      if (currPhone != null)
        MyApplication.instance.saveUserInfo("phone", currPhone);
      MyApplication.instance.saveUser("isLogin", true);
      MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
      if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")) {
        ReceiveRedEnvelopesDialog.showSheet(currentActivity, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
          @Override
          public void onClick(int whichButton) {
            switch (whichButton) {
              case 0:
                // Button 0 of the receive sheet opens the red-envelope dialog with the server's
                // randNumber. Button 1 there starts getShareData.
                RedEnvelopesDialog.showSheet(currentActivity, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                }, null, loginResult.getData().getRandNumber());
                break;
            }
          }
        }, null);

      } else {
        updateActivity();
      }
    }

    @Override
    public void onError(ErrorInfo e) {
      super.onError(e);
      // Clears the code dialog's entries so the user can type a new code and retry.
      VerificationCodeDialog.clearDataDialog();
      if(e.getCode() == 33){
        ToastUtils.showToast(e.getError(),5000);
      }else {
        ToastUtils.showToast(e.getError());
      }
    }
  };

  /**
   * Defaults to "wx" and is overwritten by login sheet buttons 2 and 3 before authorization.
   */
  private String chnType = "wx";
  /**
   * Stays null until a MSG_LOGIN message is handled; the bind-phone step depends on it.
   */
  private Platform currPlatform;

  /**
   * Registers the third-party account with the entered phone and code, together with the
   * platform's user name, icon and user id.
   */
  private void thirdLoginByCode(Platform platform, String phone, String code) {
    HttpManager instance = HttpManager.getInstance();
    SimpleApi simpleApi = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) currentActivity) {

      @Override
      protected void init() {
        setShowProgress(true);
        setBaseUrl("https://www.server.example:8080/p/login/");
      }

      @Override
      protected Observable<?> getApiService(HttpService methods) {
        HttpPrarmsUtils.Build create = HttpPrarmsUtils.create();
        /**第三方用户手机号*/
        create.addParam("mobile", phone);
        /**第三方用户昵称*/
        create.addParam("userName", platform.getDb().getUserName());
        /**验证码*/
        create.addParam("code", code);
        /**第三方用户头像*/
        create.addParam("headPhotoPath", platform.getDb().getUserIcon());
        /**第三方用户唯一标识*/
        create.addParam("openId", platform.getDb().getUserId());
        /**注册Id*/
        create.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));
        return methods.registerThird(create.getParmsRequestBody(false));
      }
    };
    instance.doHttpDeal(simpleApi, currentActivity);
  }

  /**
   * Follows the same steps as loginListener but parses ThirdLoginResult, and saves the login flag
   * before the phone.
   */
  HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
    @Override
    public void onNext(String o) {
      VerificationCodeDialog.dismissDialog();
      closeInputMethod();
      DebugUtility.showLog("第三方登录成功");
      ThirdLoginResult loginResult = new Gson().fromJson(o, ThirdLoginResult.class);
      MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
      MyApplication.instance.saveUser("isLogin", true);
      if (currPhone != null)
        MyApplication.instance.saveUserInfo("phone", currPhone);
      MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));

      if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")) {
        ReceiveRedEnvelopesDialog.showSheet(currentActivity, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
          @Override
          public void onClick(int whichButton) {
            switch (whichButton) {
              case 0:
                RedEnvelopesDialog.showSheet(currentActivity, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                }, null, loginResult.getData().getRandNumber());
                break;
            }
          }
        }, null);
      } else {
        updateActivity();
      }
    }

    @Override
    public void onError(ErrorInfo e) {
      super.onError(e);
      VerificationCodeDialog.clearDataDialog();
      if(e.getCode() == 33){
        ToastUtils.showToast(e.getError(),5000);
      }else {
        ToastUtils.showToast(e.getError());
      }
    }
  };

  ///第三方登陆，判断手机号码结束
  private void loginByCode(String phone, String code) {
    // Sends phone, code and push registration id to loginByCode; loginListener handles the reply.
    HttpManager instance = HttpManager.getInstance();
    SimpleApi simpleApi = new SimpleApi<String>(loginListener, (RxAppCompatActivity) currentActivity) {

      @Override
      protected void init() {
        setShowProgress(true);
        setBaseUrl("https://www.server.example:8080/p/login/");
      }

      @Override
      protected Observable<?> getApiService(HttpService methods) {
        HttpPrarmsUtils.Build create = HttpPrarmsUtils.create();
        /**登陆手机号*/
        create.addParam("mobile", phone);
        /**验证码*/
        create.addParam("code", code);
        /**
         * 注册id
         */
        create.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));
        return methods.loginByCode(create.getParmsRequestBody(false));
      }
    };
    instance.doHttpDeal(simpleApi, currentActivity);
  }

  //登陆结束


  private void updateActivity() {
    //重新启动
    Intent intent = new Intent(currentActivity, currentActivity.getClass());
    // Starting a new instance of the same activity class and then finishing this one reloads the
    // screen. The fade transition is set between these two calls so that it applies to this
    // switch.
    currentActivity.startActivity(intent);
    currentActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    currentActivity.finish();

  }

  /**
   * Uses the decor view's window token, so it needs a non-null currentActivity with a window.
   */
  private void closeInputMethod(){
    //关闭输入软键盘
    InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(currentActivity.getWindow().getDecorView().getWindowToken(), 0);
  }

  /**
   * Assigned only in the status-3 branch of onNext; the login, share, keyboard and restart helpers
   * all read it.
   */
  private Activity currentActivity;
  /**pasre data 后判断校验结果*/
  private ErrorInfo  verify(int status,String msg){
    // Status 0 returns null, meaning success. 100 maps to -2004, 500 to -2005 and 3 to -2006. Any
    // other nonzero status keeps its own value as the code, with the server message or the generic
    // text when msg is empty. For example, status 12 with an empty msg gives ErrorInfo(generic
    // text, 12).
    ErrorInfo info=null;
      if(status==100){
        info = new ErrorInfo("网络连接失败,请检查网络设置",-2004);
      }else if(status==500){
        info = new ErrorInfo("网络连接失败,请检查网络设置",-2005);
      }else if(status==3){
        info = new ErrorInfo("登陆失效",-2006);
      }else if(status!=0){
        if(TextUtils.isEmpty(msg)){
          info = new ErrorInfo("网络连接失败,请检查网络设置",status);
        }else {
          info = new ErrorInfo(msg,status);
        }
       
      }
      
      
    return info;
  }
  

  /**用户取消操作*/
  public void onCancelProgress(){
    // The isUnsubscribed check means a second cancel does nothing.
    if(!isUnsubscribed()){
      unsubscribe();
    }
  }

  public boolean isShowPorgress() {
    return showPorgress;
  }

  public void setShowPorgress(boolean showPorgress) {
    this.showPorgress = showPorgress;
  }

  /**
   * Share outcomes are only logged; the user sees no feedback from these callbacks.
   */
  private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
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

  @Override
  public boolean handleMessage(Message msg) {
    // Only MSG_LOGIN and MSG_AUTH_ERROR do anything. Returning false reports the message as
    // unhandled by this callback.
    switch(msg.what) {
      case MSG_USERID_FOUND: {

      } break;
      case MSG_LOGIN: {
        currPlatform = (Platform) msg.obj;
        isExitUser(currPlatform); //判断该第三方登陆是否绑定过手机号码
      } break;
      case MSG_AUTH_CANCEL: {

      } break;
      case MSG_AUTH_ERROR: {
        ToastUtils.showToast("授权失败");
      } break;
      case MSG_AUTH_COMPLETE: {

      } break;
    }
    return false;
  }
  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
    // Only the ACTION_USER_INFOR result from showUser continues the login; other actions are
    // ignored.
    if(action == Platform.ACTION_USER_INFOR){
      UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
      loginWx(platform);
    }
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable) {
    // A failed profile request becomes an authorization-failed toast through MSG_AUTH_ERROR.
    if (action == Platform.ACTION_USER_INFOR) {
      UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
    }
  }

  @Override
  public void onCancel(Platform platform, int action) {
    // Cancellation posts MSG_AUTH_CANCEL, whose handler case is empty, so the login sheet simply
    // stays as it was.
    if(action == Platform.ACTION_USER_INFOR){
      UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
    }
  }
}
