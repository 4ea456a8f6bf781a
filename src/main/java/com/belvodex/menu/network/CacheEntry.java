/*
 * Serializable pair of a tag and a response body, kept for each key in HttpCache and saved to disk
 * along with it.
 */
package com.belvodex.menu.network;

import java.io.Serializable;

/**
 * 缓存实体
 */
public final class CacheEntry implements Serializable {

	private String etag;
	private String body;

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
