package com.belvodex.menu.camera;

/**
 * 写出进度回调
 */
public interface ProgressListener {

    /**
     * @param bytes 已写出的字节总数
     */
    void onBytesWritten(long bytes);

}
