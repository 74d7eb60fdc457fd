// StartApp ad SDK stand-in: does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Empty in this stub, whereas the real StartApp SDK initializes itself with the given app ID.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String type, long time, boolean enabled) {
    }
}
