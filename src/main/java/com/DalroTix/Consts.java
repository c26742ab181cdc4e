package com.DalroTix;

/**
 * The answers of the billing service.
 */
public class Consts
{
	/** The state of an item after a purchase, a cancellation or a refund. */
	public enum PurchaseState { PURCHASED, CANCELED, REFUNDED }

	/** The answer to a billing request. */
	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
