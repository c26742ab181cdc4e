package com.DalroTix;

import android.content.Context;

import com.DalroTix.Consts.ResponseCode;

/**
 * Stand-in for the store's billing service, which can't be had here. Billing is supported, but
 * every purchase request is answered as not bought (RESULT_USER_CANCELED) and no purchase is ever
 * reported: only a test's own call to ResponseHandler.purchaseResponse marks an item bought.
 */
public class BillingService
{
	private Context mContext;

	public void setContext(Context context)
	{
		mContext = context;
	}

	public boolean checkBillingSupported()
	{
		ResponseHandler.checkBillingSupportedResponse(mContext != null);
		return mContext != null;
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public void unbind()
	{
		mContext = null;
	}

	public static class RequestPurchase
	{
		public final String mProductId;

		public RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public static class RestoreTransactions
	{
	}
}
