/*
 * Each callback receives the reporting adapter's getIAPType value, so one listener can serve every
 * carrier.
 */
package com.velvovan.IAP;

/**
 * Handed by the game to the registered adapter; told the adapter's type when a payment succeeds
 * or fails.
 */
public interface IAPStatesInterface {
	public void iapSuccessed(int iapType);

	public void iapfialed(int iapType);
}
