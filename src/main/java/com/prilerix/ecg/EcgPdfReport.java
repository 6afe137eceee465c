/*
 * Renders the last part of an ECG sample list as a multi-page A4 portrait PDF through pdfjet.
 * createPdf trims the samples to the configured number of seconds and shifts the QRS indices to
 * match, then draws each page as patient text, an image, a millimetre grid, a footer, a
 * calibration pulse on page one, and finally the waveform with QRS ticks. pageStartSample and
 * markerStartSample carry the index where the previous row stopped, so pages must be drawn in
 * order from page 1, and createPdf never resets them. setUserInfo must be called before createPdf,
 * because the header and footer read the record without a null check.
 */
package com.prilerix.ecg;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prilerix.framework_model.patient.utils.DateUtils;

import com.prilerix.ecg.device.PrefsUtils;
import com.prilerix.ecg.entiy.EcgDataHolder;
import com.prilerix.ecg.entiy.EcgRecord;
import com.pdfjet.A4;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Color;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.TextLine;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcgPdfReport extends PdfReportBase {
    /**
     * Left and top edges of the grid area, in PDF points; every other position is measured from
     * these.
     */
    private float marginLeft = 14.035431f;
    private float marginTop = 113.080826f;
    /**
     * Calibration pulse size as percentages: 100 gives 5 mm wide and 10 mm tall in
     * drawStartStandardRect.
     */
    private int calibrationWidth = 100;
    private int calibrationHeight = 100;
    private List<Double> samples;
    private List<Integer> qrsPositions;
    private EcgRecord userInfo;

    /**
     * Horizontal distance between consecutive samples, in millimetres.
     */
    private double sampleSpacing;

    /**
     * Multiplier that turns a sample value into millimetres of vertical deflection.
     */
    private double amplitudeScale;

    /**
     * Total pages, computed in createPdf and printed in every footer.
     */
    private int pageCount;

    private Font regularFont;
    private Font smallFont;
    private Font boldFont;
    private Font chineseFont;


    private int lengthSeconds;

    /**
     * Index of the first sample of the next waveform row; drawEcgData advances it as rows fill, so
     * it carries over from one page to the next.
     */
    private int pageStartSample;
    /**
     * Index where the current QRS-marker row starts, advanced in step with the rows in the same
     * way as pageStartSample.
     */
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
        // Falls back to 30 seconds when the preference is absent.
        lengthSeconds = PrefsUtils.getIntPref(mContext, "length", 30);
        //需要显示的数据长度（秒），默认30秒
        int offset = 0;
        // Keeps the last lengthSeconds * 300 samples; for example, 10000 samples and 30 s give an
        // offset of 1000 and 9000 kept samples, while a shorter list keeps every sample with
        // offset 0.
        if ((samples.size() - lengthSeconds * 300) >= 0) {
            offset = samples.size() - lengthSeconds * 300;
        }
        //只保留最后lengthSeconds * 300个数据
        samples = samples.subList(offset, samples.size());
        //截取数据后，qrs位置也进行对应的偏移
        getQrsList(offset);
        // Width in mm is samples times spacing plus 15 mm for the calibration pulse, divided by
        // 800 mm per page (4 rows of 200 mm); 9000 samples at 0.1 mm give 915 / 800, rounded up to
        // 2 pages.
        pageCount = (int) ((Math.ceil((samples.size() * sampleSpacing + 15) / 800.0)));

        PDF pdf = null;
        BufferedOutputStream bos;
        try {
            // Writes to the path the base constructor resolved, replacing any existing content.
            bos = new BufferedOutputStream(new FileOutputStream(mFilePath));
            pdf = new PDF(bos);
            setFont(pdf);
            for (int i = 1; i <= pageCount; i++) {
                // Each page is drawn back to front: grid first, then the trace on top, and
                // drawEcgData must see the pages in ascending order.
                Page page = new Page(pdf, A4.PORTRAIT);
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
            // Logged and rethrown so the caller still gets the failure; the finally block still
            // runs.
            throw ex;
        } finally {
            // pdf stays null if opening the file or building the PDF failed.
            if (pdf != null) {
                pdf.close();
            }
        }
        return mFilePath;
    }

    private void setCompanyIcon(PDF pdf, Page page) throws Exception {
        //添加图片
        Image image =
                new Image(pdf,
                        mContext.getAssets().open("images/pdf_icon.png"), 1);
        image.scaleBy(0.4);
        image.setPosition(430.0f, 60.0f);
        image.drawOn(page);
    }

    private void setFont(PDF pdf) throws Exception {
        regularFont = new Font(pdf, CoreFont.HELVETICA);
        smallFont = new Font(pdf, CoreFont.HELVETICA);
        boldFont = new Font(pdf, CoreFont.HELVETICA_BOLD);
        // Font used by drawChinese for the characters isChinese accepts; the other three are
        // built-in Helvetica faces.
        chineseFont = new Font(pdf, "STHeitiSC-Light");

        //设置默认字体大小
        regularFont.setSize(9.0f);
        chineseFont.setSize(9.0f);
        smallFont.setSize(7.0f);
        boldFont.setSize(9.0f);
    }

    private void setHeaderInfo(Page page) throws Exception {
        TextLine textLine = new TextLine(smallFont);
        textLine.setText("");
        // Right-aligns the text at the grid's right edge (left margin plus 200 mm) and 2 points
        // above the grid's top edge.
        textLine.setPosition(marginLeft + 566.92914f - textLine.getWidth(), marginTop - 2);
        textLine.drawOn(page);
    }

    private void setPatientInfo(Page page) throws Exception {
        // A single TextLine is reused: it is moved and its text reset before each drawOn, so the
        // labels sit at x = 10 and the values at x = 60 or 250.
        TextLine bold = new TextLine(chineseFont, "");
        bold.setColor(Color.black);
        bold.setPosition(10.0f, 60.0f);
        bold.drawOn(page);
        bold.setPosition(10.0f, 72.0f);
        bold.setText("");
        bold.drawOn(page);
        bold.setPosition(10.0f, 84.0f);
        bold.setText("");
        bold.drawOn(page);
        bold.setPosition(200.0f, 84.0f);
        bold.setText("");
        bold.drawOn(page);

        // The diagnosis row at y = 48 appears only when a diagnosis is present.
        if (!TextUtils.isEmpty(userInfo.getDiagnosis())) {
            bold.setPosition(10.0f, 48.0f);
            bold.setText("");
            bold.drawOn(page);
            drawChinese(page, userInfo.getDiagnosis(), 60.0f, 48.0f);
        }
        drawChinese(page, joinUserInfo(userInfo), 60.0f, 60.0f);
        drawChinese(page, DateUtils.format(userInfo.getStartTime(), "yyyy年MM月dd日 KK:mm:ss a"), 60.0f, 72.0f);

        TextLine line = new TextLine(regularFont, userInfo.getType() + "");
        line.setColor(Color.black);
        line.setPosition(60.0f, 84.0f);
        line.drawOn(page);

        line.setPosition(250.0f, 84.0f);
        line.setText(userInfo.getStatus() + "");

        line.drawOn(page);


    }

    /**
     * Stroke order matters: the 1 mm lines skip every fifth position and the 5 mm lines skip row
     * and column boundaries, so no line is drawn twice and the darker lines are not covered.
     */
    void drawLines(@NonNull Page page) throws Exception {
        //1毫米小格
        page.setPenColor(0.82, 0.82, 0.95);

        page.setLineCapStyle(0);
        page.setLineJoinStyle(0);
        page.setPenWidth(0.3f);
        // 240 one-millimetre steps cover the 240 mm grid height (680.315 points).
        for (int y = 0; y < 48 * 5; y++) { //横的
            if (y % 5 == 0) {
                continue;
            }
            page.moveTo(marginLeft, marginTop + y * pointsPerMm);
            page.lineTo(marginLeft + 566.92914f, marginTop + y * pointsPerMm);
        }
        page.strokePath();
        // 200 steps cover the 200 mm grid width (566.92914 points).
        for (int x = 0; x < 40 * 5; x++) { //竖的
            if (x % 5 == 0) {
                continue;
            }
            page.moveTo(marginLeft + x * pointsPerMm, marginTop);
            page.lineTo(marginLeft + x * pointsPerMm, marginTop + 680.315f);
        }
        page.strokePath();
        //5毫米大格
        page.setPenColor(0.55, 0.55, 0.55);
        page.setPenWidth(0.3f);
        // Steps of 5 mm down to 240 mm, skipping every twelfth one (60 mm), where the row
        // separators are drawn.
        for (int y = 0; y <= 12 * 4; y++) { //横的
            if (y % 12 == 0) {
                continue;
            }
            page.moveTo(marginLeft, marginTop + y * 5 * pointsPerMm);
            page.lineTo(marginLeft + 566.92914f, marginTop + y * 5 * pointsPerMm);
        }
        page.strokePath();
        // Steps of 5 mm across 200 mm, skipping every fifth one (25 mm), which the dark vertical
        // lines cover.
        for (int x = 0; x <= 8 * 5; x++) { //竖的
            if (x % 5 == 0) {
                continue;
            }
            page.moveTo(marginLeft + x * 5 * pointsPerMm, marginTop);
            page.lineTo(marginLeft + x * 5 * pointsPerMm, marginTop + 680.315f);
        }
        page.strokePath();

        //每行的分隔粗线
        page.setPenWidth(0.5f);
        page.setPenColor(0.2, 0.2, 0.2);
        // Five lines at 0, 60, 120, 180 and 240 mm bound the four 60 mm waveform rows.
        for (int y = 0; y <= 4; y++) { //横的
            page.moveTo(marginLeft, marginTop + y * 60 * pointsPerMm);
            page.lineTo(marginLeft + 566.92914f, marginTop + y * 60 * pointsPerMm);
        }
        page.strokePath();
        // Nine dark vertical lines, one every 25 mm across the 200 mm width.
        for (int x = 0; x <= 8; x++) { //竖的
            page.moveTo(marginLeft + x * 25 * pointsPerMm, marginTop);
            page.lineTo(marginLeft + x * 25 * pointsPerMm, marginTop + 680.315f);
        }
        page.strokePath();
    }

    public void drawChinese(Page page, String line, float x, float y) throws Exception {
        // Null or empty text draws nothing.
        if (TextUtils.isEmpty(line)) return;
        CompositeTextLine paragraph = new CompositeTextLine(x, y);
        paragraph.setFontSize(9.0f);
        //中文字符用中文字体，其他字符用常规字体
        for (int i = 0; i < line.length(); i++) {
            char item = line.charAt(i);
            String itemText = String.valueOf(item);
            TextLine textFrame = isChinese(itemText) ? new TextLine(chineseFont, itemText) : new TextLine(regularFont, itemText);
            textFrame.setColor(Color.black);
            paragraph.addComponent(textFrame);
        }
        paragraph.drawOn(page);

    }

    /**
     * 绘制当前页的心电波形和QRS标记线
     *
     * @param pageNum 页码
     */
    private void drawEcgData(@NonNull Page page, int pageNum) throws Exception {
        //每页上的显示区域
        page.drawRect(marginLeft, marginTop, 566.92914f, 680.315f);
        //设置绘制的线宽
        page.setPenWidth(0.45);
        //计算当前页一共要绘制几行数据
        int rowNum = calculateRowNum(pageNum);
        // At most four rows fit on a page, whatever calculateRowNum returns.
        for (int p = 0; p < rowNum && p < 4; p++) {
            float originXLocation;
            float originYLocation;
            // Only the first row of page 1 starts 15 mm to the right, leaving room for the
            // calibration pulse.
            if (p == 0 && pageNum == 1) {
                //第一页第一行留出标准格的位置
                originXLocation = marginLeft + pointsPerMm * 15;
            } else {
                originXLocation = marginLeft;
            }
            // 当前行的Y坐标起点
            originYLocation = marginTop + (6 * p * 5) * pointsPerMm;

            // The sample that first passes the row width becomes pageStartSample, so the next row,
            // or the next page, starts from it; at 0.1 mm spacing a full row holds about 2000
            // samples.
            for (int p1 = pageStartSample; p1 < samples.size(); p1++) {
                Double value = samples.get(p1);
                if (p1 == pageStartSample) {
                    // The zero level is the row's vertical middle: marginTop + (60p + 30) mm.
                    // Positive values rise because y grows downward; for example, row 1 with value
                    // 1 and scale 10 puts the point 10 mm above the 90 mm line.
                    page.moveTo(originXLocation, originYLocation + (6 * (p + 1) * 5) * pointsPerMm - (value * amplitudeScale) * pointsPerMm);
                } else {
                    page.lineTo(originXLocation + (p1 - pageStartSample) * sampleSpacing * pointsPerMm, originYLocation + (6 * (p + 1) * 5) * pointsPerMm - (value * amplitudeScale) * pointsPerMm);
                }
                if (p == 0 && pageNum == 1) {
                    //第一页第一行要扣除标准格的宽度
                    if ((p1 - pageStartSample) * sampleSpacing * pointsPerMm + 15 * pointsPerMm > 566.92914f) {
                        pageStartSample = p1;
                        break;
                    }
                } else {
                    //其余各行整行都是波形
                    if ((p1 - pageStartSample) * sampleSpacing * pointsPerMm > 566.92914f) {
                        pageStartSample = p1;
                        break;
                    }
                }
            }
            // One stroke per row, so each row is a separate polyline.
            page.strokePath();
        }
        //QRS标记线
        page.setPenWidth(1.2);
        String qrsText = "" + qrsPositions;
        if (qrsPositions != null && !qrsPositions.isEmpty()) {
            int markerRowNum = 0;
            // Walks sample indices from markerStartSample; an index inside the current row's width
            // gets a tick if it is a QRS position, and the first index past the width starts the
            // next row. contains() scans the whole list for every sample.
            for (int p2 = markerStartSample; p2 < samples.size() && markerRowNum < 4; p2++) {
                // markerStartSample == 0 marks the offset first row, which holds (200 − 15) mm /
                // spacing samples, 1850 at 0.1 mm.
                if (!(markerStartSample == 0 && p2 > (566.92914f - 15 * pointsPerMm) / (sampleSpacing * pointsPerMm))) {
                    if (!((p2 - markerStartSample) * sampleSpacing * pointsPerMm > 566.92914f)) {
                        if (qrsPositions.contains(p2)) {
                            float originXLocation = marginLeft;
                            if (markerStartSample == 0) {
                                originXLocation = marginLeft + pointsPerMm * 15;
                            }
                            // Each tick rises 2 mm from the bottom edge of its 60 mm row.
                            page.moveTo(originXLocation + (p2 - markerStartSample) * sampleSpacing * pointsPerMm, marginTop + (12 * (markerRowNum + 1) * 5) * pointsPerMm);
                            page.lineTo(originXLocation + (p2 - markerStartSample) * sampleSpacing * pointsPerMm, marginTop + (12 * (markerRowNum + 1) * 5) * pointsPerMm - 2 * pointsPerMm);
                        }
                        continue;
                    }
                }
                //超出当前行，换到下一行
                markerStartSample = p2;
                markerRowNum++;
            }
            page.closePath();
        }

    }


    /**
     * Uses the same width idea as pageCount, but with 1/12 mm per sample in place of
     * sampleSpacing: 9000 samples give 750 + 15 = 765, so page 1 gets ceil(765/200) = 4 rows and
     * page 2 gets ceil(−35/200), which casts to 0.
     */
    private int calculateRowNum(int pageNum) {
        //每页800，每行200
        return (int) Math.ceil((samples.size() * 1.0f / 12.0f + 15.0f - (pageNum - 1) * 800) / 200.0f);
    }

    private void drawBottomInfo(Page page, int pageNum) throws Exception {
        // This TextLine only measures height and width for placement; the left footer text itself
        // is drawn through drawChinese.
        TextLine bold = new TextLine(smallFont);
        String footer = "(c) Copyright © 2019, 示例健康 " + userInfo.getRemark();
        bold.setText(footer);
        drawChinese(page, footer, marginLeft, marginTop + 680.315f + bold.getHeight() + 2);
        bold.setText(String.format("Page %d of %d", pageNum, pageCount));
        // The page counter is right-aligned on the grid's right edge, in the same band just below
        // the grid as the left text.
        bold.setPosition(marginLeft + 566.92914f - bold.getWidth(), marginTop + 680.315f + bold.getHeight() + 2);
        bold.drawOn(page);
    }

    /**
     * Mutates the caller's list in place, so it must support remove and set. Positions at or below
     * offset are dropped and the rest are shifted down: with offset 1000, 1500 becomes 500 and
     * 1000 is removed. With offset 0, only zero and negative positions are dropped.
     */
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

    /**
     * Reports whether the pattern matches anywhere in str; drawChinese passes one character at a
     * time.
     */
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

    /**
     * Any parse failure, including a null input, returns "0" through the catch block.
     */
    public static String getAgeByBirth(String birthDay) {
        try {
            Date birth = DateUtils.parse(birthDay, "yyyy/MM/dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birth);
            //出生日期在今天之后按0岁处理；今年生日还没到的少算一岁
            boolean beforeBirthday = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH)
                    < birthCal.get(Calendar.MONTH) * 100 + birthCal.get(Calendar.DAY_OF_MONTH);
            return "" + (birthCal.after(cal) ? 0 : cal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR) - (beforeBirthday ? 1 : 0));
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

    /**
     * Builds the value line as report path, label, age and then a comma plus the average/maximum
     * pair; both values are truncated to int, so 72.8 and 110.2 produce ",72/110". The comma and
     * numbers appear only if either value is nonzero.
     */
    private String joinUserInfo(EcgRecord userInfo) {
        String sex = getSexByMale(userInfo.getHeartRate());
        String age = "";
        // Age is derived only when the duration field is nonzero, by formatting it as a yyyy/MM/dd
        // string and parsing that back in getAgeByBirth.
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

    /**
     * Traces the pulse on the zero line of the first row (30 mm below the top): a 2.5 mm lead-in
     * from x = 2.5 to 5 mm, a rise of height mm, a plateau width mm long, a drop, and a 2.5 mm
     * tail. The defaults give a 10 mm rise over x = 5 to 10 mm, ending at 12.5 mm, inside the
     * reserved 15 mm.
     */
    private void drawStartStandardRect(@NonNull Page page) throws Exception {
        //绘制定标方波
        page.setDefaultLinePattern();
        page.setPenWidth(0.8);
        page.setPenColor(0);
        page.setLineCapStyle(1);
        page.setLineJoinStyle(1);
        /**
         * 宽5毫米，高10毫米
         */
        float width = calibrationWidth * 5 / 100f;
        float height = calibrationHeight * 10 / 100f;

        //7.086614、14.173229、85.039375分别是2.5、5、30毫米对应的点数
        page.moveTo(marginLeft + 7.086614, marginTop + 85.039375f);
        page.lineTo(marginLeft + 14.173229f, marginTop + 85.039375f);
        page.lineTo(marginLeft + 14.173229f, marginTop + (30 - height) * pointsPerMm);
        page.lineTo(marginLeft + (width + 5) * pointsPerMm, (30 - height) * pointsPerMm + marginTop);
        page.lineTo(marginLeft + (width + 5) * pointsPerMm, marginTop + 85.039375f);
        page.lineTo((width + 5 + 2.5) * 2.834646 + marginLeft, marginTop + 85.039375f);
        page.strokePath();
    }
}
