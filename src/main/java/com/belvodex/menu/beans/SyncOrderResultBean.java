/*
 * Holds a status and a status message, both as strings. Unlike the list beans, status here is a
 * String, so callers compare text rather than an int.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class SyncOrderResultBean implements BaseType
{
    
    private String status;
    private String statusmsg;
    
    public String getStatus()
    {
        return status;
    }
    
    public String getStatusmsg()
    {
        return statusmsg;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public void setStatusmsg(String statusmsg)
    {
        this.statusmsg = statusmsg;
    }
    
}
