/*
 * Extends IPCamera with pan/tilt moves, video mode selection and two negative error codes.
 */
package com.elvadex.camer;

public interface IPCameraPTZ<T> extends IPCamera<T> {

	final int RES_ERROR1 = -1;
	final int RES_ERROR2 = -2;

	int up(String did);
	int down(String did);
	int left(String did);
	int right(String did);
	int commandSetVideoModeReq(String did, byte videoMode);
}
