/*
 * Holds a log tag, optional correlation and support identifiers, and lazily created string extras;
 * the static strings name keys for level, message, correlation code, support code and log context.
 */
package com.evmemex.mobile.common.logging;

import java.util.HashMap;
import java.util.Map;

public class LogInfo {
	
	public static String LEVEL = "level";
	public static String MESSAGE = "message";
	public static String CORRELATION_CODE = "correlationCode";
	public static String SUPPORT_CODE = "supportCode";
	public static String LOG_CONTEXT = "logContext";
	
	public String tag;
	public String correlationID;
	public String supportID;
	public Map<String, String> extras;
	
	public LogInfo(String tag) {
		this(tag, null, null);
	}
	
	public LogInfo(String tag, String correlationID, String supportID) {
		this.tag = tag;
		this.correlationID = correlationID;
		this.supportID = supportID;
	}
	
	public void addExtra(String key, String value) {
		
		// extras stays null until the first addExtra, so code that reads it must allow for null.
		if(this.extras == null) {
			this.extras = new HashMap<String, String>();
		}
		
		this.extras.put(key, value);
	}
}
