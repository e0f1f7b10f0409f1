/*
 * Records every callback it hears as a short line in heard, in arrival order, so tests can compare
 * the exact sequence of state and wrapper events. startGame resets the billing classes, starts the
 * app and wires in a fresh Recorder. logged reads the log that Robolectric captured.
 */
package com.velvovan.IAP;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.velvovan.flight.StartApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's side: hears IAPWrapper's listener and the adapter's states interface.
 */
public class Recorder implements IAPWrapper.TransactionListener, IAPStatesInterface {
	/**
	 * Tests read and clear it; entries look like "fialed 0" or "failed sms3".
	 */
	public final List<String> heard = new ArrayList<String>();

	/**
	 * Starts the app on a SIM with this IMSI, sets products "3" and "7", and sets a new Recorder as
	 * the listener and the registered adapter's states interface. The billing stand-ins answer
	 * unpaid.
	 */
	public static Recorder startGame(String imsi) {
		// Static answers persist between calls, so each start resets them to 2 and no earlier
		// answerWith leaks in.
		GameInterface.answerWith(2);
		Utils.answerWith(2);
		EgamePay.answerWith(2);
		StartApp.start(imsi);
		HashMap<String, ArrayList<String>> products = new HashMap<String, ArrayList<String>>();
		products.put("3", new ArrayList<String>(Arrays.asList("开启关卡", "20")));
		products.put("7", new ArrayList<String>(Arrays.asList("200钻石", "15")));
		// Set after the start, so they are in place before any payment; product "3" priced "20"
		// feeds the analytics checks.
		IAPProducts.setProduct(products);
		Recorder recorder = new Recorder();
		IAPWrapper.setListener(recorder);
		// With no adapter registered, only the listener is set.
		if (IAPWrapper.getIAPInterface() != null)
			IAPWrapper.getIAPInterface().setIAPStateInterface(recorder);
		return recorder;
	}

	/**
	 * What a stand-in or LogD helper logged under this tag.
	 */
	public static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		// ShadowLog keeps Log.d messages by tag; IAPWrapper.LogD uses the tag "IAPWrapper".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Override
	public void didCompleteTransaction(String code) {
		heard.add("completed " + code);
	}

	@Override
	public void didFailedTransaction(String code) {
		heard.add("failed " + code);
	}

	@Override
	public void didCancelledTransaction(String code) {
		heard.add("cancelled " + code);
	}

	@Override
	public void iapSuccessed(int iapType) {
		heard.add("successed " + iapType);
	}

	@Override
	public void iapfialed(int iapType) {
		heard.add("fialed " + iapType);
	}
}
