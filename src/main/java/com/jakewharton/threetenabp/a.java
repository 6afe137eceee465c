package com.jakewharton.threetenabp;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;


public final class a {
    /**
     * Shared by every call, and getAndSet is atomic, so even concurrent callers register the
     * loader just once.
     */
    private static final AtomicBoolean a = new AtomicBoolean();

    public static void a(final Context context) {
        // only the first call registers the loader
        if (!a.getAndSet(true)) {
            AndroidThreeTen.init(context);
        }
    }
}
