/*
 * Drives payments through IAPWrapper on each carrier's SIM and checks, through Recorder, what the
 * game hears and in which order. The adapter's state callback carries its type; the wrapper's
 * result carries the SMS code. GameInterface, Utils and EgamePay answer with whatever code
 * answerWith set, so each test chooses the result. shadowOf(...).idle() runs the main-looper tasks
 * that deliver some results later.
 */
package com.velvovan.IAP;

import static com.velvovan.IAP.Recorder.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private static void assertHeard(Recorder recorder, String... events) {
		assertEquals(Arrays.asList(events), recorder.heard);
		// Cleared after each check, so the next assertion sees only the events of the following
		// payment.
		recorder.heard.clear();
	}

	private static void assertDialogClosed() {
		// Looks only at the most recent dialog, so addPayment must have shown one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withNoAdapterThePaymentFailsWithTheProductId() {
		Recorder recorder = Recorder.startGame("460111234567890");
		IAPWrapper.addPayment("3", "sms3", "loc");
		// 46011 registers no adapter, so the failure carries the product id "3", not "sms3".
		assertHeard(recorder, "failed 3");
		// No dialog was ever created.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Pays product "3" on this SIM as the game would; the stand-in's unpaid answer comes back as a
	 * failure with the SMS code once the main looper has run, and the dialog is closed.
	 */
	private static void assertPaysUnpaid(String imsi, String sdkTag, String billed, int iapType) {
		Recorder recorder = Recorder.startGame(imsi);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// Unicom's wrapper result arrives as a main-thread task; without idling, "failed sms3"
		// would be missing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(sdkTag).contains(billed));
		// The state callback comes first with the adapter's type; then the wrapper hears the SMS
		// code.
		assertHeard(recorder, "fialed " + iapType, "failed sms3");
		assertDialogClosed();
	}

	@Test
	public void chinaMobileBillsTheProductsCode() {
		// "03" is product "3"'s CMGCSMSKey code, as in IAPProductsTest.
		assertPaysUnpaid("460001234567890", "GameInterface", "doBilling 03", 0);
	}

	@Test
	public void chinaMobileReportsEachResultCode() {
		final String[] pending = new String[1];
		// Captures the adapter's current product while the success is being reported, which shows
		// it is cleared only afterwards.
		Recorder recorder = new Recorder() {
			@Override
			public void didCompleteTransaction(String code) {
				pending[0] = CMGCIAPAdapter.getCurrentProductId();
				super.didCompleteTransaction(code);
			}
		};
		Recorder.startGame("460021234567890");
		// Replaces the Recorder that startGame installed, in both places.
		IAPWrapper.setListener(recorder);
		IAPWrapper.getIAPInterface().setIAPStateInterface(recorder);

		GameInterface.answerWith(1);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// GameInterface calls back synchronously, so the results are heard without idling the
		// looper.
		assertHeard(recorder, "successed 0", "completed sms3");
		assertEquals("3", pending[0]);
		assertNull(CMGCIAPAdapter.getCurrentProductId());
		// The price "20" reaches the analytics as 20.0, together with the product name.
		assertTrue(logged("UMGameAgent").contains("pay 20.0 开启关卡 1 200.0 5"));
		assertDialogClosed();

		GameInterface.answerWith(3);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// Code 3 is a cancel: the state interface hears a failure and the wrapper hears a cancel.
		assertHeard(recorder, "fialed 0", "cancelled sms3");

		GameInterface.answerWith(9);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// An unlisted code such as 9 gives only the wrapper's failure, with no state callback, and
		// still clears the current product.
		assertHeard(recorder, "failed sms3");
		assertNull(CMGCIAPAdapter.getCurrentProductId());
	}

	@Test
	public void chinaMobileRefusesWithoutItsSim() {
		Recorder recorder = Recorder.startGame(null);
		// Forces the China Mobile adapter although no SIM is present.
		CMGCIAPAdapter.initialized(true);
		IAPWrapper.getIAPInterface().setIAPStateInterface(recorder);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// No billing call and no callback are made; only a toast explains the refusal.
		assertEquals("未检测到手机Sim卡，无法支付。", ShadowToast.getTextOfLatestToast());

		Recorder.startGame("460011234567890");
		CMGCIAPAdapter.initialized(true);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// A Unicom SIM with the forced China Mobile adapter is refused with a different toast.
		assertEquals("该功能为付费功能，暂时不支持您的运营商进行支付。", ShadowToast.getTextOfLatestToast());
		assertHeard(recorder);
		assertFalse(logged("GameInterface").contains("doBilling 03"));
	}

	@Test
	public void chinaUnicomBillsTheProductsCode() {
		assertPaysUnpaid("460011234567890", "Utils", "pay 03", 2);
	}

	@Test
	public void chinaUnicomReportsEachResultCode() {
		Recorder recorder = Recorder.startGame("460011234567890");
		Utils.answerWith(1);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// Unicom tells the state interface at once, but the wrapper only after the looper idles,
		// together with a success toast.
		assertHeard(recorder, "successed 2");
		shadowOf(Looper.getMainLooper()).idle();
		assertHeard(recorder, "completed sms3");
		assertEquals("支付成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("UMGameAgent").contains("pay 20.0 开启关卡 1 200.0 5"));

		Utils.answerWith(3);
		IAPWrapper.addPayment("3", "sms3", "loc");
		shadowOf(Looper.getMainLooper()).idle();
		assertHeard(recorder, "fialed 2", "cancelled sms3");

		Utils.answerWith(9);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// Unlike China Mobile, an unlisted code 9 still reaches the state interface as a failure,
		// and a failure toast follows.
		assertHeard(recorder, "fialed 2");
		shadowOf(Looper.getMainLooper()).idle();
		assertHeard(recorder, "failed sms3");
		assertEquals("支付失败，暂时无法支付。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaTelecomSendsTheToolsAlias() {
		// EgamePay receives product "3"'s toolsAlias, and the adapter's type is 3.
		assertPaysUnpaid("460031234567890", "EgamePay", "pay 5162741", 3);
	}

	@Test
	public void chinaTelecomTellsOnlyIAPWrapperOfACancel() {
		Recorder recorder = Recorder.startGame("460031234567890");
		EgamePay.answerWith(3);
		IAPWrapper.addPayment("3", "sms3", "loc");
		// A cancel reaches only the wrapper, synchronously, and still closes the dialog.
		assertHeard(recorder, "cancelled sms3");
		assertDialogClosed();

		EgamePay.answerWith(1);
		IAPWrapper.addPayment("7", "sms7", "loc");
		assertHeard(recorder, "successed 3", "completed sms7");
		// Product "7"'s price "15" arrives as 15.0, with its name.
		assertTrue(logged("UMGameAgent").contains("pay 15.0 200钻石 1 200.0 5"));
	}
}
