/*
 * Captures the list-of-PictureInfoBean type for Gson to decode.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.beans.PictureInfoBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PictureInfoTypeToken extends TypeToken<List<PictureInfoBean>> {

}
