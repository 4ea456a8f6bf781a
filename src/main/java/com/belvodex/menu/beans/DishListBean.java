/*
 * Adds the boolean iflastpage to the dish list, status and message inherited from HotListBean.
 */
package com.belvodex.menu.beans;

public class DishListBean extends HotListBean
{
    
    private boolean iflastpage;
    
    public boolean isIflastpage()
    {
        return iflastpage;
    }
    
    public void setIflastpage(boolean iflastpage)
    {
        this.iflastpage = iflastpage;
    }
    
}
