/*
 * Receives an action name and its data from a bridge action's handle step.
 */
package com.belvodex.menu.business.bridge;

public interface BridgeCallback {
    boolean onAction(String action, Object data);
}
