/*
 * Builds a modal agreement dialog from an inflated layout. The constructor finds the title,
 * content and button views and hands the layout to an AlertDialog.Builder. The chained setters
 * fill in text and store listeners, and create() wires the buttons and turns the privacy text into
 * a link. Listener fields are read only at click time, so a listener set after create() still
 * applies. Text set after create() is never scanned for the link.
 */
package com.prilerix.edtpatient;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AgreementDialog {
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button okButton;
    private android.view.View.OnClickListener okClickListener;
    private android.view.View.OnClickListener cancelClickListener;
    private AlertDialog.Builder builder;
    /**
     * Inflates the layout without a parent and gives it to the builder; the four view references
     * looked up here are the only ones the setters and create() touch.
     */
    public AgreementDialog(@NonNull Context context) {



        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        contentView= (TextView) dialog.findViewById(com.hyphenate.easeui.R.id.tv_content);
        cancelButton=(Button)dialog.findViewById(R.id.btn_cancel);
        okButton=(Button)dialog.findViewById(R.id.btn_ok);
        builder = new AlertDialog.Builder(context);
        // Lets long agreement text scroll inside the TextView. applyLinks swaps in
        // LinkMovementMethod, which also scrolls, once it finds the link text.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setView(dialog);
    }

    /**
     * Returns this for chaining. The text must be set before create(), because only create() scans
     * it for the link.
     */
    public AgreementDialog setContent(@StringRes int id){
        if(contentView != null){
            contentView.setText(id);
        }
        return this;
    }
    public AgreementDialog setTitle(@StringRes int id) {
        titleView.setText(id);
        return this;

    }
    /**
     * Makes the button visible, so a button that is never configured keeps the layout's own
     * visibility. A null listener gives a click that only dismisses.
     */
    public AgreementDialog setOkButton(@StringRes int id, View.OnClickListener listener){
        if (okButton != null) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(id);
        }
        okClickListener=listener;
        return this;
    }
    public AgreementDialog setCancelButton(@StringRes int id, View.OnClickListener listener){

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(id);
        }
        cancelClickListener=listener;
        return this;
    }
    /**
     * Goes through create(), so the buttons are wired and the link applied before the dialog
     * appears.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
    public AgreementDialog setCancelable(boolean cancelable){
        builder.setCancelable(cancelable);
        return this;
    }
    private AgreementDialog setView (View view){
        builder.setView(view);
        return this;
    }

    public AlertDialog create() {

        final AlertDialog dialog = builder.create();
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before the callback means a listener that opens another
                        // screen does so after this dialog has started closing.
                        dialog.dismiss();
                        if(okClickListener!=null){
                            okClickListener.onClick(v);
                        }
                    }
                });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if(cancelClickListener!=null){
                            cancelClickListener.onClick(v);
                        }
                    }
            });
        }
        if(contentView!=null){
            applyLinks(contentView);
        }
        return dialog;
    }
    // Makes the last occurrence of the privacy agreement text clickable
    private void applyLinks(TextView text) {
        // For example, content "Read the Privacy Agreement" with link text "Privacy Agreement" (17
        // chars) gives start 9 and end 26.
        CharSequence source = text.getText();
        // The match is exact and case-sensitive against the displayed text, so the content must
        // contain the resource text verbatim.
        String link = text.getContext().getString(R.string.privacy_agreement_url_display);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        String sourceStr = source.toString();
        if (!sourceStr.contains(link)) {
            return;
        }
        int start = sourceStr.lastIndexOf(link);
        int end = start + link.length();
        SpannableStringBuilder spStr = new SpannableStringBuilder(source);
        // With INCLUSIVE_EXCLUSIVE, text inserted at start joins the span, while text inserted at
        // end stays outside it.
        spStr.setSpan(new AgreementLinkSpan(text.getContext(), null), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(spStr);
        // Without LinkMovementMethod the span would be drawn, but taps would never reach its
        // onClick.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A click starts AgreementActivity from the context of the TextView the span was applied to.
     */
    public   class AgreementLinkSpan extends ClickableSpan {
        private Context context;
        public AgreementLinkSpan(Context context, String url) {
            this.context = context;
        }
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, AgreementActivity.class);
            context.startActivity(intent);
        }
    }
}
