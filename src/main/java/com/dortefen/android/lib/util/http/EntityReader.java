/*
 * Turns an Apache HttpEntity into an InputStream or a decoded String. openContent wraps the raw
 * stream in a GZIPInputStream when the Content-Encoding header mentions gzip. readString builds on
 * it: it picks a charset, reads the whole body in 1024-char chunks into a growing buffer, and
 * closes the streams when done.
 */
package com.dortefen.android.lib.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;

/**
 * 读取 HttpEntity 的内容，gzip 编码的内容会自动解压。
 */
public final class EntityReader {
    /**
     * Returns null when the entity has no content, and an absent header or value leaves the stream
     * unwrapped; the gzip constructor reads the gzip header at once, so a bad header fails here
     * with IOException.
     */
    public static InputStream openContent(final HttpEntity entity) throws IOException {
        InputStream inputStream = entity.getContent();
        if (inputStream != null) {
            Header header = entity.getContentEncoding();
            if (header != null) {
                String contentEncoding = header.getValue();
                if (contentEncoding != null) {
                    if (contentEncoding.contains("gzip")) {
                        return new GZIPInputStream(inputStream);
                    }
                }
            }
        }
        return inputStream;
    }

    public static String readString(final HttpEntity entity, final String charset) throws IOException {

        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        InputStream instream = openContent(entity);
        if (instream == null) {
            return "";
        }
        if (entity.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        // The declared length only sets the starting capacity. It counts encoded bytes, so a gzip
        // body grows the buffer past it, and an unknown length of -1 falls back to 4096.
        int i = (int) entity.getContentLength();
        if (i < 0) {
            i = 4096;
        }
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        // Charset order is the Content-Type charset parameter, then the argument, then ISO-8859-1;
        // for "text/plain; charset=UTF-8" with argument "GBK", UTF-8 wins.
        String charset1 = null;
        if (entity.getContentType() != null) {
            HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset1 = param.getValue();
                }
            }
        }
        if (charset1 == null) {
            charset1 = charset;
        }
        if (charset1 == null) {
            charset1 = "ISO-8859-1";
        }
        Reader reader;
        try {
            reader = new InputStreamReader(instream, charset1);
        } catch (IOException e) {
            instream.close();
            throw e;
        }
        CharArrayBuffer charArrayBuffer = new CharArrayBuffer(i);
        try {
            char buffer[] = new char[1024];
            int l;
            while ((l = reader.read(buffer)) != -1) {
                charArrayBuffer.append(buffer, 0, l);
            }
        } finally {
            reader.close();
            if (instream != null)
                instream.close();
        }
        return charArrayBuffer.toString();
    }
}
