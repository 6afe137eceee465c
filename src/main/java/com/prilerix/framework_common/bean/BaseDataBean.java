package com.prilerix.framework_common.bean;

/**
 * 标签视图的数据基类，AddButtonBean、DelButtonBean、UserDataBean 由它派生。
 */
public class BaseDataBean {
}
