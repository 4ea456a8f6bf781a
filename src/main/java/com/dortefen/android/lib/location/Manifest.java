package com.dortefen.android.lib.location;

/**
 * Empty outer class; the permission names are held in Manifest$permission.
 */
public final class Manifest {
}
