package com.pelterel.yueyou.tongxing.listener.upload;

/**
 * Reports upload progress as a completed count against a total count.
 */
public interface UploadProgressListener {

    /**
     * @param currentBytes 当前已经完成的进度
     * @param totalBytes 总共需要完成的进度
     */
    void onProgress(long currentBytes, long totalBytes);

}
