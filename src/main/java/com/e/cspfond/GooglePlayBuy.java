/*
 * Wraps Google Play in-app billing for three fixed product ids. The constructor starts the billing
 * connection. When setup succeeds, it requests product details into mSkuDetailsMap and checks
 * existing purchases. Any completed or owned purchase stores the bought flag through SPManager and
 * notifies the optional BuyListener. launchBilling reads the map, so it needs a successful details
 * response first.
 */
package com.e.cspfond;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import beta.framework.android.util.GeneralUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.e.cspfond.db.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayBuy {

    public static final String PRODUCT_BUY_1 = "all_file";
    public static final String PRODUCT_BUY_2 = "all_file_max";
    public static final String PRODUCT_BUY_3 = "all_file_max_wow";

    private BillingClient mBillingClient;
    /**
     * This map is keyed by SKU string and filled by the querySkuDetails response. launchBilling
     * reads from it.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    /**
     * The listener is optional. Every callback checks it for null before notifying.
     */
    private BuyListener listener;

    public GooglePlayBuy(Context context, BuyListener listener) {
        this.listener = listener;
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

                // Any OK result with a non-null list sets the flag, whichever product was bought.
                // Cancellation and errors both show the same "ERROR" toast.
                if (responseCode == BillingClient.BillingResponse.OK
                        && purchases != null) {
                    SPManager.Companion.setBuyOff(true);
                    if (listener == null)
                        return;
                    listener.onBuy();
                } else {
                    GeneralUtils.showToast("ERROR");
                }
            }
        };
        mBillingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {

                // Product details and owned purchases are queried only after the connection
                // reports OK. onUpdate fires only when at least one purchase exists.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    querySkuDetails();
                    if (queryPurchases()) {
                        SPManager.Companion.setBuyOff(true);
                        if (listener == null)
                            return;
                        listener.onUpdate();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            }
        });

        // Details are also requested right away. The setup callback requests them again once
        // connected, and the map simply keeps the latest response per SKU.
        querySkuDetails();
    }

    /**
     * Returns true and refreshes the flag and listener when any in-app purchase is owned.
     * Otherwise it returns false and leaves the stored flag unchanged.
     */
    public Boolean getLoadProduct(Context context) {

        if (queryPurchases()) {
            SPManager.Companion.setBuyOff(true);
            if (listener == null)
                return true;
            listener.onUpdate();
            return true;
        }

        return false;
    }

    /**
     * Any owned in-app purchase counts, not only the three listed products.
     */
    private Boolean queryPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (purchasesResult.getPurchasesList().size() > 0) {
            return true;

        }

        return false;
    }

    private void querySkuDetails() {
        final SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();

        // to get a SkuDetails object for each product
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_BUY_1);
        skuList.add(PRODUCT_BUY_2);
        skuList.add(PRODUCT_BUY_3);
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

                        // The full list goes to onInfoLoad before the map is filled. Each entry is
                        // stored under its SKU, and a later response replaces earlier entries for
                        // the same SKU.
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            if (listener != null)
                                listener.onInfoLoad(skuDetailsList);
                            for (SkuDetails skuDetails : skuDetailsList) {
                                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }

                    }
                });
    }


    /**
     * sku should be one of the PRODUCT_BUY constants whose details have already arrived. The
     * result comes later through onPurchasesUpdated, not from this call.
     */
    public void launchBilling(Activity activity, String sku) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(sku))
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    public interface BuyListener {
        void onBuy();

        void onInfoLoad(List<SkuDetails> skuDetailsList);

        void onUpdate();
    }

}
