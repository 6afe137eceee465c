package com.prilerix.framework_common.display;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.prilerix.framework_model.patient.AvatarRequestBuilder;
import com.prilerix.framework_model.patient.base.UserApplication;

/**
 * Avatars of users other than doctors (family members, the patient's own card); the image
 * version is the user's image value.
 */
public class AvatarLoader {

    public static void loadAvatar(Context context, ImageView imageView, String sex, String image, String huid) {
        com.prilerix.framework_model.patient.utils.AvatarLoader.loadAvatar(sex, image, huid, context, imageView);
    }

    /**
     * The Glide model (avatar url with the auth header) for loading the avatar yourself.
     */
    public static GlideUrl buildAvatarModel(String huid, String sex, String image) {
        AvatarRequestBuilder builder = new AvatarRequestBuilder();
        builder.setImageVersion(image);
        builder.setGender(sex);
        builder.setAuthToken(UserApplication.getInstance().getPatient().getAccessToken());
        return builder.forUser(huid).glideUrl;
    }
}
