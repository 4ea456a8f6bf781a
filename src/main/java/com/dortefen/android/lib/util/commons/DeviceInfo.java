/*
 * Mutable holder for the device id, model, OS version, app version and network type. Each getter
 * returns what its setter last stored, or null before it is set. The values are stored as given,
 * without checks or formatting.
 */
package com.dortefen.android.lib.util.commons;

/**
 * 设备与客户端信息，由 CommonApplication 启动时收集。
 */
public class DeviceInfo {
	private String deviceId;
	private String model;
	private String osVersion;
	private String version;
	private String networkType;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
}
