/*
 * Output filter that forwards each write to the wrapped stream and then reports the cumulative
 * byte count to the listener, on the writing thread.
 */
package com.belvodex.menu.camera;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 统计已写出的字节数并通知监听器。
 */
public final class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;

    private long bytesWritten;

    /**
     * 构造函数
     */
    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }

    /**
     * 覆写
     */
    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        // Counted only after the wrapped write returns, so a write that throws is not included.
        bytesWritten++;
        listener.onBytesWritten(bytesWritten);
    }

    /**
     * 覆写
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        // The whole block goes through in one call. For example, writes of 4096 and then 100 bytes
        // report 4096 and then 4196.
        bytesWritten += length;
        listener.onBytesWritten(bytesWritten);
    }

}
