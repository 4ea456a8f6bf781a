/*
 * Callbacks for a listener told when adapter content changes, refreshes or is invalidated.
 */
package com.belvodex.menu.ui.adapters;

/**
 * DataSet的更改监听器.
 */
public interface AdapterChangeListener
{
    void onContentChanged(); // $codepro.audit.disable

    void onCacheRefresh(boolean isReset); // $codepro.audit.disable

    void onContentInvalidated(); // $codepro.audit.disable
}
