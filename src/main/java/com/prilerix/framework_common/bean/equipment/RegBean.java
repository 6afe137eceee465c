package com.prilerix.framework_common.bean.equipment;

import java.io.Serializable;

/**
 * 注册后补全的个人信息。
 */
public class RegBean implements Serializable {
    public String name;
    public String birthday;
    public int height;
    public int weight;
    public String sex;
}
