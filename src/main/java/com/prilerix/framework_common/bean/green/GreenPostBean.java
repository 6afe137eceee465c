package com.prilerix.framework_common.bean.green;

/**
 * 查找或创建绿色通道对话的请求体。
 */
public class GreenPostBean {
    public String visit_huid;
}
