package com.evvolia.constants;

/**
 * MrBadukiTest listens on this host and port to catch each log request.
 */
public interface SettingApp {
	// the bill log server, on this machine
	String BILL_LOG_URL = "http://127.0.0.1:8148/billlog";
}
