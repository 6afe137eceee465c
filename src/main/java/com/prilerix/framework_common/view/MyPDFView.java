package com.prilerix.framework_common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The PDF view of the ECG report screen.
 */
public class MyPDFView extends PDFView {

    public MyPDFView(Context context) {
        super(context);
    }

    public MyPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
