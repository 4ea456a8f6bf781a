package com.belvodex.menu.camera;

import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 写出时通过回调报告已写出的字节数。
 */
public final class ProgressFormPart extends a.a.a.a.a.h {

    private final ProgressListener progressListener;

    /**
     * 构造函数
     * 
     * @param listener 回调
     */
    public ProgressFormPart(a.a.a.a.a.e multipartEntityBuilder, Charset charset, ProgressListener listener) {
        super(multipartEntityBuilder, charset);
        this.progressListener = listener;
    }

    /**
     * 覆写
     */
    @Override
    public void writeTo(final OutputStream out) {
        // Each write wraps the stream afresh, so the listener sees this part's running byte count,
        // starting from zero.
        super.writeTo(new ProgressOutputStream(out, progressListener));
    }

}
