/*
 * Kinds of user action that a tracked event is logged under.
 */
package com.dortefen.appcommons.track;

/**
 * 动作类型
 * 
 */
public enum ActionType {
	ACTION_CLICK, // 点击
	ACTION_LONGCLICK, // 长按
	ACTION_DOWN,
	ACTION_UP,
	ACTION_RIGHT,
	ACTION_LEFT,
	ACTION_IN,
	ACTION_OUT
}
