/*
 * Holds a game mode, a name and an enabled flag. The package constructor keeps mode 0 unless it is
 * given 0, 1 or 2, whereas setMode stores any value.
 */
package com.belvodex.menu.game;

public final class GameConfig {
	private int mode = 0;
	private String name;
	private boolean enabled = true;

	public GameConfig() {
	}

	GameConfig(int mode) {
		// 只接受0、1、2三种模式，其余保持默认值
		if (mode == 0 || mode == 1 || mode == 2) {
			this.mode = mode;
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

}
