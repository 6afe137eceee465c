/*
 * Renders an ECG recording into a multi-page A4 PDF drawn on a millimetre grid and returns the
 * output path. createPdf keeps only the configured measuring length of samples and shifts the QRS
 * indices to match. For each page it then draws the patient header, logo, speed/gain label, grid,
 * footer, a calibration pulse on page 1, and up to four rows of trace with QRS ticks.
 * mRowStartPosition and mRowQrsStartPosition carry the next row's first sample from one page to
 * the next, so pages must be drawn in order. The record data, scales and patient record must be
 * set, through a constructor or the setters, before createPdf, because every page reads them.
 */
package com.zx.ecg;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prilerix.framework_model.patient.utils.DateUtils;

import com.prilerix.ecg.PdfReportBase;
import com.prilerix.ecg.device.PrefsUtils;
import com.prilerix.ecg.entiy.EcgDataHolder;
import com.prilerix.ecg.entiy.EcgRecord;
import com.pdfjet.A4;
import com.pdfjet.Color;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfCreateManage extends PdfReportBase {

    /**
     * Grid width of 200 mm at perValue points per millimetre (200 × 2.834646 ≈ 566.929). The
     * 680.315 height used below is 240 mm on the same scale.
     */
    private static final float LINE_LENGTH = 566.92914f;
    private static final int ITEM_X_POINT_NUM = 12;

    private Font mHeaderTitleFont;
    private Font mHeaderContentFont;
    private Font mBottomFont;
    private Font mChineseFont;

    /**
     * Read on every page for the header and footer, so it must be set with setUserInfo before
     * createPdf.
     */
    private EcgRecord mInfoBean;
    /**
     * Trace samples. Each one is plotted mXItemLength mm to the right of the previous one and item
     * × mYItemLength mm above the row baseline.
     */
    private List<Double> mRecordData;
    private double mXItemLength;
    private double mYItemLength;

    /**
     * Index into mRecordData of the first sample of the next row, one for the QRS ticks and one
     * for the trace. Both start at 0, are advanced only by drawEcgData and persist across pages.
     */
    private int mRowQrsStartPosition;
    private int mRowStartPosition;

    private int mMeasureTime;
    /**
     * Total page count, used for the page loop and for the "Page i of n" footer.
     */
    private int mPageSize;

    /**
     * Top-left corner of the grid, in points; every plotted coordinate is offset from it.
     */
    private float marginLeft = 14.035431f;
    private float marginTop = 113.080826f;
    /**
     * Percent factors. At 100 the calibration pulse is 5 mm wide and 10 mm tall.
     */
    private int sweepSpeed = 100; // 走纸速度
    private int gain = 100; // 增益
    /**
     * Points per millimetre; every millimetre distance in this class is multiplied by it.
     */
    private float perValue = 2.834646f;

    /**
     * Buffer and cursor for drawSamples. A row holds 2400 samples across 200 mm (12 per mm), and
     * the 180-sample first-row offset equals the same 15 mm gap the record trace uses.
     */
    private EcgDataHolder mDataHolder = new EcgDataHolder();
    private int mSampleIndex = 0;
    private int mSamplesPerRow = 2400;
    private int mFirstRowOffset = 180;
    private int mSampleCount = 9000;
    private short[] mSamples = new short[mSampleCount];
    /**
     * Beat sample indices. drawSamples stops at the first entry past the drawn samples, so later
     * entries are reached only if the array is ascending.
     */
    private int[] mBeatPositions;


    /**
     * Leaves the data list null and both scales at zero; setRecordData and setItemLength must be
     * called before createPdf.
     */
    public PdfCreateManage(Activity mContext) {
        super(mContext);
    }

    public PdfCreateManage(Activity mContext, double xItemLength, double YItemLength, List<Double> recordData) {
        super(mContext);
        mXItemLength = xItemLength;
        mYItemLength = YItemLength;
        mRecordData = recordData;
    }

    /**
     * The QRS list is kept by reference, so getQrsList's trimming and shifting change the caller's
     * list.
     */
    public PdfCreateManage(Activity mContext, String filePath, double xItemLength, double YItemLength, List<Double> recordData, List<Integer> mQrs_List) {
        super(mContext, filePath);
        mXItemLength = xItemLength;
        mYItemLength = YItemLength;
        mRecordData = recordData;
        qrs_list = mQrs_List;
    }

    public PdfCreateManage(Activity mContext, String filePath, double xItemLength, double YItemLength, List<Double> recordData) {
        super(mContext, filePath);
        mXItemLength = xItemLength;
        mYItemLength = YItemLength;
        mRecordData = recordData;
    }


    @Override
    public String createPdf() throws Exception {
        // The stored "length" preference (default 30) times SAMPLE_RATE is the number of trailing
        // samples kept.
        mMeasureTime = PrefsUtils.getIntPref(mContext, "length", 30);
        int start = 0;
        // If the data is shorter than that, start stays 0 and the whole list is drawn.
        if (mRecordData.size() - mMeasureTime * IkEcgManager.SAMPLE_RATE >= 0) {
            start = mRecordData.size() - mMeasureTime * IkEcgManager.SAMPLE_RATE;
        }
        // subList is a view backed by the caller's list, not a copy.
        mRecordData = mRecordData.subList(start, mRecordData.size());
        // Must use the same start so that QRS indices refer to positions in the trimmed data.
        getQrsList(start);
        // Four 200 mm rows per page, plus the 15 mm first-row gap. For example, 9000 samples at
        // 0.1 mm give 915 mm, and ceil(915 / 800) = 2 pages.
        mPageSize = (int) Math.ceil((15 + mRecordData.size() * mXItemLength) / (4 * 200));
        PDF mPdfDocument = null;
        try {
            //创建pdf
            mPdfDocument = new PDF(new BufferedOutputStream(new FileOutputStream(mFilePath)));
            // The fonts must exist before any text is drawn on a page.
            setFont(mPdfDocument);
            //开始画每一页
            for (int i = 1; i <= mPageSize; i++) {
                // Order matters: the grid is stroked before the trace so the trace lies on top,
                // and drawLines leaves the pen colour that the trace then uses.
                Page page = new Page(mPdfDocument, A4.PORTRAIT);
                //顶部个人信息
                setPatientInfo(page);
                //设置logo
                setCompanyIcon(mPdfDocument, page);
                //设置增益
                setHeaderInfo(page);
                //绘制方格
                drawLines(page);
                //底部信息
                drawBottomInfo(page, i);
                //设置起始正方形的点
                if (i == 1) {
                    // The pulse fits inside the 15 mm gap left before the first row's trace.
                    drawStartStandardRect(page);
                }
                //画心电图
                drawEcgData(page, i);
            }
        } catch (Exception e) {
            // Any exception, including one from a null mInfoBean or a missing logo asset, stops
            // the remaining pages and is passed on to the caller once the document is closed.
            e.printStackTrace();
            throw e;
        } finally {
            //释放资源
            if (mPdfDocument != null) {
                // Runs whether drawing finished or failed, so the output stream is always closed.
                mPdfDocument.close();
            }
        }
        return mFilePath;
    }

    private List<Integer> qrs_list;

    /**
     * Keeps only QRS indices after start and rebases them onto the trimmed data. For example, with
     * start 1000, the indices 900, 1000 and 1250 become just 250.
     */
    private void getQrsList(int start) {
        if (qrs_list == null || qrs_list.isEmpty()) {
            return;
        }
        Iterator<Integer> it = qrs_list.iterator();
        while (it.hasNext()) {
            Integer position = it.next();
            // An index equal to start is dropped as well, not only earlier ones.
            if (position - start <= 0) {
                it.remove();
            }
        }
        for (int i = 0; i < qrs_list.size(); i++) {
            int item = qrs_list.get(i) - start;
            qrs_list.set(i, item);
        }
    }

    /**
     * 按采样点绘制波形，每页最多4行，并标记心搏位置
     */
    private void drawSamples(@NonNull Page cs, int pageNum) throws Exception {
        // Draws the 9000-sample buffer row by row, continuing from mSampleIndex so that successive
        // pages pick up where the last page stopped.
        cs.drawRect(marginLeft, marginTop, LINE_LENGTH, 680.315f);
        cs.setPenWidth(.45);
        // Converts raw units to points. At gain 100, 2000 units map to 10 mm (28.35 pt), about
        // 0.01417 pt per unit.
        float scale = gain / 100f * perValue * 10 / 2000f;
        // Negating the scale flips the waveform about each row's baseline.
        if (mDataHolder.inverted) {
            scale = -scale;
        }
        int pageStartIndex = mSampleIndex;
        for (int row = 0; mSampleIndex < mSampleCount && row < 4; row++) {
            // On page 1 the first row holds 2400 − 180 = 2220 samples, and every other row holds
            // 2400. The last row is cut short when the buffer runs out.
            int count = mSamplesPerRow - (pageNum == 1 && row == 0 ? mFirstRowOffset : 0);
            if (mSampleIndex + count > mSampleCount) {
                count = mSampleCount - mSampleIndex;
            }
            for (int k = 0; k < count; k++) {
                float value = mSamples[mSampleIndex];
                // The column comes from the absolute index. Sample 0 lands at column 180 (15 mm),
                // and sample 2220 wraps to column 0 of the next row.
                int column = (mSampleIndex + mFirstRowOffset) % mSamplesPerRow;
                float positionX = column * 200f / mSamplesPerRow * perValue + marginLeft;
                // The baseline sits 30 mm down into each 60 mm row, and positive values plot
                // upward.
                float positionY = marginTop + (row * 60 + 30) * perValue - value * scale;
                if (k == 0) {
                    cs.moveTo(positionX, positionY);
                } else {
                    cs.lineTo(positionX, positionY);
                }
                mSampleIndex++;
            }
            cs.closePath();
        }
        // Each beat gets a short thick tick rising 2 mm from the bottom line of its row.
        if (mBeatPositions != null && mBeatPositions.length > 0) {
            cs.setPenWidth(1.2);
            for (int position : mBeatPositions) {
                if (position > mSampleIndex) {
                    break;
                }
                // The row is taken from the absolute index, modulo the four rows per page.
                int row = (mFirstRowOffset + position) / mSamplesPerRow % 4;
                // Skips beats at or before this page's first sample, which belong to earlier
                // pages.
                if (position > pageStartIndex) {
                    int column = (position + mFirstRowOffset) % mSamplesPerRow;
                    double positionX = marginLeft + column * 200.0 / mSamplesPerRow * 2.834646;
                    cs.moveTo(positionX, marginTop + (row + 1) * 60 * perValue);
                    cs.lineTo(positionX, marginTop + ((row + 1) * 60 - 2) * perValue);
                }
            }
            cs.closePath();
        }
    }

    /**
     * 绘制心电图及QRS、起始x坐标rowStartPosition、起始y坐标rowHeight*i
     *
     * @param cs
     * @param pageNum 当前是第几页纸
     * @throws Exception
     */
    private void drawEcgData(@NonNull Page cs, int pageNum) throws Exception {
        // No pen colour is set here, so the border and trace use whatever colour earlier calls
        // left.
        cs.drawRect(marginLeft, marginTop, LINE_LENGTH, 680.315f);
        cs.setPenWidth(.45);
        // Row count from the remaining length; at most four rows fit on a page.
        int rowNum = calculateRowNum(pageNum);
        for (int i = 0; i < rowNum && i < 4; i++) {
            //计算心电图开始画点x轴就是每行的开始，第一行如果当前页码为1就需要x平移15个小格子大小，其他行都为左边距
            //如果mRecordData在第一行的数据全部绘制好了，那么开始处理后续的每一行
            float startPositionX;
            // Only the first row of page 1 starts 15 mm in, after the calibration pulse.
            if (i == 0 && pageNum == 1) {
                startPositionX = marginLeft + perValue * 15;
            } else {
                startPositionX = marginLeft;
            }
            //计算心电图开始画线y轴,右移就是其实画线y轴+经过的行之间的总距离，所以起始y轴为marginTop+i
            float offsetHeightLeft = marginTop;
            // Adding (i + 1) × 30 mm gives the baseline at (60i + 30) mm: 30 mm for row 0 and 90
            // mm for row 1, the middle of each 60 mm band.
            float offsetHeight = offsetHeightLeft + i * 6 * 5 * perValue;

            //开始绘制一行心电图
            for (int j = mRowStartPosition; j < mRecordData.size(); j++) {
                Double item = mRecordData.get(j);
                if (j == mRowStartPosition) {
                    cs.moveTo(startPositionX, (offsetHeight + (i + 1) * 6 * 5 * perValue - item * mYItemLength * perValue));
                } else {
                    cs.lineTo(startPositionX + (j - mRowStartPosition) * mXItemLength * perValue,
                            (offsetHeight + (i + 1) * 6 * 5 * perValue - item * mYItemLength * perValue));
                }
                //如果绘制到第一行的右极限，并且没有超限之前的数据都绘制好了，就标记从当前这个位置开始绘制下一行心电图
                if (i == 0) {
                    //如果当前已经绘制到第一行的右极限，就可以移动到下一行了
                    if (((j - mRowStartPosition) * mXItemLength * perValue + perValue * 15) > LINE_LENGTH) {
                        // The sample that crossed the edge has already been drawn, and it also
                        // starts the next row, so adjacent rows share it.
                        mRowStartPosition = j;
                        break;
                    }
                } else {
                    //如果当前已经绘制到当前行的右极限，就可以移动到下一行了
                    if (((j - mRowStartPosition) * mXItemLength * perValue) > LINE_LENGTH) {
                        mRowStartPosition = j;
                        break;
                    }
                }
            }
            cs.strokePath();
        }

        cs.setPenWidth(1.2);
        //绘制QRS点
        if (qrs_list == null || qrs_list.isEmpty()) {
            return;
        }
        int height = 0;
        // The row breaks repeat the trace loop's thresholds, so the ticks fall on the same rows as
        // the samples they mark.
        for (int j = mRowQrsStartPosition; j < mRecordData.size(); j++) {
            if (height >= 4) {
                break;
            }
            //计算需要绘制QRS点的x坐标
            if (mRowQrsStartPosition == 0) {
                // This is the same 185 mm limit as the trace: (566.929 − 42.52) / (0.1 × 2.8346) =
                // 1850 at 0.1 mm per sample.
                if (j > ((LINE_LENGTH - perValue * 15) / (mXItemLength * perValue))) {
                    mRowQrsStartPosition = j;
                    // The sample that triggers a row change is skipped by continue and gets no
                    // tick, even if it is in qrs_list.
                    height++;
                    continue;
                }
            }
            //如果当前已经绘制到第一行的右极限，QRS点就可以移动到下一行了
            if (((j - mRowQrsStartPosition) * mXItemLength * perValue) > LINE_LENGTH) {
                mRowQrsStartPosition = j;
                height++;
                continue;
            }
            // contains scans the whole list for each sample, so the cost grows with the number of
            // samples times the number of QRS entries.
            if (qrs_list.contains(j)) {
                float rowStartPositionX;
                if (mRowQrsStartPosition == 0) {
                    rowStartPositionX = marginLeft + perValue * 15;
                } else {
                    rowStartPositionX = marginLeft;
                }
                // The tick rises 2 mm from the bottom line of the current row.
                float positionY = marginTop + (height + 1) * 12 * 5 * perValue;
                cs.moveTo(rowStartPositionX + (j - mRowQrsStartPosition) * mXItemLength * perValue,
                        positionY);
                cs.lineTo(rowStartPositionX + (j - mRowQrsStartPosition) * mXItemLength * perValue,
                        (positionY - perValue * 2));
            }
        }
        cs.closePath();
    }

    private int calculateRowNum(int pageNum) {
        // Uses mXItemLength millimetres per sample, adds the 15 mm offset, and subtracts 800 mm
        // (four rows of 200 mm) for each earlier page. For example, 16000 samples at 0.05 mm
        // give 800 + 15 = 815 mm. Page 1 gets 5, of which the caller draws at most 4, and page 2
        // gets ceil(15 / 200) = 1.
        return (int) Math.ceil((mRecordData.size() * mXItemLength + 15 - (pageNum - 1) * 800) / 200);
    }

    /**
     * 底部信息
     *
     * @param cs
     * @throws Exception
     */
    private void drawBottomInfo(Page cs, int page) throws Exception {
        TextLine headerTitle = new TextLine(mBottomFont);
        // Drawn through drawChinese so the mixed CJK and Latin footer uses both fonts, placed just
        // below the grid's bottom edge.
        String title = "(c) Copyright © 2019, 示例健康 " + mInfoBean.getFooterInfo();
        headerTitle.setText(title);
        drawChinese(cs, title, marginLeft,
                (marginTop + 680.315f + headerTitle.getHeight() + 2));
        headerTitle.setText(String.format("Page %d of %d", page, mPageSize));
        // Right-aligned by subtracting the text width from the grid's right edge.
        headerTitle.setPosition((marginLeft + LINE_LENGTH - headerTitle.getWidth()),
                marginTop + 680.315f + headerTitle.getHeight() + 2);
        headerTitle.drawOn(cs);
    }

    /**
     * 头部信息
     *
     * @param cs
     * @throws Exception
     */
    private void setPatientInfo(Page cs) throws Exception {
        // One TextLine is repositioned and redrawn for each fixed label; the values are drawn at x
        // = 60 (duration at x = 250) on the same rows.
        TextLine title = new TextLine(mChineseFont, "用　　户:");
        title.setColor(Color.black);
        title.setPosition(10f, 60f);
        title.drawOn(cs);
        title.setPosition(10f, 72f);
        title.setText("测量时间:");
        title.drawOn(cs);
        title.setPosition(10f, 84f);
        title.setText("心　　率:");
        title.drawOn(cs);
        title.setPosition(200f, 84f);
        title.setText("测量时长:");
        title.drawOn(cs);

        // The serial-number row at y = 48 appears only when the record has a non-empty serial
        // number.
        if (!TextUtils.isEmpty(mInfoBean.getSerialNumber())) {
            title.setPosition(10f, 48f);
            title.setText("编　　号:");
            title.drawOn(cs);
            drawChinese(cs, mInfoBean.getSerialNumber(), 60f, 48f);
        }
        //姓名、性别、年龄、身高体重
        drawChinese(cs, joinUserInfo(mInfoBean), 60f, 60f);
        //测量时间
        String date = DateUtils.format(mInfoBean.getMeasureTime(), "yyyy年MM月dd日 KK:mm:ss a");

        drawChinese(cs, date, (60f), 72f);

        // The value of getType() is printed after the heart-rate label with " bpm", and
        // getStatus() after the duration label with "s".
        TextLine subTitle = new TextLine(mHeaderContentFont, mInfoBean.getType() + " bpm");
        subTitle.setColor(Color.black);
        subTitle.setPosition(60f, 84f);
        subTitle.drawOn(cs);

        subTitle.setPosition(250f, 84f);
        subTitle.setText(mInfoBean.getStatus() + "s");
        subTitle.drawOn(cs);
    }

    /**
     * The returned strings carry a leading space and a trailing comma, so joinUserInfo can append
     * them directly; any other code yields nothing.
     */
    public static String getSexByMale(int gender) {
        switch (gender) {
            case 0:
                return " 女,";
            case 1:
                return " 男,";
            default:
                return "";
        }
    }

    /**
     * Joins the name, sex, age and height/weight, omitting missing parts. For example, sex 1, age
     * 34, 170 and 65 give name + " 男,34岁,170cm/65kg".
     */
    private String joinUserInfo(EcgRecord mInfo) {
        String sex_str = getSexByMale(mInfo.getSex());
        String birth = "";
        // A birthday of 0 is treated as unknown, and no age is shown.
        if (mInfo.getBirthday() != 0) {
            birth = getAgeByBirth(DateUtils.format(mInfo.getBirthday(), "yyyy/MM/dd")) + "岁";
        }
        // The cast truncates, so 170.9 prints as 170cm.
        String height = (int) (mInfo.getHeight()) + "cm";
        String weight = (int) (mInfo.getWeight()) + "kg";
        String USER_INFO = "";
        if (!TextUtils.isEmpty(mInfo.getName())) {
            USER_INFO = USER_INFO + mInfo.getName();
        }
        if (!TextUtils.isEmpty(sex_str)) {
            USER_INFO = USER_INFO + sex_str;
        }
        if (!TextUtils.isEmpty(birth)) {
            USER_INFO = USER_INFO + birth;
        }
        // A height or weight of 0 counts as absent; when both are 0, the comma is not added.
        if (mInfo.getHeight() != 0 || mInfo.getWeight() != 0) {
            USER_INFO = USER_INFO + ",";
            if (mInfo.getHeight() != 0 && mInfo.getWeight() != 0) {
                USER_INFO = USER_INFO + height + "/" + weight;
            } else if (mInfo.getHeight() != 0 && mInfo.getWeight() == 0) {
                USER_INFO = USER_INFO + height;
            } else if (mInfo.getWeight() != 0 && mInfo.getHeight() == 0) {
                USER_INFO = USER_INFO + weight;
            }
        }
        return USER_INFO;
    }

    private void setHeaderInfo(Page cs) throws Exception {
        TextLine subTitle = new TextLine(mBottomFont);
        String title = "25mm/s, 10mm/mV";
        subTitle.setText(title);
        // Right-aligned 2 pt above the grid's top edge.
        subTitle.setPosition((marginLeft + LINE_LENGTH - subTitle.getWidth()), marginTop - 2);
        subTitle.drawOn(cs);

    }

    private void setCompanyIcon(PDF pdfDocument, Page cs) throws Exception {
        // The asset is opened and a new image is created for every page.
        Image xImage = new Image(pdfDocument,
                mContext.getAssets().open("images/pdf_icon.png"), 1);
        xImage.scaleBy(.4);
        xImage.setPosition(430f, 60f);
        xImage.drawOn(cs);
    }

    private void setFont(PDF pdfDocument) throws Exception {
        mHeaderContentFont = new Font(pdfDocument, CoreFont.HELVETICA);
        mBottomFont = new Font(pdfDocument, CoreFont.HELVETICA);
        mHeaderTitleFont = new Font(pdfDocument, CoreFont.HELVETICA_BOLD);
        // A font named by string, used only for characters that isChinese accepts.
        mChineseFont = new Font(pdfDocument, "STHeitiSC-Light");

        mHeaderContentFont.setSize(9f);
        mChineseFont.setSize(9f);
        mBottomFont.setSize(7f);
        mHeaderTitleFont.setSize(9f);
    }

    //绘制汉字
    public void drawChinese(Page cs, String text, float x, float y) throws Exception {
        // Null or empty text draws nothing. Otherwise each character becomes its own 9 pt segment
        // in the CJK or Helvetica font, laid out in sequence from (x, y).
        if (!TextUtils.isEmpty(text)) {
            CompositeTextLine flow = new CompositeTextLine(x, y);
            flow.setFontSize(9f);
            for (int i = 0; i < text.length(); i++) {
                char item = text.charAt(i);
                TextLine element;
                String itemText = String.valueOf(item);
                if (isChinese(itemText)) {
                    element = new TextLine(mChineseFont, itemText);
                    element.setColor(Color.black);
                } else {
                    element = new TextLine(mHeaderContentFont, itemText);
                    element.setColor(Color.black);
                }
                flow.addComponent(element);
            }
            flow.drawOn(cs);
        }
    }

    /*
     *  绘制心电图方格
     */
    void drawLines(@NonNull Page cs) throws Exception {
        // Draws three grid layers, each stroked before the pen changes: 1 mm light lines, 5 mm
        // grey lines, then dark 60 mm row bounds and 25 mm verticals. Each layer skips positions
        // that a later, darker layer covers.
        cs.setPenColor(.82, .82, .95);
        cs.setLineCapStyle(0);
        cs.setLineJoinStyle(0);
        cs.setPenWidth(0.3f);
        for (int i = 0; i < 240; i++) {
            if (i % 5 != 0) {
                cs.moveTo(marginLeft, marginTop + i * perValue);
                cs.lineTo(marginLeft + LINE_LENGTH, marginTop + i * perValue);
            }
        }
        cs.strokePath();

        for (int i = 0; i < 200; i++) {
            if (i % 5 != 0) {
                cs.moveTo(marginLeft + i * perValue, marginTop);
                cs.lineTo(marginLeft + i * perValue, marginTop + 680.315f);
            }
        }
        cs.strokePath();

        cs.setPenColor(.55, .55, .55);
        cs.setPenWidth(0.3f);
        // Skips multiples of 12 (every 60 mm), which are the dark row bounds drawn next.
        for (int i = 0; i <= 48; i++) {
            if (i % 12 != 0) {
                cs.moveTo(marginLeft, marginTop + i * 5 * perValue);
                cs.lineTo(marginLeft + LINE_LENGTH, marginTop + i * 5 * perValue);
            }
        }
        cs.strokePath();

        // Skips multiples of 5 (every 25 mm), which are drawn dark below.
        for (int i = 0; i <= 40; i++) {
            if (i % 5 != 0) {
                cs.moveTo(marginLeft + i * 5 * perValue, marginTop);
                cs.lineTo(marginLeft + i * 5 * perValue, marginTop + 680.315f);
            }
        }
        cs.strokePath();
        cs.setPenWidth(0.5f);
        cs.setPenColor(.2, .2, .2);
        for (int i = 0; i <= 4; i++) {
            cs.moveTo(marginLeft, marginTop + i * 60 * perValue);
            cs.lineTo(marginLeft + LINE_LENGTH, marginTop + i * 60 * perValue);
        }
        cs.strokePath();
        for (int i = 0; i <= 8; i++) {
            cs.moveTo(marginLeft + i * 25 * perValue, marginTop);
            cs.lineTo(marginLeft + i * 25 * perValue, marginTop + 680.315f);
        }
        cs.strokePath();
    }


    /**
     * 判断是否是中文
     * [\u4e00-\u9fa5]
     *
     * @param str
     * @return
     */
    public boolean isChinese(String str) {
        // True when the string contains any character from U+4E00 to U+9FA5. drawChinese passes
        // single characters, so it tests that one character.
        String regEx = "[\u4e00-\u9fa5]";
        Matcher m = Pattern.compile(regEx).matcher(str);
        return m.find();
    }

    /**
     * 根据出生计算年龄
     *
     * @param birthTimeString 出生年月(如：1988/01/01)
     * @return 反馈周岁年龄
     */
    public static String getAgeByBirth(String birthTimeString) {
        try {
            // A parse failure is caught below and returns "0".
            Date birthTime = DateUtils.parse(birthTimeString, "yyyy/MM/dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthTime);
            if (birth.after(cal)) {
                return 0 + "";
            }

            // Whole years: one less while this year's birthday is still ahead. A future birth date
            // or an unparsable string yields "0".
            int age = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Month × 100 + day orders dates within a year. For example, today in March (201) is
            // before a birthday in May (420), so one year is subtracted.
            if (cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age + "";

        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Scales in millimetres: per sample across, and per data unit up.
     */
    public void setItemLength(double xItemLength, double yItemLength) {
        mXItemLength = xItemLength;
        mYItemLength = yItemLength;
    }

    public void setRecordData(List<Double> recordData) {
        mRecordData = recordData;
    }

    /**
     * Must be set before createPdf; setPatientInfo and drawBottomInfo read it on every page.
     */
    public void setUserInfo(EcgRecord info) {
        mInfoBean = info;
    }

    /**
     * 绘制起始矩形
     *
     * @param cs
     * @throws Exception
     */
    private void drawStartStandardRect(@NonNull Page cs) throws Exception {
        /*
         *  制起始矩形
         */
        cs.setDefaultLinePattern();
        cs.setPenWidth(0.8);
        cs.setPenColor(0);
        cs.setLineCapStyle(1);
        cs.setLineJoinStyle(1);
        // With both factors at 100 the path runs at x = 2.5, 5, 5, 10, 10, 12.5 mm and y = 30, 30,
        // 20, 20, 30, 30 mm: a 5 mm wide, 10 mm tall pulse on row 0's baseline.
        float speed_lenght = sweepSpeed * 5 / 100f;
        float gain_lenght = gain * 10 / 100f;
        cs.moveTo(marginLeft + 0.5 * 5 * perValue, marginTop + 30 * perValue);
        cs.lineTo(marginLeft + 1 * 5 * perValue, marginTop + 30 * perValue);
        cs.lineTo(marginLeft + 1 * 5 * perValue, marginTop + (30 - gain_lenght) * perValue);
        cs.lineTo(marginLeft + (speed_lenght + 5) * perValue, marginTop + (30 - gain_lenght) * perValue);
        cs.lineTo(marginLeft + (speed_lenght + 5) * perValue, marginTop + 30 * perValue);
        cs.lineTo((speed_lenght + 5 + 2.5) * perValue + marginLeft, marginTop + 30 * perValue);
        cs.strokePath();
    }
}
