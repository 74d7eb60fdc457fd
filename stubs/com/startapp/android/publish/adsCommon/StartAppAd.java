// StartApp ad SDK stand-in: shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public boolean showAd() {
        return false;
    }
}
