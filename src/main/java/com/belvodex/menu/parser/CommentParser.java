/*
 * Turns one dish comment's JSON text into a CommentInfo holding the comment text and nickname.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.CommentInfo;
import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论解析操作类
 */
public final class CommentParser extends AbstractJsonParser<CommentInfo> {
    
    @Override
    public final CommentInfo parse(String str) throws JSONException {
        return parseComment(str);
    }
    
    /**
     * 功能: 解析菜的评论
     * 
     * @param content
     * @return
     * @throws JSONException
     */
    public static CommentInfo parseComment(String content) throws JSONException {
        // Null or empty content returns null; malformed JSON throws JSONException to the caller.
        // DishDetailParser calls this once for each element of its comment array.
        CommentInfo comment = null;
        if (!TextUtils.isEmpty(content)) {
            comment = new CommentInfo();
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("comment")) {
                comment.setComment(jsonObject.getString("comment"));
            }
            
            if (jsonObject.has("nickname")) {
                comment.setNickname(jsonObject.getString("nickname"));
            }
        }
        return comment;
    }
}
