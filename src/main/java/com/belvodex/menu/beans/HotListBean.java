/*
 * Carries a list of DishBean entries with an int status and a statusmsg string; DishListBean
 * inherits all three properties and their accessors.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

public class HotListBean implements BaseType
{
    
    /**
     * Stays null unless set; getDishesinfolist returns this same list, not a copy.
     */
    private List<DishBean> dishesinfolist;
    private int status;
    private String statusmsg;
    
    public List<DishBean> getDishesinfolist()
    {
        return dishesinfolist;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public String getStatusmsg()
    {
        return statusmsg;
    }
    
    public void setDishesinfolist(List<DishBean> dishesinfolist)
    {
        this.dishesinfolist = dishesinfolist;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public void setStatusmsg(String statusmsg)
    {
        this.statusmsg = statusmsg;
    }
    
}
