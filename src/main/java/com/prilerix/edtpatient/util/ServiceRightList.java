package com.prilerix.edtpatient.util;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.patient.service.ServiceRightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定心电设备后可用的服务。
 */
public class ServiceRightList {

    public static List<ServiceRightBean> getEcgServiceList() {
        List<ServiceRightBean> list = new ArrayList<>();
        list.add(create(R.drawable.my_order_ecg, "人工心电报告"));
        list.add(create(R.drawable.my_order_consulting, "心电图咨询"));
        list.add(create(R.drawable.inquiry, "在线问诊"));
        return list;
    }

    private static ServiceRightBean create(int image, String title) {
        ServiceRightBean bean = new ServiceRightBean();
        bean.setImage(image);
        bean.setTitle(title);
        return bean;
    }
}
