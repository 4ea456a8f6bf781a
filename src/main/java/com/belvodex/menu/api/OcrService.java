/*
 * Declares OCR calls that work on raw image bytes: detection for a picture id and reading an
 * OrderBean from an image. It also declares OCR history by dish name and two submissions that each
 * return a BaseRequestResultBean.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.OCRDetectorBean;
import com.belvodex.menu.beans.OrderBean;

import java.util.List;

public interface OcrService {
    OCRDetectorBean detectOcr(String picId, byte[] imageData);
    OrderBean parseOrderFromImage(byte[] imageData);
    List<String> getOcrHistory(String dishName);
    BaseRequestResultBean submitOcrFeedback(String photoId, String dishName, String feedback);
    BaseRequestResultBean submitOcrRecord(String picId, String imageId, String picUrl, String dishName, String report);
}
