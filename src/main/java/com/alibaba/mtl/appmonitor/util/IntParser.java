/*
 * Parses a decimal int, returning 0 when the text is empty, malformed or out of range.
 */
package com.alibaba.mtl.appmonitor.util;

public class IntParser{

	public static int parseIntSafely(String s) {
		if(StringUtils.isNotEmpty(s)){
			int result = 0;
			try{
			    result = Integer.parseInt(s);
			}catch(NumberFormatException e){			
			}
			return result;			
		}

		return 0;
	}
}
