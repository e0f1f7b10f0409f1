/*
 * Static product catalogue shared by the billing adapters. setProduct fills productMap with
 * id-to-list entries, where index 0 holds the name and index 1 holds the price.
 * getProductInfoByKey builds a billing code from a key name and the product id without consulting
 * either map. The remaining getters read from mProducts through getProductInfo.
 */
package com.velvovan.IAP;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class IAPProducts {

	private static Hashtable<String, JSONObject> mProducts = new Hashtable<String, JSONObject>();
	/**
	 * The catalogue must be loaded through setProduct before getProductName or getProductPrice is
	 * called; an id that is not present makes those getters throw NullPointerException.
	 */
	private static HashMap<String, ArrayList<String>> productMap = new HashMap<String, ArrayList<String>>();
	
	public static void addProductInfo(String productID, String jsonInfo){

	}
	
	/**
	 * String.valueOf turns a missing entry into the four-character string "null", so callers
	 * compare against that text rather than testing for null.
	 */
	public static String judgeProductIsNull(String productIdentifier){
		JSONObject product = mProducts.get(productIdentifier);
		return String.valueOf(product);
	}
	private static JSONObject getProductInfo(String productIdentifier){
		JSONObject product = mProducts.get(productIdentifier);
		return product;
	}
	
	/**
	 * Entries are merged into the existing map, so a repeated id replaces its earlier list and ids
	 * loaded by earlier calls are kept.
	 */
	public static void setProduct(HashMap<String, ArrayList<String>> products) {
		Log.d("IAPProducts", "setProduct");
		Iterator<String> iter = products.keySet().iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			ArrayList<String> value = products.get(key);
			productMap.put(key, value);
		}
	}
	/**
	 * Each list needs at least two elements, otherwise get(1) throws IndexOutOfBoundsException.
	 */
	public static String getProductPrice(String productIdentifier){
		return productMap.get(productIdentifier).get(1);
	}
	
	public static String getProductName(String productIdentifier){
		return productMap.get(productIdentifier).get(0);
	}
	public static int getProductCoinNum(String productIdentifier){
		JSONObject productInfo = getProductInfo(productIdentifier);

		return 0;
	}
	
	public static int getProductAmount(String productIdentifier){
		JSONObject productInfo = getProductInfo(productIdentifier);
		return 0;
	}
	
	public static String getProductGid(String productIdentifier){
		JSONObject productInfo = getProductInfo(productIdentifier);
		return "";
	}
	
	public static String getProductDXSMSKey(String productIdentifier){
		JSONObject productInfo = getProductInfo(productIdentifier);
		return "";
	}
	
	public static String getProductCMGCSMSKey(String productIdentifier){
		JSONObject productInfo = getProductInfo(productIdentifier);
		return "";
	}
	
	/**
	 * Key selects the scheme: DXSMSKey returns immediately with a sum, while every other key falls
	 * through to the comma check and then has the product id appended.
	 */
	public static String getProductInfoByKey(String productIdentifier, String Key){
		String result = "";
		if (Key.equals("CMMMSMSKey")) {
			result = "YOUR_CMMM_APP_ID"; 
		}else if (Key.equals("DXSMSKey")) {
			// 电信计费代码 = 基数 + 商品编号
			int base = 5162738;
			// A non-numeric id throws NumberFormatException here.
			int productNumber = Integer.parseInt(productIdentifier);
			result = Integer.toString(base + productNumber);
			return result;
		}else if(Key.equals("CMGCSMSKey")) {
			result = "0";
		}else {
			result = "140604039080";
		}
		
		// Only keys that match none of the named cases can reach this with a comma. For example,
		// key "a,b" gives "b" when the current adapter type is 0 and "a" otherwise, followed by
		// the id.
		if(Key.contains(",")) {
			String[] key_array = Key.split(",");
			if (IAPWrapper.getIAPInterface().getIAPType() == 0)
				result = key_array[1];
			else
				result = key_array[0];
		} 
		// For CMGCSMSKey and product "12", this gives "0" + "12" = "012".
		result += productIdentifier;
		
		return result;
	}
}
