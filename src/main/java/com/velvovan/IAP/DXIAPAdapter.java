/*
 * Handles purchases through the EgamePay SDK for devices whose IMSI starts with a single prefix.
 * initialized sets up the SDK and registers the instance with IAPWrapper. addPayment turns the
 * product id into a tools alias through IAPProducts and stores the id and SMS code in static
 * fields. It then passes EgamePay a listener whose success, failure and cancel methods dismiss the
 * progress dialog and report to iapStates and IAPWrapper. getDXChannelID separately reads an
 * integer channel id from the application meta-data.
 */
package com.velvovan.IAP;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.umeng.analytics.game.UMGameAgent;
import com.velvovan.flight.AppActivity;
import com.velvovan.flight.DeviceWrapper;

import java.util.HashMap;
import java.util.Map;

public class DXIAPAdapter implements IAPInterface {
	private static String LOG_TAG = "DXIAP";
	private static DXIAPAdapter mAdapter = null;
	private static IAPStatesInterface iapStates;
	
	private static String mProductIdentifier;
	private static String mSMSCode;
	private static String mIMSI;
	
	static public void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	@Override
	public void setIAPStateInterface(IAPStatesInterface m_iapStates) {
		iapStates = m_iapStates;
	}
	/**
	 * EgamePay.init runs only when the IMSI prefix matches, and in that case it runs before the
	 * adapter is registered, so the SDK is ready before IAPWrapper can route a purchase here.
	 */
	public static void initialized(){
		String imsi = DeviceWrapper.getImsiNumber();
		LogD("dxipaadapter init, imsi"+imsi);
		if(imsi != null && imsi.startsWith("46003")){
			mAdapter = new DXIAPAdapter();
			EgamePay.init(DeviceWrapper.getActivity());
			IAPWrapper.setDXAdapter(mAdapter);
			// The IMSI is read a second time and cached.
			mIMSI = DeviceWrapper.getImsiNumber();
		}
	}
	
	public void addPayment(String productIdentifier, String smsCode,
			String locCode) {
		LogD("addPayment begin" + productIdentifier + "smsCode" + smsCode);
		
		mProductIdentifier = productIdentifier;
		mSMSCode = smsCode;	
		
		// The DXSMSKey lookup is arithmetic: product "3" gives 5162738 + 3 = "5162741". A
		// non-numeric id makes parseInt throw before any IAPWrapper call.
		String key = IAPProducts.getProductInfoByKey(mProductIdentifier, "DXSMSKey");
		LogD(key);
		String productName = IAPProducts.getProductName(mProductIdentifier);
		LogD("addPayment begin=" + mProductIdentifier + "smsCode=" + mSMSCode
				+ "smsKey=" + key + "productName is=" + productName);

		// A null or empty alias fails the purchase with the product id rather than the SMS code.
		if (key == null || key.length() == 0) {
			IAPWrapper.didFailedTransaction(mProductIdentifier);
			return;
		}
		
		// The listener methods read mProductIdentifier and mSMSCode when they run, so a second
		// addPayment before this one finishes redirects its result.
		EgamePayListener listener = new EgamePayListener() {
			
			@Override
			public void paySuccess(Map<String, String> params) {
				
				AppActivity context = (AppActivity) DeviceWrapper.getActivity();
				context.dismissProgressDialog(); 
				
				// Success is reported before the analytics switch, so an unparseable id below does
				// not block the IAPWrapper notification.
				iapStates.iapSuccessed(mAdapter.getIAPType());
				IAPWrapper.didCompleteTransaction(mSMSCode);
				
				// Ids 10 and 11 reuse the entries for 2 and 5; case 9 falls through only into the
				// empty default.
				switch (Integer.parseInt(mProductIdentifier)) {
	        		case 1:
	        			UMGameAgent.pay(29.0,"钻石礼包", 1, 520.0, 5);
	        			break;
	        		case 2: 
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
	        		case 9:
	        			UMGameAgent.pay(0.01,"10钻石", 1, 10.0, 5);
	        			default:
	        				break;
	        			
				}
				
			}
			
			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				LogD("iap payfailed error code=" + errorInt);
				
				AppActivity context = (AppActivity) DeviceWrapper.getActivity();
				context.dismissProgressDialog(); 
				
				iapStates.iapfialed(mAdapter.getIAPType());
				IAPWrapper.didFailedTransaction(mSMSCode);
			}
			
			// Cancel notifies IAPWrapper but not iapStates, unlike the failure path.
			@Override
			public void payCancel(Map<String, String> params) {
				
				AppActivity context = (AppActivity) DeviceWrapper.getActivity();
				context.dismissProgressDialog(); 
				
				IAPWrapper.didCancelledTransaction(mSMSCode);
			}
		};

		// The alias carries the computed billing code; the description is a fixed label.
		HashMap<String, String> 	payParams = new HashMap<String, String>();
		
		payParams.put("toolsAlias", key);		
		payParams.put("toolsDesc", "道具");
		EgamePay.pay(DeviceWrapper.getActivity(), payParams, listener);
	}
	
	/**
	 * Returns the integer "DXChannelID" from the manifest meta-data, defaulting to 0 when the key
	 * is absent or the package lookup throws NameNotFoundException.
	 */
	public int getDXChannelID() {
		int value = 0;
        try {
                ApplicationInfo appInfo = DeviceWrapper.getActivity().getPackageManager()
                    .getApplicationInfo(DeviceWrapper.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                value = appInfo.metaData.getInt("DXChannelID", 0);
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

        return value;

	}
	
	/**
	 * Type 3 is this adapter's identifier in iapStates calls.
	 */
	@Override
	public int getIAPType() {
		return 3;
	}
}
