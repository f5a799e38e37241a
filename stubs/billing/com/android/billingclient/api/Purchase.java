// Stand-in for the Play Billing client (1.2 form), answering unpaid: there is no store here.
package com.android.billingclient.api;

import java.util.List;

/**
 * A product the user owns. The app reads nothing of it but its presence.
 */
public class Purchase {

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
