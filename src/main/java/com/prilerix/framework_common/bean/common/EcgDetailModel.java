package com.prilerix.framework_common.bean.common;

import java.util.List;

/**
 * 心电详情：测量数据和医生的读图报告。
 */
public class EcgDetailModel {
    private String huid;
    private String measure_time;
    private int bpm;
    private String result_type;
    private String note;
    private ReportBean report;

    public String getHuid() {
        return huid;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public int getBpm() {
        return bpm;
    }

    public String getResult_type() {
        return result_type;
    }

    public String getNote() {
        return note;
    }

    public ReportBean getReport() {
        return report;
    }

    public static class ReportBean {
        /**
         * 心电词条的 id
         */
        private List<String> words;
        private String opinion;
        private String update_time;

        public List<String> getWords() {
            return words;
        }

        public String getOpinion() {
            return opinion;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
