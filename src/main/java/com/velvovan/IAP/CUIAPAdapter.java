/*
 * Runs purchases through the dcLoader Utils pay API for devices whose IMSI starts with a single
 * prefix. initialized creates the private instance and registers it with IAPWrapper. addPayment
 * stores the product id and SMS code in static fields and calls pay with the shared
 * SMSResultCallBack. That listener maps the result code onto iapStates and then onto one of
 * paySuccess, payFailed or payCancel. Those three post the IAPWrapper notification and a toast to
 * the GL surface view's thread.
 */
package com.velvovan.IAP;

import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;
import com.velvovan.flight.AppActivity;
import com.velvovan.flight.DeviceWrapper;

public class CUIAPAdapter implements IAPInterface {

	private static String LOG_TAG = "CUIAPAdapter";
	private static IAPStatesInterface iapStates;
	private static String mProductIdentifier = null;
	private static String mSMSCode;
	private static String cpID = "YOUR_CP_ID";
	private static String appID = "YOUR_APP_ID";
	private static String cpCode = "YOUR_CP_CODE";
	/**
	 * One listener object serves every purchase, so it has no per-purchase state of its own and
	 * reads the static fields instead.
	 */
	public static SMSResultCallBack resultCallBack = new SMSResultCallBack();


	@Override
	public void setIAPStateInterface(IAPStatesInterface m_iapStates) {
		iapStates = m_iapStates;
	}

	private static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	/**
	 * The private constructor means instances come only from initialized().
	 */
	private CUIAPAdapter() {}

	private static CUIAPAdapter mAdapter = null;

	/**
	 * When the IMSI is null or does not start with the prefix, mAdapter stays null, and addPayment
	 * then fails every purchase straight away.
	 */
	public static void initialized() {
		String imsi = DeviceWrapper.getImsiNumber();
		if (imsi == null || imsi.startsWith("46001") == false)
			return;
		LogD("CU before");
		mAdapter = new CUIAPAdapter();
		IAPWrapper.setCUAdapter(mAdapter);
		LogD("CU after");
		
	}

	@Override
	public void addPayment(String productIdentifier, String smsCode, String locCode) {
		if (mAdapter == null) {
			IAPWrapper.didFailedTransaction(productIdentifier);
			return;
		}
		LogD("addPayment " + productIdentifier);
		mProductIdentifier = productIdentifier;
		mSMSCode = smsCode;
		// The pay code is built from the CMGCSMSKey entry, so for product "7" it is "07".
		String payCode = IAPProducts.getProductInfoByKey(productIdentifier, "CMGCSMSKey");
		String productName = IAPProducts.getProductName(productIdentifier);
		String price = IAPProducts.getProductPrice(productIdentifier);
		// The result arrives later through resultCallBack.PayResult; mProductIdentifier and
		// mSMSCode must stay unchanged until then.
		Utils.getInstances().pay(DeviceWrapper.getActivity(), payCode,
				resultCallBack);
	}

	private static void popMSG(String msg) {
		Toast.makeText(DeviceWrapper.getActivity(), msg, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * The work is posted to the GL surface view so that IAPWrapper is notified on that view's
	 * thread rather than the SDK's callback thread.
	 */
	private  static void paySuccess() {
		DeviceWrapper.getGLSurfaceView().post(new Runnable() {

			@Override
			public void run() {
				IAPWrapper.didCompleteTransaction(mSMSCode);
				Toast.makeText(DeviceWrapper.getActivity(), "支付成功。", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}


	/**
	 * Failure and cancel show the same toast text and differ only in which IAPWrapper method they
	 * call.
	 */
	public static void payFailed() {
		DeviceWrapper.getGLSurfaceView().post(new Runnable() {

			@Override
			public void run() {
				IAPWrapper.didFailedTransaction(mSMSCode);
				Toast.makeText(DeviceWrapper.getActivity(), "支付失败，暂时无法支付。",
						Toast.LENGTH_SHORT).show();
				
				
			}
		});
	}

	public static void payCancel() {
		DeviceWrapper.getGLSurfaceView().post(new Runnable() {

			@Override
			public void run() {
				IAPWrapper.didCancelledTransaction(mSMSCode);
				Toast.makeText(DeviceWrapper.getActivity(), "支付失败，暂时无法支付。",
						Toast.LENGTH_SHORT).show();
			}
		});
	}



	/**
	 * Both the iapStates call and the later IAPWrapper call depend on mAdapter being non-null,
	 * which holds once initialized() has registered the adapter.
	 */
	public static class SMSResultCallBack implements Utils.UnipayPayResultListener {

		SMSResultCallBack() {}
		
		@Override
		public void PayResult(String transactionid, int paycode, int leftday,
				String message) {
			
			// The cast requires the current activity to be an AppActivity; the dialog is closed
			// before the code is inspected.
			AppActivity context = (AppActivity) DeviceWrapper.getActivity();
			context.dismissProgressDialog(); 

			LogD("paycode:" + paycode + ";leftday:" + leftday + ";message:" + message);
			LogD("SMSResultCallBack " + paycode);
			// Code 1 is success, 2 is failure and 3 is cancel; any other value is handled as a
			// failure.
			if (paycode == 1) {
				iapStates.iapSuccessed(mAdapter.getIAPType());
				paySuccess();
				
				// Product ids must parse as integers. The analytics report comes after paySuccess
				// has been posted, so an unparseable id throws here after success has already been
				// signalled.
				switch (Integer.parseInt(mProductIdentifier)) {
	        		case 1:
	        			UMGameAgent.pay(29.0,"钻石礼包", 1, 520.0, 5);
	        			break;
	        		case 2:
	        		// Id 10 shares id 2's analytics entry, and id 11 shares id 5's.
	        		case 10:
	        			UMGameAgent.pay(30.0, "豪华礼包", 1, 50.0, 5);
	        			break;
	        		case 3:
	        			UMGameAgent.pay(20.0, "开启关卡", 1, 200.0, 5);
	        			break;
	        		case 4:
	        			UMGameAgent.pay(25.0, "全部领取", 1, 250.0, 5);
	        			break;
	        		case 5: 
	        		case 11:
	        			UMGameAgent.pay(18.0, "一键满级", 1, 100.0, 5);
	        			break;
	        		case 6:
	        			UMGameAgent.pay(5.0, "50钻石", 1, 50.0, 5);
	        			break;
	        		case 7:
	        			UMGameAgent.pay(15.0, "200钻石", 1, 200.0, 5);
	        			break;
	        		case 8:
	        			UMGameAgent.pay(20.0, "280钻石", 1, 280.0, 5);
	        			break;
	        		// Case 9 has no break, but it only falls into the empty default.
	        		case 9:
	        			UMGameAgent.pay(0.01,"10钻石", 1, 10.0, 5);
	        			default:
	        				break;
				}
				
				
				
			} else if (paycode == 2) {
				iapStates.iapfialed(mAdapter.getIAPType());
				payFailed();
			} else if (paycode == 3) {
				iapStates.iapfialed(mAdapter.getIAPType());
				payCancel();
			} else {
				iapStates.iapfialed(mAdapter.getIAPType());
				payFailed();
			}
		}
	}

	private static final String PHONE_NUM = "400 000 0000";

	/**
	 * Type 2 is this adapter's identifier in iapStates calls.
	 */
	@Override
	public int getIAPType() {
		return 2;
	}
}
