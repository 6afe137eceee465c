// Stand-in for the iKinloop ECG device SDK (vendor library, not served): a plain stand-in for the
// SDK's entry point, one instance per process. It talks to no device.
package com.ikinloop.iklibrary;

import android.content.Context;

public final class IKLibrary {
    private static IKLibrary instance;

    private IKLibrary() {
    }

    public static synchronized IKLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new IKLibrary();
        }
        return instance;
    }
}
