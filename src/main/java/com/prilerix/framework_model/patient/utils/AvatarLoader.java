/*
 * Loads an avatar into an ImageView by filling an AvatarRequestBuilder with gender, image version,
 * user id and an access token. The doctor and patient variants pick those fields from their beans
 * and delegate to loadAvatar.
 */
package com.prilerix.framework_model.patient.utils;

import android.content.Context;
import android.widget.ImageView;

import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_model.patient.AvatarRequestBuilder;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public class AvatarLoader {
    public static void loadAvatar(String sex, String imageVersionRaw, String userId, Context context, ImageView imageView) {
        AvatarRequestBuilder builder = new AvatarRequestBuilder();
        builder.setImageVersion(imageVersionRaw);
        builder.setGender(sex);
        // Reads the token from the application's current patient on every call, so that patient
        // must already be set.
        builder.setAuthToken(UserApplication.getInstance().getPatient().getAccessToken());
        builder.forUser(userId);

        builder.load(context).into(imageView);
    }
    public static void loadDoctorAvatar(DoctorBean doctor, Context ctx, ImageView iv) {
        // Appending an empty string turns a null image value into the text "null" instead of null.
        // The Compat variant below does exactly the same.
        loadAvatar(doctor.getSex(), doctor.getImage() + "", doctor.getHuid(), ctx, iv);
    }
    public static void loadDoctorAvatarCompat(DoctorBean doctor, Context context, ImageView iv) {
        loadAvatar(doctor.getSex(), doctor.getImage() + "", doctor.getHuid(), context, iv);
    }
    public static void loadPatientAvatar(EhPatientDetail detail, Context ctx, ImageView iv) {
        // 以更新时间作为图片版本
        loadAvatar(detail.getSex(), detail.getUpdate_time() + "", detail.getHuid(), ctx, iv);
    }
}
