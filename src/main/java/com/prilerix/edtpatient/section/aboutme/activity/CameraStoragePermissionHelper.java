/*
 * Reacts to the result of permission request 0 for the camera and both external-storage
 * permissions by calling back into MyActivity to show its photo picker.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.Manifest;

import com.prilerix.framework_common.display.PermissionUtils;

final class CameraStoragePermissionHelper {

	private static final String[] PERMISSIONS = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	/**
	 * Opens the photo picker once the camera and storage permissions of request 0 are granted.
	 */
	static void handlePermissionResult(MyActivity activity, int requestCode, int[] grantedResults) {
		if (requestCode != 0) {
			return;
		}
		// When the target SDK is below 23, all three permissions must already be held before the
		// grant results are checked at all.
		if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
			if (PermissionUtils.verifyPermissions(grantedResults)) {

				activity.showPhotoPicker();
			}
		}
	}
}
