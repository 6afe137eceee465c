package com.prilerix.framework_common.bean.post;

/**
 * 事件：关注的医生有变化。
 */
public class OnRefreshDoctor {
}
