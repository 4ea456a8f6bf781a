/*
 * Multipart request body whose serialized bytes pass through a ProgressOutputStream on their way
 * to the real stream, so the listener sees a running total while the body is sent.
 */
package com.belvodex.menu.camera;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 写出时通过回调报告已写出的字节数。
 */
public final class ProgressFormPart extends MultipartEntity {

    private final ProgressListener progressListener;

    /**
     * 构造函数
     * 
     * @param listener 回调
     */
    public ProgressFormPart(HttpMultipartMode mode, Charset charset, ProgressListener listener) {
        // A null boundary lets MultipartEntity generate one.
        super(mode, null, charset);
        this.progressListener = listener;
    }

    /**
     * 覆写
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Each call makes a new counting stream, so every write of the body starts the count from
        // zero again.
        super.writeTo(new ProgressOutputStream(out, progressListener));
    }

}
