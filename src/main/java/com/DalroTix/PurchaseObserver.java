package com.DalroTix;

import android.app.Activity;
import android.os.Handler;

import com.DalroTix.BillingService.RequestPurchase;
import com.DalroTix.BillingService.RestoreTransactions;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.Consts.ResponseCode;

/**
 * A screen's listener for billing answers. ResponseHandler calls it on the Handler given here, so
 * the answers run on the screen's own thread.
 */
public abstract class PurchaseObserver
{
	final Activity mActivity;
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
}
