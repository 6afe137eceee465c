/*
 * Shows an ECG report as a PDF preview. After the view is created, loadFile reads "file_url" and
 * "type" from the arguments and downloads the file through an EcgRepository built from the current
 * patient's huid. On arrival the file is loaded into the PDFView, and a tap opens
 * ShowBigEcgActivity with the type and local path. Without a URL argument the empty panel is
 * shown; the download subscription is kept so onDestroyView can cancel it before the views are
 * released.
 */
package com.prilerix.edtpatient.section.ecg_override.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.ecg_override.EcgRepository;
import com.prilerix.edtpatient.section.ecg_override.ShowBigEcgActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import rx.Subscription;

public class EcgSimpleFragment extends BaseFragment {
    @InjectView(R.id.pdf_ecgsimple_content)
    PDFView mPdfEcgsimpleContent;
    @InjectView(R.id.tv_noreference)
    TextView tvNoreference;
    @InjectView(R.id.ll_ecgsimple_empty)
    LinearLayout mLlEcgsimpleEmpty;

    /**
     * Read from the "type" argument (getInt gives 0 when absent) and only forwarded to
     * ShowBigEcgActivity.
     */
    private int fileType;

    private Subscription mDownloadSubscription;

    private void showPdf(final File file) {
        try {
            // Any load error is caught and dropped; the click listener below is still attached.
            mPdfEcgsimpleContent.fromFile(file).load();
        } catch (Exception e) {
            e.getMessage();
        }

        mPdfEcgsimpleContent.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ShowBigEcgActivity.class);
            intent.putExtra("type", fileType);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = View.inflate(getActivity(), R.layout.fragment_simple_noreference, null);
        ButterKnife.inject(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before ButterKnife.reset stops a late onNext from calling setEmptyState
        // and showPdf after the injected views are cleared.
        if (mDownloadSubscription != null) {
            mDownloadSubscription.unsubscribe();
            mDownloadSubscription = null;
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page swiping is disabled for the preview.
        mPdfEcgsimpleContent.enableSwipe(false);
        mPdfEcgsimpleContent.setOnTouchListener((v, event) -> false);
        loadFile();
    }

    public void loadFile() {
        if (getArguments() != null && getArguments().getString("file_url") != null) {
            // The repository is keyed by the patient's huid, so the application's patient must
            // already be set when the file loads.
            String ehcUuid = EhcPatientApplication.getInstance().getPatient().getBean().getHuid();
            String fileUrl = getArguments().getString("file_url");
            fileType = getArguments().getInt("type");
            mDownloadSubscription = new EcgRepository(ehcUuid)
                    .downloadEcgFile(fileUrl)
                    .subscribe(new ApiSubscriber<File>() {
                        @Override
                        public void onNext(File file) {
                            // Visibility changes only when a file arrives; errors and completion
                            // leave the layout in its initial state.
                            setEmptyState(false);
                            showPdf(file);
                        }
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(PostOkModel postOkModel) {

                        }
                    });
        } else {
            setEmptyState(true);
        }
    }

    public void setEmptyState(boolean isEmpty) {
        // Exactly one of the empty panel and the PDF view is visible at a time.
        mLlEcgsimpleEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mPdfEcgsimpleContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
