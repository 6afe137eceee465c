package com.prilerix.ecg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.github.barteksc.pdfviewer.PDFView;

public class LocalPdfFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.ecg.fragment.LocalPdfFragment target, Object source) {
    View view;
    // Fails with an error naming mPdfView when the layout lacks pdf_view.
    view = finder.findRequiredView(source, R.id.pdf_view, "field 'mPdfView'");
    target.mPdfView = (PDFView)view;
  }

  public static void reset(com.prilerix.ecg.fragment.LocalPdfFragment target) {
    // Clears the view reference so the fragment holds none.
    target.mPdfView = null;
  }
}
