/*
 * Declares the app's server endpoints as a Retrofit interface whose calls return RxJava
 * Observables. Paths are relative and resolve against the base URL of the Retrofit instance that
 * creates it, except download, whose @Url parameter supplies the full address. Most endpoints POST
 * a prebuilt RequestBody and hand back the raw response as a String, leaving parsing to the
 * caller; a few return typed beans, and uploads take multipart bodies. No request is sent until
 * the returned Observable is subscribed.
 */
package com.pelterel.yueyou.tongxing.http;

import com.pelterel.yueyou.tongxing.bean.model.BaseResultEntity;
import com.pelterel.yueyou.tongxing.bean.result.BaseUrlResult;
import com.pelterel.yueyou.tongxing.bean.result.RetrofitEntity;
import com.pelterel.yueyou.tongxing.bean.result.SubjectResulte;
import com.pelterel.yueyou.tongxing.bean.result.UploadImageResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    /**
     * 文件上传类接口
     *
     * @param
     * @return
     */
    @POST("uploadfile")
    Observable<UploadImageResult> uploadFile(@Body MultipartBody body);

    /**
     * 下载
     *
     * @param
     * @return
     */
    @Streaming//大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);

    /**
     * 获取版本信息
     */
    @GET("version")
    Observable<BaseUrlResult> getBaseUrl();

    /**
     * 检查更新
     *
     * @param body
     * @return
     */
    @POST("checkUpdate")
    Observable<String> checkUpdate(@Body RequestBody body);

    /***************************************************登录接口**********************************************/
    /**
     * 获取短信验证码
     *
     * @param body
     * @return
     */
    @POST("getCode")
    Observable<String> getSMSCode(@Body RequestBody body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("register")
    Observable<String> register(@Body RequestBody body);

    /**
     * 第三方注册
     *
     * @param body
     * @return
     */
    @POST("registerThird")
    Observable<String> registerThird(@Body RequestBody body);

    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("login")
    Observable<String> login(@Body RequestBody body);

    /**
     * 验证码登录
     *
     * @param body
     * @return
     */
    @POST("loginByCode")
    Observable<String> loginByCode(@Body RequestBody body);

    /**
     * 第三方用户登录
     *
     * @param body
     * @return
     */
    @POST("loginByThird")
    Observable<String> loginByThird(@Body RequestBody body);

    /**
     * 获取当前时间 post
     *
     * @param body
     * @return
     */
    @POST("getTime")
    Observable<String> getServiceTime(@Body RequestBody body);

    /**
     * 忘记密码
     *
     * @param body
     * @return
     */
    @POST("modifyPw")
    Observable<String> modifyPassword(@Body RequestBody body);

    /****************************************************个人中心接口******************************************/

    /**
     * 个人中心
     *
     * @param body
     * @return
     */
    @POST("userQu")
    Observable<String> getUserInfo(@Body RequestBody body);

    /**
     * 注销登录
     *
     * @param body
     * @return
     */
    @POST("logout")
    Observable<String> loginOut(@Body RequestBody body);

    /**
     * 个人资料修改
     *
     * @param body
     * @return
     */
    @POST("userMo")
    Observable<String> userMo(@Body RequestBody body);

    /**
     * 修改用户头像
     *
     * @param body
     * @return
     */
    @POST("userMoAvatar")
    Observable<String> userMoAvatar(@Body MultipartBody body);

    /**
     * 获取省级目录
     *
     * @return
     */
    @POST("provinceList")
    Observable<String> provinceList(@Body RequestBody body);

    /**
     * 获取市级目录  regionList
     *
     * @return
     */
    @POST("regionList")
    Observable<String> regionList(@Body RequestBody body);

    /**
     * 获取热门城市
     *
     * @return
     */
    @POST("regionHotList")
    Observable<String> regionHotList(@Body RequestBody body);

    /**
     * 查询专线目录
     *
     * @return
     */
    @POST("lineList")
    Observable<String> lineList(@Body RequestBody body);

    /**
     * 查询上下车点
     *
     * @return
     */
    @POST("addressPage")
    Observable<String> getAddressPage(@Body RequestBody body);

    /**
     * 提交订单
     *
     * @return
     */
    @POST("orderIn")
    Observable<String> orderIn(@Body RequestBody body);

    /**
     * Like most endpoints here, it sends the body unchanged and returns the response text; a
     * String return type needs a converter factory on the Retrofit instance that can produce
     * strings, and without one Retrofit rejects the method when it is first called.
     */
    @POST("orderRe")
    Observable<String> orderRe(@Body RequestBody body);

    /**
     * 修改订单
     *
     * @return
     */
    @POST("orderMo")
    Observable<String> orderMo(@Body RequestBody body);

    /**
     * 提现申请
     *
     * @return
     */
    @POST("withdrawals")
    Observable<String> withdrawals(@Body RequestBody body);

    /**
     * 提现记录
     *
     * @return
     */
    @POST("withdrawalsPage")
    Observable<String> withdrawalsPage(@Body RequestBody body);

    /**
     * The RequestBody is posted as is, so its own media type reaches the server; a body from
     * HttpPrarmsUtils.getParmsRequestBody arrives as text/plain holding only hex cipher text.
     */
    @POST("bankList")
    Observable<String> bankList(@Body RequestBody body);

    /**
     * 查询账号列表
     *
     * @return
     */
    @POST("getByUserIdToCard")
    Observable<String> getByUserIdToCard(@Body RequestBody body);

    /**
     * 获取当前用户最后一单订单（判断还有没有未结束的订单）
     *
     * @return
     */
    @POST("lastOrder")
    Observable<String> lastOrder(@Body RequestBody body);

    /**
     * 检查行程是否可以下单
     *
     * @return
     */
    @POST("checkTrip")
    Observable<String> checkOrderEnable(@Body RequestBody body);

    /**
     *  添加上下车点
     *
     * @return
     */
    @POST("addressIn")
    Observable<String> addressAdd(@Body RequestBody body);

    /**
     *  获取自己添加的上下车点
     *
     * @return
     */
    @POST("addressList")
    Observable<String> getAddressList(@Body RequestBody body);

    /**
     *  获取历史上下车点
     *
     * @return
     */
    @POST("addressHisList")
    Observable<String> addressHisList(@Body RequestBody body);

    /**
     *  添加历史上下车点
     *
     * @return
     */
    @POST("addressHisIn")
    Observable<String> addressHisIn(@Body RequestBody body);

    /**
     *  删除上下车点
     *
     * @return
     */
    @POST("addressRe")
    Observable<String> deleteAddress(@Body RequestBody body);

    /**
     *  修改上下车点
     *
     * @return
     */
    @POST("addressMo")
    Observable<String> modifyAddress(@Body RequestBody body);

    /**
     * 获取某订单详情
     *
     * @return
     */
    @POST("orderQu")
    Observable<String> orderQu(@Body RequestBody body);

    /**
     * 获取某行程详情
     *
     * @return
     */
    @POST("tripQu")
    Observable<String> tripQu(@Body RequestBody body);

    /**
     * 获取某行程接单列表
     *
     * @return
     */
    @POST("tripPage")
    Observable<String> tripPage(@Body RequestBody body);

    /**
     * 分享列表
     *
     * @return
     */
    @POST("shareList")
    Observable<String> shareList(@Body RequestBody body);

    // ----------------------------------------------支付相关接口--------------------------------------
    /**
     * 支付宝支付
     *
     * @return
     */
    @POST("alitoPay")
    Observable<String> aliPay(@Body RequestBody body);
    /**
     * 微信支付
     *
     * @return
     */
    @POST("wxtoPay")
    Observable<String> wechatPay(@Body RequestBody body);

    /**
     * With the RxJava adapter, a plain Observable<String> emits the body once and completes on a
     * 2xx status, while any other status arrives as an error instead of a value, so the caller
     * must handle onError to see a failed payment call.
     */
    @POST("heetoPay")
    Observable<String> heetoPay(@Body RequestBody body);

    /**
     * A separate path from heetoPay with the same signature; both take the same kind of prebuilt
     * body and return text.
     */
    @POST("heePay")
    Observable<String> heePay(@Body RequestBody body);

    /**
     * 分页查询订单
     *
     * @return
     */
    @POST("orderPage")
    Observable<String> orderPage(@Body RequestBody body);

    /**
     * 提交异常记录
     *
     * @return
     */
    @POST("recordingbug")
    Observable<String> recordBug(@Body RequestBody body);

    /******************************************************************************************************************************/
    /**
     * 获取省份数据
     */
    @GET("province.json")
    Observable<String> getProvinceJson();

    /**
     * The boolean is the entire request body, written by the converter, so with Gson the server
     * would receive just true or false.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedio(@Body boolean isRefresh);

    /**
     * Shares the path and request with getAllVedio; a second method with the same declaration lets
     * callers get the same response through a separate call.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedioBy(@Body boolean isRefresh);

    /**
     * Retrofit reads the method's full generic return type, so the converter parses the same
     * response into BaseResultEntity wrapping a List of SubjectResulte rather than into
     * RetrofitEntity.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<BaseResultEntity<List<SubjectResulte>>> getAllVedioBys(@Body boolean isRefresh);
}
