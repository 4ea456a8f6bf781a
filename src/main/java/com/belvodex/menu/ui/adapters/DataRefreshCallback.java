/*
 * A one-method callback interface: implementers define refresh(), which takes and returns nothing.
 */
package com.belvodex.menu.ui.adapters;

public interface DataRefreshCallback
{

    public abstract void refresh();
}
