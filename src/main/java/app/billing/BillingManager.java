/*
 * Wraps the Play Billing library's BillingClient for subscriptions: the constructor connects
 * asynchronously and, once setup succeeds and subscriptions are supported, loads details for two
 * subscription SKUs and the existing subscription purchases. Purchases from that query and from
 * launchPurchaseFlow both pass through processPurchases2. It keeps only those whose signature
 * verifies against the public key string resource, hands them to the PurchaseListener, then
 * acknowledges the purchased, unacknowledged ones. The connected flag is shared with
 * BillingSetupListener, which sets it on successful setup and clears it on disconnection, and
 * runWhenConnected uses it to run work at once or reconnect first.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import app.editor.StringRes;
import app.log.Log2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.velsavex.corephoto.support.SignatureVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

  /**
   * Set to null by destroy once the connection has been ended.
   */
  private BillingClient billingClient;
  private final PurchaseListener listener;
  private String publicKey;
  /**
   * Package-private so BillingSetupListener can write it: true after a setup that returned OK,
   * false after the service disconnects.
   */
  boolean connected;

  /**
   * Handles the interactions with Play Store through the Billing library and keeps the
   * connection to it through the BillingClient.
   */

  public BillingManager(Context context, PurchaseListener updateListener) {
    // Key handed to SignatureVerifier for every purchase check in verifySignature.
    publicKey = context.getString(StringRes.gp_public_key);
    listener = updateListener;

    // setListener(this) routes the result of every purchase flow to onPurchasesUpdated.
    billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

    Log2.logInfo("BillingManager", "Starting setup.");

    // Start setup. This is asynchronous and the specified listener will be called
    // once setup completes.
    startConnection(()->{
      // Runs inside the setup callback, so the feature check and both queries happen only after
      // setup returned OK; if subscriptions are unsupported nothing is loaded and the listener is
      // never called.
      if (areSubscriptionsSupported2()) {
        querySkuDetails2();
        // Query the existing subscription purchases
        queryPurchases2();
      } else {
        Log2.logInfo("BillingManager",  "Subscriptions are not supported.");
      }
    });
  }


  /**
   * Iterate on purchase and acknowledge them if needed
   */
  private void acknowledgePurchases(List<Purchase> purchases) {
    // Each acknowledgement request is asynchronous and its result is only logged; purchases not in
    // the purchased state or already acknowledged are skipped.
    for (Purchase purchase: purchases) {
      // 1 is the purchased state
      if (!purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
            billingResult -> Log2.logInfo("BillingManager", "acknowledged() " + billingResult.getDebugMessage() ));
      }
    }
  }

  /**
   * Verifies that the purchase was signed correctly for this developer's public key.
   */
  private boolean verifySignature(String signedData, String signature) {
    boolean result = false;
    try {
      // An IOException leaves result false, so that purchase is dropped rather than reported.
      result =  SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
    } catch (IOException e) {
      Log2.logDebug("BillingManager", "Got an exception trying to validate a purchase: " + e);
    }
    Log2.logInfo("BillingManager", "verifyValidSignature() isValid:" + result);
    return result;
  }


  private void startConnection(Runnable runnable) {
    // Each call registers a new BillingSetupListener holding the runnable; the runnable runs only
    // if that setup finishes with OK.
    billingClient.startConnection(new BillingSetupListener(this, runnable));
  }

  /**
   * Keeps the purchases with a valid signature, reports them and acknowledges them
   */
  private void processPurchases2(List<Purchase> purchasesList) {
    // A null list is only logged and the listener is not called.
    if(purchasesList != null) {
      Log2.logInfo("BillingManager", "processPurchases() " + purchasesList.size());
      List<Purchase> validPurchases = new ArrayList<>();
      for (Purchase purchase : purchasesList) {
        // Checks the raw purchase JSON against its signature, e.g. three purchases with one bad
        // signature give a two-element list.
        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
          validPurchases.add(purchase);
        }
      }
      Log2.logInfo("BillingManager", "onPurchasesUpdated() " + validPurchases.size());
      // The listener is told before acknowledgement starts, and receives an empty list when no
      // signature verifies.
      listener.onPurchasesUpdated2(validPurchases);
      acknowledgePurchases(validPurchases);
    } else {
      Log2.logDebug("BillingManager", "processPurchases() purchases==null");
    }
  }

  /**
   * Checks if subscriptions are supported for current client
   */
  private boolean areSubscriptionsSupported2() {
    BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");
    // Response code 0 is BillingResponseCode.OK; any other code counts as unsupported.
    if (billingResult.getResponseCode() != 0) {
      Log2.logInfo("BillingManager", "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
    }
    return billingResult.getResponseCode() == 0;
  }


  /**
   * Query the subscription purchases
   */
  private void queryPurchases2() {
    runWhenConnected(() -> {
      long time = System.currentTimeMillis();
      // queryPurchases is a synchronous call, hence the elapsed-time log around it.
      Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
      Log2.logInfo("BillingManager", "queryPurchases() time: " + (System.currentTimeMillis() - time) + "ms");

      if (purchasesResult != null) {
        if (purchasesResult.getResponseCode() == 0) {
          Log2.logInfo("BillingManager", "queryPurchases() OK");
          processPurchases2(purchasesResult.getPurchasesList());
        } else {
          Log2.logInfo("BillingManager", "queryPurchases() Error: " + purchasesResult.getResponseCode());
        }
      } else {
        Log2.logDebug("BillingManager", "queryPurchases() purchasesResult==null");
      }
    });
  }

  /**
   * Query for SKU details from Google Play
   */
  private void querySkuDetails2() {

    runWhenConnected(() -> {
      List<String> skuList = new ArrayList<>();
      // The two subscription product ids whose details are requested.
      skuList.add("premium_sub");
      skuList.add("premium_sub_yearly");
      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList);
      params.setType("subs");
      // Captured before the async call so the callback's log shows the full round trip.
      long time = System.currentTimeMillis();

      billingClient.querySkuDetailsAsync(params.build(),
          (billingResult, skuDetailsList) -> {
            Log2.logInfo("BillingManager", "querySkuDetails() time: " + (System.currentTimeMillis() - time) + "ms");
            if (billingResult != null) {
              // The listener is only called on OK with a non-null list; other outcomes are just
              // logged.
              if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                Log2.logInfo("BillingManager", "querySkuDetails() " + skuDetailsList.size());
                listener.onSkuDetailsLoaded(skuDetailsList);
              } else {
                Log2.logDebug("BillingManager", "querySkuDetails() Error: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
              }
            } else {
              Log2.logDebug("BillingManager", "querySkuDetails() billingResult==null");
            }
          });
    });
  }


  private void runWhenConnected(Runnable runnable) {
    // When not connected, the work becomes the setup callback of a fresh connection and runs only
    // if that setup succeeds; otherwise it is dropped.
    if(connected) {
      runnable.run();
    } else {
      startConnection(runnable);
    }
  }

  public void destroy() {
    Log2.logInfo("BillingManager", "Destroying the manager.");

    // The connection is ended, and the field cleared, only when the client reports ready.
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
      billingClient = null;
    }
  }

  public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
    // skuDetails is expected to come from onSkuDetailsLoaded; the outcome of the flow arrives
    // later through onPurchasesUpdated, not here.
    runWhenConnected(()-> {
      BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
      builder.setSkuDetails(skuDetails);
      BillingFlowParams params = builder.build();
      billingClient.launchBillingFlow(activity, params);
    });
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    // Code 0 is OK and 1 is USER_CANCELED; on OK the flow's purchases get the same verification
    // and acknowledgement as queried ones.
    if (billingResult.getResponseCode() == 0 && list != null) {
      processPurchases2(list);
    } else if (billingResult.getResponseCode() == 1) {
      Log2.logInfo("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
    } else {
      Log2.logInfo("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
  }


  /**
   * Implemented by the caller to receive SKU details for display and the list of purchases whose
   * signatures verified.
   */
  public interface PurchaseListener {
    void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);

    void onPurchasesUpdated2(List<Purchase> purchases);
  }

}
