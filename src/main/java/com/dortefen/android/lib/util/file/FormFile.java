/*
 * Carries one file for a form upload as an in-memory byte array, together with its name, file
 * name, field name and content type, exposed through getters.
 */
package com.dortefen.android.lib.util.file;

import java.io.InputStream;

public final class FormFile {
	// 文件数据
	private byte[] bytes;
	private InputStream stream;
	// 文件名称
	private String name;
	
	private String fileName;
	private String fieldName;
	// 内容类型
	private String contentType = "application/octet-stream";

	public FormFile(String name, byte[] bytes, String filename,
			String contentType, String fieldName) {
		this.bytes = bytes;
		this.name = name;
		this.fileName = filename;
		this.fieldName = fieldName;
		// A null contentType keeps the default "application/octet-stream".
		if (contentType != null)
			this.contentType = contentType;
	}

	public InputStream getStream() {
		return this.stream;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	public String getName() {
		return this.name;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getContentType() {
		return this.contentType;
	}

}
