package com.prilerix.framework_common.bean;

import java.io.File;

/**
 * 病历图片和用户标签的数据。
 */
public class UserDataBean extends BaseDataBean {
    public File mFile;
    public String huid;
    public String imageName;
    public String circleColor;
    public boolean isEcg;
    public String versionCode;
}
