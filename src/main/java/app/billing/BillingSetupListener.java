/*
 * Connection callback for BillingManager that records the connection state in the manager's
 * connected flag and, only when setup returns OK, runs the work that was waiting for the
 * connection. A failed or null setup result is just logged, so the pending work is dropped.
 */
package app.billing;

import app.log.Log2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
  final BillingManager manager;
  final Runnable callback;

  BillingSetupListener(BillingManager manager, Runnable callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onBillingServiceDisconnected() {
    Log2.logInfo("BillingManager", "onBillingServiceDisconnected()");
    // Clearing the flag makes the next runWhenConnected start a new connection first.
    manager.connected = false;
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    if (billingResult != null) {
      Log2.logInfo("BillingManager", "onBillingSetupFinished(): " + billingResult.getResponseCode());
      if (billingResult.getResponseCode() == 0) {
        manager.connected = true;
        if (callback != null) {
          callback.run();
        }
      } else {
        Log2.logInfo("BillingManager", "onBillingSetupFinished() " + billingResult.getDebugMessage());
      }
    } else {
      Log2.logDebug("BillingManager", "onBillingSetupFinished() billingResult==null");
    }
  }
}
