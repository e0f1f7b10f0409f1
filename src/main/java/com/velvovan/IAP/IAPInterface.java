/*
 * Contract for a carrier billing adapter: IAPWrapper holds one, forwards each payment to
 * addPayment, and the adapter reports results to the states interface it was given.
 */
package com.velvovan.IAP;

/**
 * A carrier billing adapter. The one that matches the SIM registers with IAPWrapper, which hands
 * it the game's payments.
 */
public interface IAPInterface {
	public void setIAPStateInterface(IAPStatesInterface iapStates);

	public void addPayment(String productIdentifier, String smsCode, String locCode);

	/**
	 * 0 China Mobile, 2 China Unicom, 3 China Telecom.
	 */
	public int getIAPType();
}
