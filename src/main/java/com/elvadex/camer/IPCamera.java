/*
 * Contract for driving IP cameras by device id: lifecycle, streaming, state, Wi-Fi setup and
 * password change, with T as the Wi-Fi record type.
 */
package com.elvadex.camer;

import java.util.List;

public interface IPCamera<T> {

	int init();
	int unInit();
	int startIpcamStream(String did);
	int stopIpcamStream(String did);
	int start(String did, String user, String pwd, boolean isSub);
	int stop(String did);

	int getDevcieState(String did);
	List<T> getWifiList(String did);
	int setWifiInfo(String did, String apName, String apSecurity, byte password_length, byte mode);
	int editPassword(String did, String oldsPwd, String newPwd);
	T getCurWiFi(String did);
	boolean getWiFiSettingSupported(String did);

}
