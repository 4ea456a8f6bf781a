package com.belvodex.menu.ui.activitys;

/**
 * Whether the OCR screen is capturing with the camera or painting.
 */
enum OCRMode {
    /**
     * ocr camera mode.
     */
    CAMERA,
    
    /**
     * ocr paint mode.
     */
    PAINT;
}
