// Stand-in for the Baidu map SDK's PopupClickListener (com.baidu.mapapi.map): told which of a
// PopupOverlay's bitmaps was clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener {

    void onClickedPopup(int index);
}
