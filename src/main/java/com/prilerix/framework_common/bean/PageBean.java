package com.prilerix.framework_common.bean;

import java.util.List;

/**
 * 分页列表的一页。
 */
public class PageBean<T> {
    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
