package com.ralbebex.damini.beans;

/**
 * The device as the server knows it: sent with its device id, returned with the server's id.
 */
public class User {

	private String deviceId;
	private String id;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
