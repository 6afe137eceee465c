package com.prilerix.framework_model.patient;

import android.content.Context;
import android.text.TextUtils;

import com.prilerix.framework_modle.R;

import b.c.a.f_2;
import b.c.a.j_2;
import b.c.a.q.j.d_2;
import b.c.a.v.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Call order matters. setImageVersion must run before forUser, because forUser reads imageVersion
 * only when the URL is built. load needs forUser first, or glideUrl is still null.
 */
public class AvatarRequestBuilder {
    public static final int maleAvatarRes = R.drawable.icon;
    public static final int femaleAvatarRes = R.drawable.women;
    public int placeholderRes = R.drawable.icon;
    public int fallbackRes = R.drawable.icon;
    public String imageVersion;
    public d_2 glideUrl;
    private String authToken;

    public AvatarRequestBuilder forUser(String huid){
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://images.example/user/");
        urlBuffer.append(huid);
        urlBuffer.append("/avatar.jpg");
        if(imageVersion!=null) {
            urlBuffer.append("?image="+imageVersion);
        }
        // The header lambda reads authToken each time it runs, so a token set after forUser is
        // still sent.
        glideUrl = new d_2(urlBuffer.toString(), () -> {
            Map<String, String> headers = new HashMap<>();
            // A null or empty token sends no Authorization header at all.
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

    /**
     * Switching on a null gender throws NullPointerException. Any value other than "M" or "F"
     * keeps the current resources.
     */
    public AvatarRequestBuilder setGender(String gender){
        switch (gender) {
            case "M": {
                // Placeholder and fallback are always set together, so they never show different
                // genders.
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

    public f_2 load(Context context) {
        f_2 request = j_2.b(context).a(glideUrl);
        request.c_5();
        request.b_5(placeholderRes);
        request.a_9(b.c.a.q.i.b_2.SOURCE);
        request.a_7(fallbackRes);

        // Unlike forUser, this skips an empty version as well as a null one.
        if(!TextUtils.isEmpty(imageVersion)){
            request.a_11(new c_2(imageVersion));
        }

        // Both callbacks return false. The only side effect is printing a non-null exception.
        request.a_8(new b.c.a.u.f_2<d_2, b.c.a.q.k.e.b_2>() {
            @Override
            public boolean onException(Exception e, d_2 model, b.c.a.u.j.j_2<b.c.a.q.k.e.b_2> target,
                                       boolean isFirstResource) {
                if (e != null) e.printStackTrace();
                return false;
            }

            @Override
            public boolean onResourceReady(b.c.a.q.k.e.b_2 resource, d_2 model,
                                           b.c.a.u.j.j_2<b.c.a.q.k.e.b_2> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                return false;
            }
        });

        return request;
    }
}
