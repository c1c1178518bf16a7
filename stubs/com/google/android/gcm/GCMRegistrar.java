/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves. GCM is a push
 * service that is not rebuilt here: this only lets the app's start run. checkDevice and
 * checkManifest accept any device; register asks for no token and reaches no server.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }
}
