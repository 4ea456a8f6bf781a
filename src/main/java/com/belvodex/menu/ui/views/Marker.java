package com.belvodex.menu.ui.views;

/**
 * Declares no methods, so implementing it adds no behaviour of its own.
 */
public abstract interface Marker
{
}
