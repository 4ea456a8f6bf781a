/*
 * Bean holding a camera name, which can be changed, and an index, which is only read.
 */
package com.belvodex.menu.common.camera;

public final class CameraConfig {
	private String name;
	private int index;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getIndex() {
		return this.index;
	}
}
