/*
 * A plain LinearLayout subclass with nothing beyond its no-argument constructor.
 */
package com.belvodex.menu.ui.views;

import android.widget.LinearLayout;

public class RestrantDetailLinearlayout extends LinearLayout
{
    protected RestrantDetailLinearlayout()
    {
        super(null);
    }
}
