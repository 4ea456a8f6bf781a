/*
 * Gives BlockLoader its block count and the URL each ImageBlock requests.
 */
package com.dortefen.appcommons.imagecache;

public interface BlockSource {

	int getBlockCount();
	String getUrl();
}
