/*
 * A callback type with no arguments and no result; implementers put the action in run.
 */
package com.belvodex.menu.business;

public interface ActionCallback {

	void run();

}
