/*
 * Groups a list of ClassificationBean entries with an int dishesnum, an int status and a statusmsg
 * string. All four are plain properties whose setters store values unchecked.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

public class ClassificationListBean implements BaseType
{
    
    /**
     * Stays null until setClassificationlist is called; the getter hands back the stored list
     * itself, so changes made through it show up here.
     */
    private List<ClassificationBean> classificationlist;
    private int dishesnum;
    private int status;
    private String statusmsg;
    
    public List<ClassificationBean> getClassificationlist()
    {
        return classificationlist;
    }
    
    public int getDishesnum()
    {
        return dishesnum;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public String getStatusmsg()
    {
        return statusmsg;
    }
    
    public void setClassificationlist(List<ClassificationBean> classificationlist)
    {
        this.classificationlist = classificationlist;
    }
    
    public void setDishesnum(int dishesnum)
    {
        this.dishesnum = dishesnum;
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
