/*
 * Generic wrapper that pairs a status code and message with a result of any type T. The bean
 * itself does not tie result to status, so callers check status before calling getResult.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

/**
 * 通用返回结果：状态码、状态说明及由具体解析器解析出的结果（仅 status 为 0 时才有）
 */
public class ParseResult<T> implements BaseType {
	private int status;
	private String statusmsg;
	private T result;

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public T getResult() {
		return result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
