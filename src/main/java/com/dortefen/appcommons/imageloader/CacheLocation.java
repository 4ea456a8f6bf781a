package com.dortefen.appcommons.imageloader;

/**
 * 定义缓存图片的两种存储位置
 */
public enum CacheLocation {
    /** 外部存储，一般为SD卡 */
    ExternalDisk, 
    /** 内部存储 */
    InternalDisk 
}
