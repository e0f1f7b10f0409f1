/*
 * Stand-in for China Mobile's game billing SDK, which no package registry serves. It bills
 * nothing: it logs what it was asked to bill and answers unpaid (result 2, a failure) through the
 * callback. Only a test's own call to answerWith may set another result.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	private static final String LOG_TAG = "GameInterface";

	private static int mResult = 2;

	public interface IPayCallback {
		public void onResult(int resultCode, String billingIndex, Object billingResult);
	}

	public static void answerWith(int resultCode) {
		mResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.d(LOG_TAG, "initializeApp");
	}

	public static void doBilling(Activity activity, boolean netCheck, boolean repeat,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.d(LOG_TAG, "doBilling " + billingIndex);
		callback.onResult(mResult, billingIndex, null);
	}
}
