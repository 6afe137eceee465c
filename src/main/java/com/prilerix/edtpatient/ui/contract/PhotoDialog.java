/*
 * Offers a dialog with camera, photo and cancel buttons, and leaves what the first two do to a
 * subclass through onCameraClicked and onPhotoClicked. The constructor builds the dialog through
 * createDialog, and show displays it. Pressing camera or photo dismisses the dialog and then calls
 * the matching hook, while cancel and a touch outside only close it.
 */
package com.prilerix.edtpatient.ui.contract;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prilerix.edtpatient.R;

public abstract class PhotoDialog {
    private Button cameraButton;
    private Button photoButton;
    protected Dialog dialog;

    /**
     * createDialog runs inside this constructor, so an override in a subclass runs before that
     * subclass's own field initializers.
     */
    public PhotoDialog(Activity activity, int style) {
        if (dialog == null) {
            createDialog(activity, style);
        }
    }

    protected Dialog createDialog(Activity activity, int style) {
        View v = activity.getLayoutInflater().inflate(R.layout.photo_dialog, null);
        // A style of 0 selects the default dialog style from resources.
        if (style == 0)
            style = R.style.sexdialog;
        dialog = new Dialog(activity, style);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The attributes are read and written back without change, so the centred gravity is the
        // only window setting applied here.
        window.setAttributes(params);
        cameraButton = (Button) v.findViewById(R.id.button_cameraButton);
        photoButton = (Button) v.findViewById(R.id.button_photoButton);
        Button cancel = (Button) v.findViewById(R.id.cancle);
        dialog.setCanceledOnTouchOutside(true);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass hook runs.
                dialog.dismiss();
                onCameraClicked();
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPhotoClicked();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public void show() {
        dialog.show();
    }


    public abstract void onCameraClicked();

    public abstract void onPhotoClicked();
}
