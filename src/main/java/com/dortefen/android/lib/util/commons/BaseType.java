package com.dortefen.android.lib.util.commons;

/**
 * Base type of what the JSON parsers build and the HTTP client returns: the beans and responses.
 */
public interface BaseType {
}
