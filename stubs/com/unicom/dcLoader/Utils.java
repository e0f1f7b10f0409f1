/*
 * Stand-in for China Unicom's billing SDK, which no package registry serves. It bills nothing:
 * it logs what it was asked to bill and answers unpaid (pay code 2, a failure) through the
 * listener. Only a test's own call to answerWith may set another pay code.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String LOG_TAG = "Utils";

	private static Utils mInstance = new Utils();
	private static int mPayCode = 2;

	public interface UnipayPayResultListener {
		public void PayResult(String transactionid, int paycode, int leftday, String message);
	}

	public static Utils getInstances() {
		return mInstance;
	}

	public static void answerWith(int payCode) {
		mPayCode = payCode;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.d(LOG_TAG, "pay " + payCode);
		listener.PayResult(null, mPayCode, 0, "unpaid");
	}
}
