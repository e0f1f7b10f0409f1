/*
 * Stand-in for China Telecom's billing SDK, which no package registry serves. It bills nothing:
 * it logs what it was asked to bill and answers unpaid through payFailed. Only a test's own call
 * to answerWith may set another answer: 1 success, 3 cancel.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String LOG_TAG = "EgamePay";

	private static int mAnswer = 2;

	public static void answerWith(int answer) {
		mAnswer = answer;
	}

	public static void init(Activity activity) {
		Log.d(LOG_TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.d(LOG_TAG, "pay " + params.get("toolsAlias"));
		if (mAnswer == 1)
			listener.paySuccess(params);
		else if (mAnswer == 3)
			listener.payCancel(params);
		else
			listener.payFailed(params, mAnswer);
	}
}
