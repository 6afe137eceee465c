package com.prilerix.framework_common.display;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.framework_common.R;

/**
 * 心电图结果、读图状态与心率的显示。
 * result_type: NORMAL/ABNORMAL/SERIOUS/INVALID from a doctor, AUTO_* from the automatic analysis.
 * read_type: UNREAD, READ, or the ordered doctor reading NORMAL/QUICK/URGENT.
 */
public class EcgUtils {

    public static String getResultText(String resultType) {
        if (resultType == null) {
            return "";
        }
        switch (resultType) {
            case "NORMAL":
                return "正常";
            case "AUTO_NORMAL":
                return "未见房颤";
            case "ABNORMAL":
            case "AUTO_ABNORMAL":
                return "异常";
            case "SERIOUS":
                return "需就诊";
            case "AUTO_SERIOUS":
                return "疑似房颤";
            case "INVALID":
            case "AUTO_INVALID":
                return "无效";
            default:
                return "";
        }
    }

    private static int getResultColor(Context context, String resultType) {
        int res;
        if (TextUtils.equals(resultType, "NORMAL") || TextUtils.equals(resultType, "AUTO_NORMAL")) {
            res = R.color.color_button_defult;
        } else if (TextUtils.equals(resultType, "INVALID") || TextUtils.equals(resultType, "AUTO_INVALID")) {
            res = R.color.gray_dark;
        } else {
            res = R.color.pink;
        }
        return ContextCompat.getColor(context, res);
    }

    private static boolean isAuto(String resultType) {
        return resultType == null || resultType.isEmpty() || resultType.startsWith("AUTO_");
    }

    /**
     * With coloured, the text takes the colour of the result.
     */
    public static void showResultType(Context context, String resultType, TextView resultView, boolean coloured) {
        resultView.setText(getResultText(resultType));
        if (coloured) {
            resultView.setTextColor(getResultColor(context, resultType));
        }
    }

    /**
     * The result as white text on a label of the result's colour; an invalid result hides the
     * reading label.
     */
    public static void showResultType(Context context, String resultType, TextView resultView,
                                      LinearLayout labelBg, TextView identityView) {
        resultView.setText(getResultText(resultType));
        resultView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        labelBg.setBackgroundColor(getResultColor(context, resultType));
        boolean invalid = TextUtils.equals(resultType, "INVALID") || TextUtils.equals(resultType, "AUTO_INVALID");
        identityView.setVisibility(invalid ? View.GONE : View.VISIBLE);
    }

    public static void setResultStatus(Context context, String resultType, TextView resultView,
                                       LinearLayout labelBg, TextView identityView) {
        showResultType(context, resultType, resultView, labelBg, identityView);
    }

    /**
     * "" when no doctor reading was ordered, "待读图" while the ordered reading is pending and
     * "医生读图" once a doctor's result is there.
     */
    public static String getReadResultText(String readType, String resultType) {
        if (TextUtils.isEmpty(readType) || TextUtils.equals(readType, "UNREAD")) {
            return "";
        }
        if (!TextUtils.equals(readType, "READ") && isAuto(resultType)) {
            return "待读图";
        }
        return "医生读图";
    }

    /**
     * Who produced the result: the reading state, or "自动分析" for an automatic result.
     */
    public static void showReadType(Context context, String readType, String resultType, TextView identityView) {
        String text = getReadResultText(readType, resultType);
        if (TextUtils.isEmpty(text) && isAuto(resultType) && !TextUtils.isEmpty(resultType)) {
            text = "自动分析";
        }
        identityView.setText(text);
        if (TextUtils.isEmpty(text)) {
            identityView.setVisibility(View.GONE);
        }
    }

    public static void setReadState(Context context, String readType, String resultType, TextView identityView) {
        showReadType(context, readType, resultType, identityView);
    }

    private static String bpmValue(int bpm) {
        return bpm > 0 ? String.valueOf(bpm) : "--";
    }

    /**
     * e.g. "72 bpm"; an unknown rate (0) shows "--".
     */
    public static void showBpm(Context context, int bpm, TextView bpmView) {
        bpmView.setText(bpmValue(bpm) + " bpm");
    }

    public static void setBpm(Context context, int bpm, TextView bpmView) {
        showBpm(context, bpm, bpmView);
    }

    /**
     * The number in the given colour resource, followed by the unit.
     */
    public static void setBpmText(Context context, int colorRes, int bpm, TextView bpmView) {
        String value = bpmValue(bpm);
        SpannableString text = new SpannableString(value + " bpm");
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bpmView.setText(text);
    }
}
