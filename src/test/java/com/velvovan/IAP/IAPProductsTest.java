/*
 * Checks IAPProducts once the game's products are set. A later update merges by key instead of
 * replacing the table. getProductInfoByKey returns a carrier's code for each product, and when the
 * key holds two comma-separated names it chooses between them by the SIM.
 */
package com.velvovan.IAP;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPProductsTest {

	@Test
	public void productsMergeAndPayCodesFollowTheKey() {
		Recorder.startGame("460001234567890");
		HashMap<String, ArrayList<String>> update = new HashMap<String, ArrayList<String>>();
		// Replaces product "7", which startGame set as 200钻石 at "15", and leaves "3" alone.
		update.put("7", new ArrayList<String>(Arrays.asList("280钻石", "20")));
		IAPProducts.setProduct(update);
		assertEquals("开启关卡", IAPProducts.getProductName("3"));
		assertEquals("20", IAPProducts.getProductPrice("3"));
		assertEquals("280钻石", IAPProducts.getProductName("7"));
		assertEquals("20", IAPProducts.getProductPrice("7"));
		// Expects the text "null" for a product that exists, not a null reference.
		assertEquals("null", IAPProducts.judgeProductIsNull("7"));
		assertEquals(0, IAPProducts.getProductCoinNum("7"));

		assertEquals("03", IAPProducts.getProductInfoByKey("3", "CMGCSMSKey"));
		assertEquals("5162745", IAPProducts.getProductInfoByKey("7", "DXSMSKey"));
		assertEquals("YOUR_CMMM_APP_ID3", IAPProducts.getProductInfoByKey("3", "CMMMSMSKey"));
		assertEquals("1406040390807", IAPProducts.getProductInfoByKey("7", "OtherKey"));
		// On a 46000 SIM the second name of "a,b" is used with the product id, so "b" and "3" give
		// "b3"; the Unicom SIM below gives "a3".
		assertEquals("b3", IAPProducts.getProductInfoByKey("3", "a,b"));

		Recorder.startGame("460011234567890");
		assertEquals("a3", IAPProducts.getProductInfoByKey("3", "a,b"));
	}

	@Test
	public void telecomChannelIdIsTheManifests() {
		Recorder.startGame("460031234567890");
		// The cast holds only because a 46003 SIM registers DXIAPAdapter.
		assertEquals(10000000, ((DXIAPAdapter) IAPWrapper.getIAPInterface()).getDXChannelID());
	}
}
