/*
 * Final class with only a public no-argument constructor; holds no state.
 */
package com.belvodex.menu;

public final class EmptyHolder {
    public EmptyHolder() {
        super();
    }
}
