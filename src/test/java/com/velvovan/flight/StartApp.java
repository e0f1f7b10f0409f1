/*
 * Starts AppActivity under Robolectric with a chosen SIM, for other tests through start or from
 * the command line through the start test. registered then reports which adapter ended up in
 * IAPWrapper.
 */
package com.velvovan.flight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velvovan.IAP.IAPInterface;
import com.velvovan.IAP.IAPWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start: puts a SIM with the IMSI given as -Dimsi= in the device (none when
 * empty or absent), starts AppActivity and prints the adapter that IAPWrapper holds.
 * Run: mvn -q test -Dtest=StartApp -Dimsi=460001234567890
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Starts AppActivity on a device whose SIM has this IMSI (null: no SIM), as a new process
	 * would, with no adapter registered yet.
	 */
	public static AppActivity start(String imsi) {
		// IAPWrapper's slot is static and outlives the previous activity; clearing it lets a SIM
		// with no match read "no adapter". Any of the three setters would clear it, since they
		// share the slot.
		IAPWrapper.setCMAdapter(null);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		// buildActivity has not run onCreate yet, so the SIM set here is in place when setup()
		// creates the activity and the adapters register.
		TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// A null id means no SIM, and DeviceWrapper.getImsiNumber then returns null.
		shadowOf(tm).setSubscriberId(imsi);
		return controller.setup().get();
	}

	@Test
	public void start() {
		// An absent or empty property means no SIM.
		String imsi = System.getProperty("imsi", "");
		start(imsi.isEmpty() ? null : imsi);
		System.out.println("IAPWrapper holds " + registered());
	}

	/**
	 * The adapter that IAPWrapper holds, as "CMGCIAPAdapter type 0", or "no adapter".
	 */
	public static String registered() {
		IAPInterface adapter = IAPWrapper.getIAPInterface();
		// The class's simple name plus getIAPType, for example CUIAPAdapter with type 2.
		return adapter == null ? "no adapter" : adapter.getClass().getSimpleName() + " type " + adapter.getIAPType();
	}
}
