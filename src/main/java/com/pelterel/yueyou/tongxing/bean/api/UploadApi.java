/*
 * Builds a multipart form body from text fields and image files and sends it through
 * HttpService.uploadFile. Callers fill the body with setFile, setFiles or setPart before the
 * request is built, because getObservable reads whatever part holds at that moment. Each setter
 * call replaces the previous body.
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

public class UploadApi<T> extends BaseApi<T> {

    /**
     * Stays null until one of the setters runs, and is then passed to uploadFile as it is.
     */
    private MultipartBody part;

    /**
     * 构造函数
     *
     * @param onNextListener 回调
     */

    public UploadApi(HttpOnNextListener<T> onNextListener, RxAppCompatActivity rxAppCompatActivity, String baseUrl) {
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
        return httpService.uploadFile(getPart());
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
            // TreeMap keys iterate in sorted order, so the text parts go out in key order.
            for (String key : parms.keySet()) {
                builder.addFormDataPart(key, parms.get(key));
            }
        }
        // Only paths that isPhotoFormat accepts are attached; any other file is left out without
        // error, and the body then holds only the text fields.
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
        // Every accepted file goes under the same field name "file". With no files passed, only
        // the text fields are sent.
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
