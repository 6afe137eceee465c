package com.prilerix.ecg;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import base.util.app.common.DateUtils;

import com.prilerix.ecg.device.PrefsUtils;
import com.prilerix.ecg.entiy.EcgDataHolder;
import com.prilerix.ecg.entiy.EcgRecord;
import com.pdfjet.a0;
import com.pdfjet.c0;
import com.pdfjet.f_2;
import com.pdfjet.h0;
import com.pdfjet.h_2;
import com.pdfjet.r;
import com.pdfjet.x;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcgPdfReport extends PdfReportBase {
    private float marginLeft = 14.035431f;
    private float marginTop = 113.080826f;
    private int calibrationWidth = 100;
    private int calibrationHeight = 100;
    private List<Double> samples;
    private List<Integer> qrsPositions;
    private EcgRecord userInfo;

    private double sampleSpacing;

    private double amplitudeScale;

    private int pageCount;

    private r regularFont;
    private r smallFont;
    private r boldFont;
    private r chineseFont;


    private int lengthSeconds;

    private int pageStartSample;
    private int markerStartSample;


    private int sampleBufferSize = 9000;
    /**
     * 每毫米的点数
     */
    private float pointsPerMm = 2.834646f;

    /**
     * @param mContext       上下文
     * @param reportPath     报告文件名
     * @param sampleSpacing  每个采样点的横向间距（毫米）
     * @param amplitudeScale 幅值换算成毫米的比例
     * @param samples        心电数据
     * @param qrsPositions   qrs位置列表
     */
    public EcgPdfReport(Activity mContext, String reportPath, double sampleSpacing, double amplitudeScale, List<Double> samples, List<Integer> qrsPositions) {
        super(mContext, reportPath);
        new EcgDataHolder();
        short[] sampleBuffer = new short[sampleBufferSize];
        this.sampleSpacing = sampleSpacing;
        this.amplitudeScale = amplitudeScale;
        this.samples = samples;
        this.qrsPositions = qrsPositions;
    }

    @Override
    public String createPdf() throws Exception {
        lengthSeconds = PrefsUtils.getIntPref(mContext, "length", 30);
        //需要显示的数据长度（秒），默认30秒
        int offset = 0;
        if ((samples.size() - lengthSeconds * 300) >= 0) {
            offset = samples.size() - lengthSeconds * 300;
        }
        //只保留最后lengthSeconds * 300个数据
        samples = samples.subList(offset, samples.size());
        //截取数据后，qrs位置也进行对应的偏移
        getQrsList(offset);
        pageCount = (int) ((Math.ceil((samples.size() * sampleSpacing + 15) / 800.0)));

        a0 pdf = null;
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(mFilePath));
            pdf = new a0(bos);
            setFont(pdf);
            for (int i = 1; i <= pageCount; i++) {
                c0 page = new c0(pdf, com.pdfjet.a.a);
                setPatientInfo(page);
                setCompanyIcon(pdf, page);
                setHeaderInfo(page);
                drawLines(page);
                drawBottomInfo(page, i);
                if (i == 1) {
                    //第一页就绘制起始的标准格
                    drawStartStandardRect(page);
                }
                drawEcgData(page, i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pdf != null) {
                pdf.b();
            }
        }
        return mFilePath;
    }

    private void setCompanyIcon(a0 pdf, c0 page) throws Exception {
        //添加图片
        x image =
                new x(pdf,
                        mContext.getAssets().open("images/pdf_icon.png"), 1);
        image.a(0.4);
        image.b(430.0f, 60.0f);
        image.a(page);
    }

    private void setFont(a0 pdf) throws Exception {
        regularFont = new r(pdf, h_2.HELVETICA);
        smallFont = new r(pdf, h_2.HELVETICA);
        boldFont = new r(pdf, h_2.HELVETICA_BOLD);
        chineseFont = new r(pdf, "STHeitiSC-Light");

        //设置默认字体大小
        regularFont.a(9.0f);
        chineseFont.a(9.0f);
        smallFont.a(7.0f);
        boldFont.a(9.0f);
    }

    private void setHeaderInfo(c0 page) throws Exception {
        h0 textLine = new h0(smallFont);
        textLine.a("");
        textLine.a(marginLeft + 566.92914f - textLine.d(), marginTop - 2);
        textLine.a(page);
    }

    private void setPatientInfo(c0 page) throws Exception {
        h0 bold = new h0(chineseFont, "");
        bold.a(0);
        bold.a(10.0f, 60.0f);
        bold.a(page);
        bold.a(10.0f, 72.0f);
        bold.a("");
        bold.a(page);
        bold.a(10.0f, 84.0f);
        bold.a("");
        bold.a(page);
        bold.a(200.0f, 84.0f);
        bold.a("");
        bold.a(page);

        if (!TextUtils.isEmpty(userInfo.getDiagnosis())) {
            bold.a(10.0f, 48.0f);
            bold.a("");
            bold.a(page);
            drawChinese(page, userInfo.getDiagnosis(), 60.0f, 48.0f);
        }
        drawChinese(page, joinUserInfo(userInfo), 60.0f, 60.0f);
        drawChinese(page, DateUtils.format(userInfo.getStartTime(), "yyyy年MM月dd日 KK:mm:ss a"), 60.0f, 72.0f);

        h0 line = new h0(regularFont, userInfo.getType() + "");
        line.a(0);
        line.a(60.0f, 84.0f);
        line.a(page);

        line.a(250.0f, 84.0f);
        line.a(userInfo.getStatus() + "");

        line.a(page);


    }

    void drawLines(@NonNull c0 page) throws Exception {
        //1毫米小格
        page.a(0.82, 0.82, 0.95);

        page.c(0);
        page.d(0);
        page.b(0.3f);
        for (int y = 0; y < 48 * 5; y++) { //横的
            if (y % 5 == 0) {
                continue;
            }
            page.b(marginLeft, marginTop + y * pointsPerMm);
            page.a(marginLeft + 566.92914f, marginTop + y * pointsPerMm);
        }
        page.e();
        for (int x = 0; x < 40 * 5; x++) { //竖的
            if (x % 5 == 0) {
                continue;
            }
            page.b(marginLeft + x * pointsPerMm, marginTop);
            page.a(marginLeft + x * pointsPerMm, marginTop + 680.315f);
        }
        page.e();
        //5毫米大格
        page.a(0.55, 0.55, 0.55);
        page.b(0.3f);
        for (int y = 0; y <= 12 * 4; y++) { //横的
            if (y % 12 == 0) {
                continue;
            }
            page.b(marginLeft, marginTop + y * 5 * pointsPerMm);
            page.a(marginLeft + 566.92914f, marginTop + y * 5 * pointsPerMm);
        }
        page.e();
        for (int x = 0; x <= 8 * 5; x++) { //竖的
            if (x % 5 == 0) {
                continue;
            }
            page.b(marginLeft + x * 5 * pointsPerMm, marginTop);
            page.a(marginLeft + x * 5 * pointsPerMm, marginTop + 680.315f);
        }
        page.e();

        //每行的分隔粗线
        page.b(0.5f);
        page.a(0.2, 0.2, 0.2);
        for (int y = 0; y <= 4; y++) { //横的
            page.b(marginLeft, marginTop + y * 60 * pointsPerMm);
            page.a(marginLeft + 566.92914f, marginTop + y * 60 * pointsPerMm);
        }
        page.e();
        for (int x = 0; x <= 8; x++) { //竖的
            page.b(marginLeft + x * 25 * pointsPerMm, marginTop);
            page.a(marginLeft + x * 25 * pointsPerMm, marginTop + 680.315f);
        }
        page.e();
    }

    public void drawChinese(c0 page, String line, float x, float y) throws Exception {
        if (TextUtils.isEmpty(line)) return;
        f_2 paragraph = new f_2(x, y);
        paragraph.a(9.0f);
        //中文字符用中文字体，其他字符用常规字体
        for (int i = 0; i < line.length(); i++) {
            char item = line.charAt(i);
            String tempStr = String.valueOf(item);
            h0 textFrame = isChinese(tempStr) ? new h0(chineseFont, tempStr) : new h0(regularFont, tempStr);
            textFrame.a(0);
            paragraph.a(textFrame);
            String itemText = "item = " + item;
        }
        paragraph.a(page);

    }

    /**
     * 绘制当前页的心电波形和QRS标记线
     *
     * @param pageNum 页码
     */
    private void drawEcgData(@NonNull c0 page, int pageNum) throws Exception {
        //每页上的显示区域
        page.a(marginLeft, marginTop, 566.92914f, 680.315f);
        //设置绘制的线宽
        page.a(0.45);
        //计算当前页一共要绘制几行数据
        int rowNum = calculateRowNum(pageNum);
        String rowNumText = "rowNum =" + rowNum;
        for (int p = 0; p < rowNum && p < 4; p++) {
            float originXLocation;
            float originYLocation;
            if (p == 0 && pageNum == 1) {
                //第一页第一行留出标准格的位置
                originXLocation = marginLeft + pointsPerMm * 15;
            } else {
                originXLocation = marginLeft;
            }
            // 当前行的Y坐标起点
            originYLocation = marginTop + (6 * p * 5) * pointsPerMm;

            for (int p1 = pageStartSample; p1 < samples.size(); p1++) {
                Double value = samples.get(p1);
                if (p1 == pageStartSample) {
                    page.b(originXLocation, originYLocation + (6 * (p + 1) * 5) * pointsPerMm - (value * amplitudeScale) * pointsPerMm);
                } else {
                    page.a(originXLocation + (p1 - pageStartSample) * sampleSpacing * pointsPerMm, originYLocation + (6 * (p + 1) * 5) * pointsPerMm - (value * amplitudeScale) * pointsPerMm);
                }
                if (p == 0) {
                    //第一行要扣除标准格的宽度
                    if ((p1 - pageStartSample) * sampleSpacing * pointsPerMm + 15 * pointsPerMm > 566.92914f) {
                        pageStartSample = p1;
                        break;
                    }
                } else {
                    //从第二行开始，整行都是波形
                    if ((p1 - pageStartSample) * sampleSpacing * pointsPerMm > 566.92914f) {
                        pageStartSample = p1;
                        break;
                    }
                }
            }
            page.e();
            String rowText = "row =" + (p + 1);
        }
        //QRS标记线
        page.a(1.2);
        String qrsText = "" + qrsPositions.toString();
        if (qrsPositions != null && !qrsPositions.isEmpty()) {
            int markerRowNum = 0;
            for (int p2 = markerStartSample; p2 < samples.size(); p2++) {
                if (!(markerStartSample == 0 && p2 > (566.92914f - 15 * pointsPerMm) / (sampleSpacing * pointsPerMm))) {
                    if (!((p2 - markerStartSample) * sampleSpacing * pointsPerMm > 566.92914f)) {
                        if (qrsPositions.contains(p2)) {
                            float originXLocation = marginLeft;
                            if (markerStartSample == 0) {
                                originXLocation = marginLeft + pointsPerMm * 15;
                            }
                            page.b(originXLocation + (p2 - markerStartSample) * sampleSpacing * pointsPerMm, marginTop + (12 * (markerRowNum + 1) * 5) * pointsPerMm);
                            page.a(originXLocation + (p2 - markerStartSample) * sampleSpacing * pointsPerMm, marginTop + (12 * (markerRowNum + 1) * 5) * pointsPerMm - 2 * pointsPerMm);
                        }
                        continue;
                    }
                }
                //超出当前行，换到下一行
                markerStartSample = p2;
                markerRowNum++;
            }
            page.c();
        }

    }


    private int calculateRowNum(int pageNum) {
        //每页800，每行200
        return (int) Math.ceil((samples.size() * 1.0f / 12.0f + 15.0f - (pageNum - 1) * 800) / 200.0f);
    }

    private void drawBottomInfo(c0 page, int pageNum) throws Exception {
        h0 bold = new h0(smallFont);
        String footer = "(c) Copyright © 2019, 示例健康 " + userInfo.getRemark();
        bold.a(footer);
        drawChinese(page, footer, marginLeft, marginTop + 680.315f + bold.b() + 2);
        bold.a(String.format("Page %d of %d", pageNum, pageCount));
        bold.a(marginLeft + 566.92914f - bold.d(), marginTop + 680.315f + bold.b() + 2);
        bold.a(page);
    }

    private void getQrsList(int offset) {
        if (qrsPositions == null || qrsPositions.isEmpty()) return;
        Iterator<Integer> iterator = qrsPositions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() - offset <= 0) {
                iterator.remove();
            }
        }
        for (int q = 0; q < qrsPositions.size(); q++) {
            qrsPositions.set(q, qrsPositions.get(q) - offset);
        }
    }

    public boolean isChinese(String str) {
        String regEx = "";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public void setUserInfo(EcgRecord userInfo) {
        this.userInfo = userInfo;
    }

    public static String getAgeByBirth(String birthDay) {
        try {
            Date birth = DateUtils.parse(birthDay, "yyyy/MM/dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birth);
            //出生日期在今天之后按0岁处理
            return "" + (birthCal.after(cal) ? 0 : cal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR));
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getSexByMale(int heartRate) {
        switch (heartRate) {
            case 1:
                return "";
            case 0:
                return "";
            default:
                return "";
        }
    }

    private String joinUserInfo(EcgRecord userInfo) {
        String sex = getSexByMale(userInfo.getHeartRate());
        String age = "";
        if (userInfo.getDuration() != 0)
            age = getAgeByBirth(DateUtils.format(userInfo.getDuration(), "yyyy/MM/dd")) + "";
        String average = (int) userInfo.getAverageValue() + "";
        String max = (int) userInfo.getMaxValue() + "";

        String result = "";
        if (!TextUtils.isEmpty(userInfo.getReportPath())) {
            result = result.concat(userInfo.getReportPath());
        }
        if (!TextUtils.isEmpty(sex)) result = result.concat(sex);
        if (!TextUtils.isEmpty(age)) result = result.concat(age);
        if (userInfo.getAverageValue() != 0 || userInfo.getMaxValue() != 0) {
            result = result.concat(",");
            if (userInfo.getAverageValue() != 0 && userInfo.getMaxValue() != 0) {
                result = result.concat(average).concat("/").concat(max);
            }else if (userInfo.getAverageValue() != 0 && userInfo.getMaxValue() == 0){
                result = result.concat(average);
            }else if (userInfo.getMaxValue() != 0 && userInfo.getAverageValue() == 0){
                result = result.concat(max);
            }
        }
        return result;

    }

    private void drawStartStandardRect(@NonNull c0 page) throws Exception {
        //绘制定标方波
        page.d();
        page.a(0.8);
        page.e(0);
        page.c(1);
        page.d(1);
        /**
         * 宽5毫米，高10毫米
         */
        float width = calibrationWidth * 5 / 100f;
        float height = calibrationHeight * 10 / 100f;

        //7.086614、14.173229、85.039375分别是2.5、5、30毫米对应的点数
        page.b(marginLeft + 7.086614, marginTop + 85.039375f);
        page.a(marginLeft + 14.173229f, marginTop + 85.039375f);
        page.a(marginLeft + 14.173229f, marginTop + (30 - height) * pointsPerMm);
        page.a(marginLeft + (width + 5) * pointsPerMm, (30 - height) * pointsPerMm + marginTop);
        page.a(marginLeft + (width + 5) * pointsPerMm, marginTop + 85.039375f);
        page.a((width + 5 + 2.5) * 2.834646 + marginLeft, marginTop + 85.039375f);
        page.e();
    }
}
