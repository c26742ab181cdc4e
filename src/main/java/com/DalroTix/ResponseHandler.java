/*
 * Holds at most one observer in a static field. Each response method reads that observer under the
 * class lock and posts a Runnable to the observer's Handler, so the callback runs on that
 * Handler's thread and not on the caller's. When no observer is registered, the response is
 * dropped.
 */
package com.DalroTix;

import com.DalroTix.BillingService.RequestPurchase;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.Consts.ResponseCode;

/**
 * Hands the billing service's answers to the registered observer, on the observer's Handler.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		// A new registration replaces any earlier observer.
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer)
	{
		// The field is cleared only if it still holds this same observer, so a screen that
		// unregisters late can't remove a newer screen's observer.
		if(sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(final boolean supported)
	{
		// Copied into a final local so the Runnable calls the observer that was registered when it
		// was posted, even if that observer is unregistered before the Runnable runs.
		final PurchaseObserver observer = sPurchaseObserver;
		if(observer != null)
			observer.mHandler.post(new Runnable() {
				public void run() { observer.onBillingSupported(supported); }
			});
	}

	public static synchronized void responseCodeReceived(final RequestPurchase request, final ResponseCode responseCode)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if(observer != null)
			observer.mHandler.post(new Runnable() {
				public void run() { observer.onRequestPurchaseResponse(request, responseCode); }
			});
	}

	public static synchronized void purchaseResponse(final PurchaseState purchaseState, final String itemId, final long purchaseTime, final String developerPayload)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if(observer != null)
			observer.mHandler.post(new Runnable() {
				public void run() { observer.onPurchaseStateChange(purchaseState, itemId, purchaseTime, developerPayload); }
			});
	}
}
