/*
 * Stand-in for China Mobile's MM billing SDK (names are ours): gets the answer of an order.
 */
package com.mm.billing;

public interface OnOrderListener {

	/**
	 * @param code MMBilling.ORDER_PAID, ORDER_UNPAID, ORDER_CANCELLED or ORDER_NOT_INITIALIZED
	 */
	void onOrderFinish(int code, String paycode, String tradeId);
}
