/*
 * Checked exception whose location-and-message constructor just logs them through Log.err.
 */
package com.lanrelio.olqa.common;

import wad2.util.Log;

public class CustomException extends Exception {
	  public CustomException() {
	  }
	  
	  public CustomException(String location, String msg){
			Log.err(msg + "#" + location);
		}
}
