/*
 * Static holder filled by AppActivity.onCreate; both getters return null until init has run.
 */
package com.velvovan.flight;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;

/**
 * Holds the game's activity and GL view for the billing adapters, and reads the SIM.
 */
public class DeviceWrapper {
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;

	public static void init(Activity activity, GLSurfaceView glSurfaceView) {
		mActivity = activity;
		mGLSurfaceView = glSurfaceView;
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static GLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	/**
	 * The SIM's subscriber id (IMSI), whose first five digits name the carrier; null without a SIM.
	 */
	public static String getImsiNumber() {
		// Needs init first, since mActivity is dereferenced here. Reading the subscriber id also
		// needs the READ_PHONE_STATE permission.
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
