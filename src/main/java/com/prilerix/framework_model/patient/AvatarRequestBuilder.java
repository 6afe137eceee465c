/*
 * Builds a Glide image request for a user's avatar: forUser assembles the image address and an
 * authorization-header supplier, setGender picks the placeholder and error drawables, and load
 * turns the stored state into a configured request. setImageVersion must run before forUser for
 * the version to reach the query string. setAuthToken may run before or after forUser, because the
 * header supplier reads authToken only when Glide fetches. Every setter returns this, so calls can
 * be chained.
 */
package com.prilerix.framework_model.patient;

import android.content.Context;
import android.text.TextUtils;

import com.prilerix.framework_modle.R;
import com.prilerix.framework_model.patient.http.HttpConfig;


import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

public class AvatarRequestBuilder {
    public static final int maleAvatarRes = R.drawable.icon;
    public static final int femaleAvatarRes = R.drawable.women;
    public int placeholderRes = R.drawable.icon;
    public int fallbackRes = R.drawable.icon;
    public String imageVersion;
    public GlideUrl glideUrl;
    private String authToken;

    /**
     * The address is the fixed user path with huid inserted, then avatar.jpg, plus "?image=" and
     * the version when imageVersion is non-null. An empty version still adds a bare "?image=". The
     * assembled string passes through HttpConfig.url before it is wrapped.
     */
    public AvatarRequestBuilder forUser(String huid){
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://images.example/user/");
        urlBuffer.append(huid);
        urlBuffer.append("/avatar.jpg");
        if(imageVersion!=null) {
            urlBuffer.append("?image="+imageVersion);
        }
        // This lambda is Glide's lazy Headers supplier, so it captures this and reads authToken at
        // fetch time. With a null or empty token it returns an empty map.
        glideUrl = new GlideUrl(HttpConfig.url(urlBuffer.toString()), () -> {
            Map<String, String> headers = new HashMap<>();
            if(!TextUtils.isEmpty(authToken)) {
                headers.put("Authorization", "" + authToken);
            }
            return headers;
        });
        return this;
    }

    public AvatarRequestBuilder setImageVersion(String imageVersion){
        this.imageVersion = imageVersion;
        return this;
    }

    public AvatarRequestBuilder setGender(String gender){
        // Only an exact "M" or "F" changes the drawables; any other value keeps the current ones.
        // A null gender throws NullPointerException from the string switch.
        switch (gender) {
            case "M": {
                placeholderRes = fallbackRes = maleAvatarRes;
                break;
            }
            case "F": {
                placeholderRes = fallbackRes = femaleAvatarRes;
                break;
            }
        }

        return this;
    }

    public AvatarRequestBuilder setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public DrawableTypeRequest load(Context context) {
        DrawableTypeRequest request = Glide.with(context).load(glideUrl);
        request.crossFade();
        request.placeholder(placeholderRes);
        // SOURCE keeps the original downloaded data on disk rather than transformed copies.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.error(fallbackRes);

        // The signature makes imageVersion part of Glide's cache key, so a new version misses the
        // cached avatar. Unlike forUser, this check skips empty strings as well as null.
        if(!TextUtils.isEmpty(imageVersion)){
            request.signature(new StringSignature(imageVersion));
        }

        // Both callbacks return false, so Glide still applies the error drawable or the loaded
        // image itself; the listener only prints failures.
        request.listener(new RequestListener<GlideUrl, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                if (e != null) e.printStackTrace();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                return false;
            }
        });

        return request;
    }
}
