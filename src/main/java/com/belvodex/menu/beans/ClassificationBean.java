/*
 * Holds one classification entry as three plain properties: a classification string, an int num
 * and a long id, each with a getter and setter and no validation, and implements BaseType.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class ClassificationBean implements BaseType
{
    
    private String classification;
    private int num;
    private long id;
    
    public String getClassification()
    {
        return classification;
    }
    
    public long getId()
    {
        return id;
    }
    
    public int getNum()
    {
        return num;
    }
    
    public void setClassification(String classification)
    {
        this.classification = classification;
    }
    
    public void setId(long id)
    {
        this.id = id;
    }
    
    public void setNum(int num)
    {
        this.num = num;
    }
    
}
