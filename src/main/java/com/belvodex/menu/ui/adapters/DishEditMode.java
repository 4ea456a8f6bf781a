/*
 * Three editing modes a dish list can be in: normal, add and delete.
 */
package com.belvodex.menu.ui.adapters;

public enum DishEditMode
{
  NORMAL,
  ADD,
  DEL;
  
  private DishEditMode() {}
}
