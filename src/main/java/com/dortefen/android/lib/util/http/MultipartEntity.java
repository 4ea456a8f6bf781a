/*
 * An HttpEntity that writes string fields and file parts as a multipart/form-data body with a
 * fixed boundary. The constructor works out the byte length once by building the same header text
 * that writeTo later emits, so both must stay in step, and any change to one text block must be
 * made in both. writeTo then streams each field, each part's header and content, and the closing
 * delimiter, and closes the output.
 */
package com.dortefen.android.lib.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.AbstractHttpEntity;

import com.dortefen.android.lib.util.file.FormFile;

public final class MultipartEntity extends AbstractHttpEntity implements Cloneable{

	/**
	 * The same boundary text appears in MultipartPoster's Content-Type header and inside the
	 * closing line of both methods.
	 */
	protected final String boundary = "---------7d4a6d158c9"; // 数据分隔线
	protected final int contentLength;

	protected final String contentType = "multipart/form-data";
	protected final Map<String, String> params;
	protected final FormFile[] parts; // 拓展到支持多文件上传

	/**
	 * @param params
	 *            put your params assets
	 * @param parts
	 *            array of your file assets, supports multi-files upload.
	 *            multi-part entity.
	 */
	public MultipartEntity(final Map<String, String> params, final FormFile[] parts) {
		super();
		if (params == null) {
			throw new IllegalArgumentException("Params may not be null");
		}
		this.params = params;
		this.parts = parts;
		// The length is fixed here. params and parts must not be null, and a part's stream must
		// not be read before writeTo, since its available() count is taken now.
		this.contentLength = computeContentLength();
		// The type names the boundary, so the server can split the parts.
		setContentType(contentType + "; boundary=" + boundary);

	}

	private int computeContentLength() {
		int i = 0;
		StringBuilder stringbuilder = new StringBuilder();
        for (Entry<String, String> s : params.entrySet()) {
            stringbuilder.append("--");
            stringbuilder.append(boundary);
            stringbuilder.append("\r\n");
            stringbuilder.append((new StringBuilder()).append(
                                "Content-Disposition: form-data; name=\"").append(s.getKey())
                                .append("\"\r\n\r\n").toString());
            stringbuilder.append(s.getValue());
            stringbuilder.append("\r\n");
        }
        // Text is encoded with the platform default charset, as in writeTo. For one field a=1, the
        // block is 24 bytes of boundary line, 44 of Content-Disposition and blank line, and 3 for
        // the value and CRLF, 71 in all.
        i += stringbuilder.toString().getBytes().length;
        for (FormFile p : parts) {
            stringbuilder = new StringBuilder();
            stringbuilder.append("--").append(boundary).append("\r\n");
            stringbuilder.append((new StringBuilder()).append(
                                "Content-Disposition: form-data;name=\"").append(p.getFileName())
                                .append("\";filename=\"").append(p.getName()).append("\"\r\n").toString());
            // 当没传文件到字段时。存字串方式为真，文件为假。所以直接使用content-length就行。
            if (p.getBytes() != null) {
                stringbuilder.append("content-length: " + p.getBytes().length + "\r\n");
            }
            stringbuilder.append((new StringBuilder()).append("Content-Type: ")
                                .append(p.getContentType()).append("\r\n\r\n").toString());
            i += stringbuilder.toString().getBytes().length;
            // A stream part is counted by available(), which must report the whole remaining
            // content for the length to match. A part without a stream counts its byte array
            // instead, so each part needs one of the two.
            InputStream is = p.getStream();
            if (is != null) {
                try {
                    i += is.available();
                } catch (IOException e) {
                    throw new RuntimeException("Get InputStream lenght error");
                }
            } else {
                i += p.getBytes().length;
            }
            i += "\r\n".getBytes().length;
        }

        // The closing delimiter counted here is the same line that writeTo writes last.
        i += "-----------7d4a6d158c9--\r\n".getBytes().length;
        return i;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * No content stream is offered; the body only exists through writeTo.
	 */
	public final InputStream getContent() {
		return null;
	}

	/**
	 * return computed content length, the values stand for the Params, Part's
	 * name, Head, Part content's InputStream's length or bytes length. all the
	 * values plus makes content length.
	 * 
	 * @return content length.
	 */
	public final long getContentLength() {
		return contentLength;
	}

	public final boolean isRepeatable() {
		return true;
	}

	public final boolean isStreaming() {
		return false;
	}

	/**
	 * The output is flushed and closed at the end, and each part's stream is closed after copying,
	 * so the caller must not reuse either.
	 */
	public final void writeTo(final OutputStream stream) throws IOException {

		if (stream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}

		StringBuilder stringBuilder = new StringBuilder();
        for (Entry<String, String> s2 : params.entrySet()) {
            stringBuilder.append("--");
            stringBuilder.append(boundary);
            stringBuilder.append("\r\n");
            stringBuilder.append((new StringBuilder()).append(
                                "Content-Disposition: form-data; name=\"").append(s2.getKey())
                                .append("\"\r\n\r\n").toString());
            stringBuilder.append(s2.getValue());
            stringBuilder.append("\r\n");
        }

        byte[] bytes = stringBuilder.toString().getBytes();
        stream.write(bytes);

        for (FormFile p : parts) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("--").append(boundary).append("\r\n");
            stringBuilder.append((new StringBuilder()).append(
                                "Content-Disposition: form-data;name=\"").append(p.getFileName())
                                .append("\";filename=\"").append(p.getName()).append("\"\r\n").toString());
            // 当没传文件到字段时。存字串方式为真，文件为假。所以直接使用content-length就行。
            if (p.getBytes() != null) {
                stringBuilder.append("content-length: " + p.getBytes().length + "\r\n");
            }
            stringBuilder.append((new StringBuilder()).append("Content-Type: ")
                                .append(p.getContentType()).append("\r\n\r\n").toString());
            stream.write(stringBuilder.toString().getBytes());
            InputStream is = p.getStream();

            if (is != null) {
                byte[] b = new byte[1024];
                int j;
                while ((j = is.read(b)) != -1) {
                    stream.write(b, 0, j);
                }
                is.close();
            } else {
                // A byte part is written whole, which matches the length counted for it.
                stream.write(p.getBytes(), 0, p.getBytes().length);
            }
            stream.write("\r\n".getBytes());
        }
        // 结束数据并写出缓存区到 服务器。
        stream.write("-----------7d4a6d158c9--\r\n".getBytes());
        stream.flush();
        stream.close();
	}

}
