package com.prilerix.framework_common.bean.ecg;

import java.util.List;

/**
 * 心电统计的起止日期，以及各组统计（如正常、异常）在各时段的次数。
 */
public class EcgStatBean {
    private String first_date;
    private String last_date;
    private List<SeriesBean> series;

    public List<SeriesBean> getSeries() {
        return series;
    }

    public String getFirst_date() {
        return first_date;
    }

    public String getLast_date() {
        return last_date;
    }

    /**
     * 一组统计：labels 为各时段的名称，values 为各时段的次数，两者一一对应。
     */
    public static class SeriesBean {
        private String name;
        private List<String> labels;
        private List<String> values;

        public String getName() {
            return name;
        }

        public List<String> getLabels() {
            return labels;
        }

        public List<String> getValues() {
            return values;
        }
    }
}
