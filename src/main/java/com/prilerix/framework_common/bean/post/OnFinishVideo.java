package com.prilerix.framework_common.bean.post;

/**
 * 事件：结束演示视频页。
 */
public class OnFinishVideo {
}
