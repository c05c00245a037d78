/*
 * Launches the camera or the gallery through the host Activity, then turns the returned image into
 * a center-cropped square JPEG in the cache directory and hands that file to the
 * OnPhotoSelectResult callback. The host must forward its onActivityResult to this class.
 * setResult must be called before the result arrives, or the file is written but no one is told.
 * Failures are logged and shown as a toast rather than thrown.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选择图片，得到的图片存成jpg文件交给 OnPhotoSelectResult
 */
public class SelectPhotoManager {

    /**
     * 请求码都大于100，PersonInfoActivity只转发大于100的结果
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    private Activity activity;
    private OnPhotoSelectResult onPhotoSelectResult;

    public SelectPhotoManager(Activity activity) {
        this.activity = activity;
    }

    public void setResult(OnPhotoSelectResult onPhotoSelectResult) {
        this.onPhotoSelectResult = onPhotoSelectResult;
    }

    /**
     * 拍照；调用方都要裁剪(isCrop)，count 为要选的张数，相机每次只返回一张
     */
    public void getPhotoFromCamera(boolean isCrop, int count) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is started without an output file, so the result carries only the in-memory
        // bitmap that onActivityResult reads.
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择；调用方都要裁剪(isCrop)，count 为要选的张数，相册每次只返回一张
     */
    public void getPhotoFromAlbum(boolean isCrop, int count) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled picks and empty results return silently, with no toast.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // 没有指定输出文件时，相机把照片放在 "data" 里返回
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            // Any request code other than the two above also leaves the bitmap null and shows the
            // failure toast.
            if (bitmap == null) {
                ToastUtils.showToast("获取图片失败");
                return;
            }
            // 裁成居中的正方形（头像用）
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Example: a 400x300 image gives size 300 and offsets 50 and 0, keeping the middle
            // 300x300.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // The millisecond timestamp gives each pick its own file name in the cache directory.
            File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (onPhotoSelectResult != null) {
                onPhotoSelectResult.onResult(file);
            }
        } catch (Exception e) {
            DebugUtility.showLog("select photo error:" + e.toString());
            ToastUtils.showToast("获取图片失败");
        }
    }

    /**
     * 按扩展名判断是否图片文件
     */
    public static boolean isPhotoFormat(String path) {
        // Lower-casing makes the check case-insensitive, and null maps to "" so the method returns
        // false.
        String lower = path == null ? "" : path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    public interface OnPhotoSelectResult {
        void onResult(File file);
    }
}
