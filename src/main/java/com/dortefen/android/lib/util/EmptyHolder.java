/*
 * Declares a final class that has no members.
 */
package com.dortefen.android.lib.util;

public final class EmptyHolder {

}
