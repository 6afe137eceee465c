package com.prilerix.framework_common.bean.patient.home;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 首页数据：date_joined 为加入日期，health 为健康分（0-1），guard_plan 为加入的守护方案，ecg_panel 为本日、本周的测量次数，
 * ecg_stat 为统计窗口内的平均心率和异常次数，guard_cont_days、guard_cont_weeks 为连续达标的天数、周数。
 */
public class HomeBean {
    private String date_joined;
    private float health;
    private GuardPlanBean guard_plan;
    private EcgPanelBean ecg_panel;
    private EcgStatBean ecg_stat;
    private int guard_cont_days;
    private int guard_cont_weeks;

    public String getDate_joined() {
        return date_joined;
    }

    public float getHealth() {
        return health;
    }

    public GuardPlanBean getGuard_plan() {
        return guard_plan;
    }

    public EcgPanelBean getEcg_panel() {
        return ecg_panel;
    }

    public EcgStatBean getEcg_stat() {
        return ecg_stat;
    }

    public int getGuard_cont_days() {
        return guard_cont_days;
    }

    public int getGuard_cont_weeks() {
        return guard_cont_weeks;
    }

    public enum FREQUENCY {
        PER_DAY("每天"), PER_WEEK("每周");

        private final String content;

        FREQUENCY(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 下次测量的日期（yyyy-MM-dd）和时段：本期测量次数未达到方案目标时为本期（今天、本周），否则为下一期
     * （明天、下周一）。没有守护方案或本期数据时为 null；方案频率不是 FREQUENCY 的名字时抛出 IllegalArgumentException。
     */
    public String[] getNextMeasureTime() {
        if (guard_plan == null || ecg_panel == null) {
            return null;
        }
        FREQUENCY frequency = FREQUENCY.valueOf(guard_plan.getPlan_freq());
        Calendar day = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (frequency == FREQUENCY.PER_DAY) {
            boolean today = ecg_panel.getLatest_day_update() != null
                    && ecg_panel.getLatest_day_update().startsWith(dateFormat.format(day.getTime()));
            if (today && count(ecg_panel.getLatest_day()) >= guard_plan.getAction_amount()) {
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            boolean thisWeek = isThisWeek(ecg_panel.getLatest_week_update(), dateFormat);
            if (thisWeek && count(ecg_panel.getLatest_week()) >= guard_plan.getAction_amount()) {
                day.setFirstDayOfWeek(Calendar.MONDAY);
                day.add(Calendar.WEEK_OF_YEAR, 1);
                day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }
        }
        return new String[]{dateFormat.format(day.getTime()), "全天"};
    }

    private static int count(String times) {
        return TextUtils.isEmpty(times) ? 0 : Integer.parseInt(times);
    }

    private static boolean isThisWeek(String time, SimpleDateFormat dateFormat) {
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return false;
        }
        try {
            Date date = dateFormat.parse(time.substring(0, 10));
            Calendar then = Calendar.getInstance();
            then.setFirstDayOfWeek(Calendar.MONDAY);
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            now.setFirstDayOfWeek(Calendar.MONDAY);
            return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            return false;
        }
    }

    public static class EcgPanelBean {
        /**
         * 本日、本周的测量次数和最后一次测量的时间（yyyy-MM-dd HH:mm:ss）
         */
        private String latest_day;
        private String latest_day_update;
        private String latest_week;
        private String latest_week_update;

        public String getLatest_day() {
            return latest_day;
        }

        public String getLatest_day_update() {
            return latest_day_update;
        }

        public String getLatest_week() {
            return latest_week;
        }

        public String getLatest_week_update() {
            return latest_week_update;
        }
    }

    public static class EcgStatBean {
        private int avg_bpm;
        private int abnormal_num;

        public int getAvg_bpm() {
            return avg_bpm;
        }

        public int getAbnormal_num() {
            return abnormal_num;
        }
    }
}
