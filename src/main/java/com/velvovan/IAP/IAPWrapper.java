/*
 * Keeps the one billing adapter and the game's listener as static state and routes payments
 * between them. addPayment hands a payment to the adapter. The adapter answers through the three
 * did… methods, which log and then forward to the listener, or only log when no listener is set.
 */
package com.velvovan.IAP;

import android.util.Log;

import com.velvovan.flight.AppActivity;
import com.velvovan.flight.DeviceWrapper;

/**
 * The game's entry to billing. The adapter that matches the SIM registers here and becomes the
 * current one; its results come back through didCompleteTransaction, didFailedTransaction and
 * didCancelledTransaction to the listener that the game sets.
 */
public class IAPWrapper {
	private static String LOG_TAG = "IAPWrapper";

	/**
	 * One slot serves all three carriers: setCMAdapter, setCUAdapter and setDXAdapter each
	 * overwrite it, so the last call wins and passing null clears it.
	 */
	private static IAPInterface mIAPInterface = null;
	/**
	 * While null, results are only logged and the game hears nothing.
	 */
	private static TransactionListener mListener = null;

	/**
	 * What the game hears of a payment, with the SMS code it paid with.
	 */
	public interface TransactionListener {
		public void didCompleteTransaction(String code);

		public void didFailedTransaction(String code);

		public void didCancelledTransaction(String code);
	}

	public static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	public static void setListener(TransactionListener listener) {
		mListener = listener;
	}

	public static void setCMAdapter(IAPInterface adapter) {
		mIAPInterface = adapter;
	}

	public static void setCUAdapter(IAPInterface adapter) {
		mIAPInterface = adapter;
	}

	public static void setDXAdapter(IAPInterface adapter) {
		mIAPInterface = adapter;
	}

	public static IAPInterface getIAPInterface() {
		return mIAPInterface;
	}

	/**
	 * Shows the progress dialog and hands the payment to the current adapter, whose result
	 * callback closes the dialog. With no adapter the product id is reported as failed.
	 */
	public static void addPayment(String productIdentifier, String smsCode, String locCode) {
		LogD("addPayment " + productIdentifier + " smsCode " + smsCode);
		// The cast and the dialog are skipped here, so nothing is left open. Adapter results carry
		// the SMS code, for example "sms3", while this failure carries the product id, for example
		// "3".
		if (mIAPInterface == null) {
			didFailedTransaction(productIdentifier);
			return;
		}
		((AppActivity) DeviceWrapper.getActivity()).showProgressDialog();
		mIAPInterface.addPayment(productIdentifier, smsCode, locCode);
	}

	public static void didCompleteTransaction(String code) {
		LogD("didCompleteTransaction " + code);
		if (mListener != null)
			mListener.didCompleteTransaction(code);
	}

	public static void didFailedTransaction(String code) {
		LogD("didFailedTransaction " + code);
		if (mListener != null)
			mListener.didFailedTransaction(code);
	}

	public static void didCancelledTransaction(String code) {
		LogD("didCancelledTransaction " + code);
		if (mListener != null)
			mListener.didCancelledTransaction(code);
	}
}
