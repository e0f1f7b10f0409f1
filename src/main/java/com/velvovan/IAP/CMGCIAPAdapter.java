/*
 * Runs in-app purchases through the GameInterface billing SDK for devices whose IMSI begins with
 * one of three prefixes. A static initializer checks the SIM, builds the single instance,
 * registers it with IAPWrapper and initializes the SDK before any purchase. addPayment stores the
 * product id and SMS code in static fields and starts billing. The asynchronous callback reads
 * those fields back, reports the result to both iapStates and IAPWrapper, and then clears the
 * product id. Because the state is static, only one purchase can be tracked at a time; a second
 * addPayment before the callback overwrites the first.
 */
package com.velvovan.IAP;

import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.game.UMGameAgent;
import com.velvovan.flight.AppActivity;
import com.velvovan.flight.DeviceWrapper;

public class CMGCIAPAdapter implements IAPInterface {
	private static String LOG_TAG = "CMGCIAPAdapter";
	
	/**
	 * Shared instance; it is set only by one of the initialized overloads and handed to
	 * IAPWrapper.
	 */
	private static CMGCIAPAdapter mAdapter = null;

	private static IAPStatesInterface iapStates;

	/**
	 * Product id of the purchase in flight; null means there is no pending result, and the
	 * callback uses this to report each purchase at most once.
	 */
	private static String mProductIdentifier;
	private static String mSMSCode;

	public static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	@Override
	public void setIAPStateInterface(IAPStatesInterface m_iapStates) {
		iapStates = m_iapStates;

	}
	public static String getCurrentProductId(){
		return mProductIdentifier;
	}
	/**
	 * Registers this adapter and initializes the billing SDK only when the IMSI is present and
	 * matches one of three prefixes; otherwise nothing is registered and IAPWrapper keeps whatever
	 * adapter it already had.
	 */
	public static void initialized(){
		String imsi = DeviceWrapper.getImsiNumber();
		if (imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002") ||imsi.startsWith("46007"))) {
		mAdapter = new CMGCIAPAdapter();
		IAPWrapper.setCMAdapter(mAdapter);
		GameInterface.initializeApp(DeviceWrapper.getActivity());	
		if(mAdapter==null){
			LogD("addPayment adapter is null");		
	   }
		
		}
	}

	/**
	 * Registers the adapter and initializes the SDK without checking the IMSI; the boolean
	 * parameter is not read.
	 */
	public static void initialized(boolean is_with_new_game) {
		mAdapter = new CMGCIAPAdapter();
		IAPWrapper.setCMAdapter(mAdapter);
		GameInterface.initializeApp(DeviceWrapper.getActivity());
	}

	@Override
	public void addPayment(String productIdentifier, String smsCode,
			String locCode) {
		
			// Re-checks the SIM at purchase time, so a SIM that is missing or has a non-matching
			// prefix gets a toast and no callback, while IAPWrapper hears nothing.
			String imsi = DeviceWrapper.getImsiNumber();
			if (imsi == null) {
				Toast.makeText(DeviceWrapper.getActivity(),
						"未检测到手机Sim卡，无法支付。", Toast.LENGTH_SHORT).show();
				return;
			} else if (!imsi.startsWith("46000") && !imsi.startsWith("46002") &&!imsi.startsWith("46007")) {
				Toast.makeText(DeviceWrapper.getActivity(),
						"该功能为付费功能，暂时不支持您的运营商进行支付。", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// This early failure reports the product id, whereas the callback paths below report
			// the SMS code.
			if (productIdentifier == null || DeviceWrapper.getActivity() == null) {
				IAPWrapper.didFailedTransaction(productIdentifier);

				return;
			}
			// Both fields must be set before doBilling, because the callback reads them rather
			// than capturing local values.
			mProductIdentifier = productIdentifier;
			mSMSCode = smsCode;
			
			// The CMGCSMSKey lookup yields "0" followed by the product id, so product "3" is
			// billed with the code "03".
			String sms = IAPProducts.getProductInfoByKey(mProductIdentifier, "CMGCSMSKey");
			// 是否检测网络
			boolean bNetCheck = true; 
			// 是否重复支付
			boolean bRepeate = true;

		    // The SDK calls this once per billing attempt; result code 1 is success, 2 is failure,
		    // 3 is cancel, and any other code falls through to a plain failure report.
		    GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
				@Override
				public void onResult(int resultCode, String billingIndex, Object billingResult) {

					// The cast assumes the current activity is an AppActivity; the progress dialog
					// is dismissed before any result handling, whatever the outcome.
					AppActivity context = (AppActivity) DeviceWrapper.getActivity();
					context.dismissProgressDialog();
					
					switch (resultCode) {
						case 1:
							if(mProductIdentifier != null) {
								iapStates.iapSuccessed(getIAPType());
								IAPWrapper.didCompleteTransaction(mSMSCode);
								
		        				// Product ids must be decimal integers, because parseInt throws on
		        				// any other string, and that would happen after success has
		        				// already been reported. Ids that are not listed are not sent to
		        				// analytics.
		        				switch (Integer.parseInt(mProductIdentifier)) {
					        		case 1:
					        			UMGameAgent.pay(29.0,"钻石礼包", 1, 520.0, 5);
					        			break;
					        		case 2:
					        			UMGameAgent.pay(30.0, "豪华礼包", 1, 50.0, 5);
					        			break;
					        		case 3:
					        			UMGameAgent.pay(20.0, "开启关卡", 1, 200.0, 5);
					        			break;
					        		case 4:
					        			UMGameAgent.pay(25.0, "全部领取", 1, 250.0, 5);
					        			break;
					        		case 5: 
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
					        		case 9:
					        			UMGameAgent.pay(0.01,"10钻石", 1, 10.0, 5);
					        			break;
					        		case 10:
					        			UMGameAgent.pay(15.0,"钻石礼包", 1, 10.0, 5);
					        			break;
					        		case 11:
					        			UMGameAgent.pay(15.0,"豪石礼包", 1, 10.0, 5);
					        			break;
					        		case 12: 
					        			UMGameAgent.pay(15.0,"开启关卡", 1, 10.0, 5);
					        			break;
					        		case 13:
					        			UMGameAgent.pay(15.0,"全部领取", 1, 10.0, 5);
					        			break;
					        		case 14:
					        			UMGameAgent.pay(15.0,"立即满级", 1, 10.0, 5); 
					        			break;
					        		case 15:
					        			UMGameAgent.pay(10.0,"钻石礼包", 1, 10.0, 5);
					        			break;
					        		case 16:
					        			UMGameAgent.pay(10.0,"豪石礼包", 1, 10.0, 5);
					        			break;
					        		case 17: 
					        			UMGameAgent.pay(10.0,"开启关卡", 1, 10.0, 5);
					        			break;
					        		case 18:
					        			UMGameAgent.pay(10.0,"全部领取", 1, 10.0, 5);
					        			break;
					        		case 19:
					        			// Case 19 has no break, but it only falls into the empty
					        			// default.
					        			UMGameAgent.pay(10.0, "立即满级", 1, 10.0, 5); 
					        			default:
					        				break;
		        				}
								// Clearing the id makes any repeated callback for the same
								// purchase a no-op.
								mProductIdentifier = null;
							}
							return;
						case 2:
							if(mProductIdentifier != null) {
								iapStates.iapfialed(getIAPType());
								IAPWrapper.didFailedTransaction(mSMSCode);
								mProductIdentifier = null;
							}
							return;
						case 3:
							if(mProductIdentifier != null) {
								iapStates.iapfialed(getIAPType());
								IAPWrapper.didCancelledTransaction(mSMSCode);
								mProductIdentifier = null;
							}
							return;
					}
					// Unknown result codes reach here; they notify IAPWrapper of a failure but
					// skip iapStates.
					if(mProductIdentifier != null) {
						IAPWrapper.didFailedTransaction(mSMSCode);
						mProductIdentifier = null;
					}
				}
		    };
		    
			// The fixed string argument is passed to the SDK unchanged.
			GameInterface.doBilling(DeviceWrapper.getActivity(), bNetCheck, bRepeate, sms, "i4399           ", payCallback);

		
	}


	/**
	 * Type 0 identifies this adapter; IAPProducts.getProductInfoByKey checks for it when choosing
	 * between the halves of a comma-separated key.
	 */
	@Override
	public int getIAPType() {
		return 0;
	}
}
