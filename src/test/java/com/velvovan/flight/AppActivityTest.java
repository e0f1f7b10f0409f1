/*
 * Checks which adapter AppActivity registers for each IMSI prefix, and that initialized(true)
 * forces China Mobile regardless of the SIM.
 */
package com.velvovan.flight;

import static org.junit.Assert.assertEquals;

import com.velvovan.IAP.CMGCIAPAdapter;
import com.velvovan.IAP.IAPWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static String registeredOn(String imsi) {
		StartApp.start(imsi);
		return StartApp.registered();
	}

	@Test
	public void theSimsCarrierRegistersItsAdapter() {
		// 46000, 46002 and 46007 all go to China Mobile, 46001 to Unicom and 46003 to Telecom;
		// 46011 and no SIM register nothing.
		assertEquals("CMGCIAPAdapter type 0", registeredOn("460001234567890"));
		assertEquals("CMGCIAPAdapter type 0", registeredOn("460021234567890"));
		assertEquals("CMGCIAPAdapter type 0", registeredOn("460071234567890"));
		assertEquals("CUIAPAdapter type 2", registeredOn("460011234567890"));
		assertEquals("DXIAPAdapter type 3", registeredOn("460031234567890"));
		assertEquals("no adapter", registeredOn("460111234567890"));
		assertEquals("no adapter", registeredOn(null));
	}

	@Test
	public void forcedChinaMobileRegistersWhateverTheSim() {
		StartApp.start(null);
		// Called after a start with no SIM, yet an adapter is registered.
		CMGCIAPAdapter.initialized(true);
		assertEquals(0, IAPWrapper.getIAPInterface().getIAPType());
		assertEquals(CMGCIAPAdapter.class, IAPWrapper.getIAPInterface().getClass());
	}
}
