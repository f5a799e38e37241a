// Stand-in for the Play Billing client (1.2 form), answering unpaid: there is no store here.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
