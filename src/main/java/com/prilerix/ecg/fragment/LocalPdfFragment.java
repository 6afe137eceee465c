package com.prilerix.ecg.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * Shows a PDF file from local storage, whose path comes in the "path" argument.
 */
public class LocalPdfFragment extends BaseEventBusFragment {

    @InjectView(R.id.pdf_view)
    PDFView mPdfView;
    private String mPath;

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments mPath stays null, and initView then treats it as a missing file.
            mPath = arguments.getString("path");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // An empty path or a nonexistent file shows a toast and finishes mContext instead of
        // leaving an empty viewer.
        if (TextUtils.isEmpty(mPath) || !new File(mPath).exists()) {
            showToast("文件不存在");
            mContext.finish();
        } else {
            final File file = new File(mPath);
            mPdfView
                    .fromFile(file)
                    .load();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_pdf;
    }
}
