/*
 * Locate modes that callbacks set on the activity: PromptCallback sets AUTO,
 * RestaurantLocateListener sets CLICK.
 */
package com.belvodex.menu.ui.activitys;

enum LocateMode {
    AUTO, CLICK
}
