/*
 * Gives PairLoader its block count and the URL both images of a PairBlock request.
 */
package com.dortefen.appcommons.imagecache;

public interface PairSource {

	int getBlockCount();
	String getUrl();
}
