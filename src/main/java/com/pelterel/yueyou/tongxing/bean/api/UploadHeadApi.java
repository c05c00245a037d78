/*
 * Builds a multipart form body from text fields and image files and sends it through
 * HttpService.userMoAvatar. setFile, setFiles or setPart must run before the request is built,
 * because getObservable passes on whatever part holds at that time. Each setter call discards the
 * body built before.
 */
package com.pelterel.yueyou.tongxing.bean.api;

import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.SelectPhotoManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 *  用于文件上传
 */

public class UploadHeadApi<T> extends BaseApi<T> {

    /**
     * Null until a setter runs; in that state getObservable hands null to userMoAvatar.
     */
    private MultipartBody part;

    /**
     * 构造函数
     *
     * @param onNextListener 回调
     */

    public UploadHeadApi(HttpOnNextListener<T> onNextListener, RxAppCompatActivity rxAppCompatActivity, String baseUrl) {
        super(onNextListener, rxAppCompatActivity);
        setBaseUrl(baseUrl);
    }

    public MultipartBody getPart() {
        return part;
    }

    public void setPart(MultipartBody part) {
        this.part = part;
    }

    @Override
    public Observable getObservable(HttpService httpService) {
        return httpService.userMoAvatar(getPart());
    }

    /**
     * 设置文件 参数  +文件
     *
     * @param parms
     * @param file
     */
    public void setFile(TreeMap<String, String> parms, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (parms != null) {
            DebugUtility.showLog("parms==" + parms.toString());
            // Keys come out of the TreeMap in sorted order, so the form fields follow that order.
            for (String key : parms.keySet()) {
                builder.addFormDataPart(key, parms.get(key));
            }
        }
        // Files whose path fails isPhotoFormat are silently skipped, which can leave a body
        // without any file part.
        if (SelectPhotoManager.isPhotoFormat(file.getAbsolutePath())) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        setPart(builder.build());
    }

    /**
     * 设置文件 参数  +文件
     *
     * @param parms
     * @param files
     */
    public void setFiles(TreeMap<String, String> parms, File... files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (parms != null) {
            for (String key : parms.keySet()) {
                builder.addFormDataPart(key, parms.get(key));
            }
        }
        // All accepted files share the field name "file". An empty varargs array adds nothing
        // beyond the text fields.
        for (File file : files) {
            if (SelectPhotoManager.isPhotoFormat(file.getAbsolutePath())) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("file", file.getName(), requestBody);
            }
        }
        builder.setType(MultipartBody.FORM);
        setPart(builder.build());
    }
}
