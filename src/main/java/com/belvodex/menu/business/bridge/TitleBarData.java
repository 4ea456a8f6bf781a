/*
 * Title bar settings parsed by InitBarAction and handed to the bridge callback: a title, a right
 * button text, and whether the right button shows, which is false unless set.
 */
package com.belvodex.menu.business.bridge;

public final class TitleBarData {
    private String title;
    private String rightBtnText;
    private boolean rightBtnShown;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRightBtnShown(boolean rightBtnShown) {
        this.rightBtnShown = rightBtnShown;
    }


    public boolean isRightBtnShown() {
        return rightBtnShown;
    }

    public String getTitle() {
        return title;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }
}
