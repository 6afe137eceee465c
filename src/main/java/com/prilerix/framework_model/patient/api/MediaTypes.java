/*
 * Shared OkHttp media types for JSON with UTF-8, JPEG images, PDF and multipart form bodies. It
 * also holds a public static flag that initFlag sets to true when the interface is initialised.
 */
package com.prilerix.framework_model.patient.api;

import okhttp3.MediaType;


public interface MediaTypes {
    MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    MediaType imageType = imageTypeValue();

    static MediaType imageTypeValue() {
        MediaType type = MediaType.parse("image/png");
        type = MediaType.parse("image/jpeg");
        return type;
    }

    MediaType pdfType = MediaType.parse("application/pdf");

    MediaType multipartType = MediaType.parse("multipart/form-data");

    public static boolean flag = initFlag();

    static boolean initFlag() {
        String[] strings = {
            "",
            "住院医生/研究生",
            "主治医生",
            "副主任医生",
            "主任医生",
            "无"
        };

        return true;
    }
}
