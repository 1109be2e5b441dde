// Stands in for the in-app purchase and SMS payment service: every payment answers unpaid unless test code set it paid.
package com.stub.payment;

public class PaymentService {
	private static volatile boolean mPaid = false;

	/** Returns whether the item is paid: false, unless test code called setPaid(true). */
	public static boolean purchase(final String pPerPanId, final String pProductId) {
		return mPaid;
	}

	/** Returns whether the SMS payment went through: false, unless test code called setPaid(true). */
	public static boolean paySms(final String pKey) {
		return mPaid;
	}

	/** For test code only: the game never switches the stand-in to paid. */
	public static void setPaid(final boolean pPaid) {
		mPaid = pPaid;
	}
}
