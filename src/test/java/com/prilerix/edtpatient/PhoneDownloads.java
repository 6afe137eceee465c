// The phone's downloads as this app meets them: ids from 1, as rows of the phone's download list
// (Robolectric's start at 0); a new one waits (pending), as nothing is fetched here; and, as the app
// targets SDK 28, its legacy shared storage takes a download into any public folder (Robolectric's
// request takes only the standard ones). The phone's player plays any video, as a minute long
// (Robolectric's takes none). Set before every test and start (a Robolectric lifecycle plugin, and a
// shadow listed in robolectric.properties).
package com.prilerix.edtpatient;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class PhoneDownloads implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Implements(DownloadManager.Request.class)
    public static class Request extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected void __constructor__(Uri uri) {
            Shadow.invokeConstructor(DownloadManager.Request.class, request, ReflectionHelpers.ClassParameter.from(Uri.class, uri));
            setStatus(DownloadManager.STATUS_PENDING);
        }

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
