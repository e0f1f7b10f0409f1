/*
 * Sets up the game's GL view, stores it and the activity in DeviceWrapper, then lets the carrier
 * adapters try to register. It also owns the single payment progress dialog.
 */
package com.velvovan.flight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.velvovan.IAP.CMGCIAPAdapter;
import com.velvovan.IAP.CUIAPAdapter;
import com.velvovan.IAP.DXIAPAdapter;

/**
 * The game's activity. Its GL view is the content view; on create the carrier adapter that
 * matches the SIM registers with IAPWrapper.
 */
public class AppActivity extends Activity {
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLSurfaceView glSurfaceView = new GLSurfaceView(this);
		setContentView(glSurfaceView);
		// Runs before the initialized() calls, so whatever they read through DeviceWrapper is
		// already set.
		DeviceWrapper.init(this, glSurfaceView);

		// All three are tried; AppActivityTest shows that only the SIM's carrier ends up in
		// IAPWrapper.
		CMGCIAPAdapter.initialized();
		CUIAPAdapter.initialized();
		DXIAPAdapter.initialized();
	}

	/**
	 * Shown by IAPWrapper.addPayment while a payment is pending.
	 */
	public void showProgressDialog() {
		// Closes any earlier dialog first, so a second payment never leaves one open and
		// unreferenced.
		dismissProgressDialog();
		// Indeterminate and cancelable, so the user can dismiss it with Back.
		mProgressDialog = ProgressDialog.show(this, null, "正在支付…", true, true);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
