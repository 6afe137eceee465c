package com.prilerix.framework_model.patient.api;

import i.b0;

/**
 * Shared constants, each built once from its type string when the interface is first loaded.
 */
public interface MediaTypes {
    b0 jsonType = b0.b("application/json; charset=utf-8");

    b0 imageType = imageTypeValue();

    static b0 imageTypeValue() {
        b0 type = b0.b("image/png");
        type = b0.b("image/jpeg");
        return type;
    }

    b0 pdfType = b0.b("pdf");

    b0 multipartType = b0.b("multipart/form-data");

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
