package com.prilerix.framework_common.constant;

import okhttp3.MediaType;

/**
 * 上传文件时使用的媒体类型
 */
public class ApiConstants {
    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
}
