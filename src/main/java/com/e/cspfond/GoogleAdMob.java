/*
 * Loads a banner ad into an AdView found in an activity's layout.
 */
package com.e.cspfond;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GoogleAdMob {

    public static final String STORAGE_NAME_ADMOB = "abMob";
    public static final String ADMOB_IS_BUY = "isBuy";

    private static final String ID_MY_PHONE_1 = "A9EF58DA80A1BDED6990122C047B0680";
    private static final String ID_MY_PHONE_2 = "3B061E95B7FB5A9B567014CD02C0203B";
    private static final String ID_MY_PHONE_3 = "66B46EFA4C0F86217A974FCAF93C45F9";

    public static void initAdMob(Activity activity, int admobId) {

        // admobId must identify an AdView in the activity's current layout. Otherwise the cast or
        // the loadAd call fails.
        AdView adView = (AdView) activity.findViewById(admobId);
        // Each request registers the three device ids as test devices, so those devices get test
        // ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(ID_MY_PHONE_1)
                .addTestDevice(ID_MY_PHONE_2)
                .addTestDevice(ID_MY_PHONE_3).build();
        adView.loadAd(adRequest);

    }

}
