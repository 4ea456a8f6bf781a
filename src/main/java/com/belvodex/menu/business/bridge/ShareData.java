/*
 * A mutable holder for one share request, filled by ShareAction.parseShareData from the request
 * JSON and read by ShareAction.handle and ShareImageTask. type stays 0 and the strings stay null
 * for any key the request lacks.
 */
package com.belvodex.menu.business.bridge;

final class ShareData {
    final ShareAction owner;
    private int type;
    private String img,content, url, title;

    ShareData(ShareAction owner) {
        this.owner = owner;
    }

    public String getImg() {
        return img;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
