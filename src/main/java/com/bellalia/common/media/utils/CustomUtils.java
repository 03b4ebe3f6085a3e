/*
 * Integer arithmetic on three numeric strings, where nulls in haveBuy and nowBuy select a simpler
 * formula.
 */
package com.bellalia.common.media.utils;

public class CustomUtils {

	public static int getData(String needBuy , String haveBuy ,String nowBuy){
		if(haveBuy == null && nowBuy != null) {
			return Integer.parseInt(nowBuy) - Integer.parseInt(needBuy);
		} else if(nowBuy == null && haveBuy != null) {
			return Integer.parseInt(needBuy) - Integer.parseInt(haveBuy);
		} else if(nowBuy == null && haveBuy == null) {
			return Integer.parseInt(needBuy);
		}
			// Example: need 10, have 4, now 3 gives 3 - (10 - 4) = -3; a null or non-numeric
			// needBuy throws NumberFormatException.
			return Integer.parseInt(nowBuy) - (Integer.parseInt(needBuy) -Integer.parseInt(haveBuy));
	}	
	
}
