/*
 * Chooses whether ImageStore uses internal app files or external storage.
 */
package com.belvodex.menu.business.imageloader;

public enum StorageLocation
{
    ExternalDisk, InternalDisk;

    private StorageLocation()
    {
    }
}
