// Stand-in for the Play Billing client (1.2 form), answering unpaid: there is no store here.
package com.android.billingclient.api;

/**
 * What to buy. No payment can be made here, so nothing of it is kept.
 */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
