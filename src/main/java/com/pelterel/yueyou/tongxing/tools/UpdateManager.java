/*
 * Downloads an APK from a full URL and hands it to the system installer. showDownloadDialog
 * creates the progress dialog and must run first, because writeFile and both subscriber callbacks
 * use it. downloadApk builds a one-off Retrofit service and streams the body to a file inside map
 * on the io scheduler. It then switches to the main thread to dismiss the dialog and either
 * install the file or show an error toast.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelterel.yueyou.tongxing.http.HttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载新版本安装包并打开系统安装界面
 */
public class UpdateManager {

    private Context context;
    private String apkUrl;
    private ProgressDialog progressDialog;

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    /**
     * 显示下载进度框并开始下载，下载完成后安装
     */
    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadApk();
    }

    private void downloadApk() {
        // The file has a fixed name in the app's external files directory, so each download
        // truncates and overwrites it.
        final File apkFile = new File(context.getExternalFilesDir(null), "update.apk");
        // @Url 是完整地址，baseUrl 只取下载地址的主机部分
        HttpService service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(apkUrl).resolve("/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);
        service.download("bytes=0-", apkUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            writeFile(body, apkFile);
                        } catch (Exception e) {
                            // Wrapping the checked exception lets RxJava deliver it to onError,
                            // since Func1.call cannot declare checked exceptions.
                            throw new RuntimeException(e);
                        }
                        return apkFile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtility.showLog("download error:" + e.toString());
                        progressDialog.dismiss();
                        ToastUtils.showToast("下载失败，请稍后重试");
                    }

                    @Override
                    public void onNext(File file) {
                        // The dialog is dismissed before the installer screen is launched.
                        progressDialog.dismiss();
                        installApk(file);
                    }
                });
    }

    private void writeFile(ResponseBody body, File file) throws Exception {
        long total = body.contentLength();
        long count = 0;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
            count += len;
            // contentLength is -1 when the length is unknown, and the progress then stays at 0.
            // Otherwise, e.g., 512000 of 1024000 bytes gives 50. Multiplying in long before
            // dividing avoids int overflow on large files.
            if (total > 0) {
                progressDialog.setProgress((int) (count * 100 / total));
            }
        }
        out.close();
        in.close();
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because context may be a non-Activity Context, and starting an activity from one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
