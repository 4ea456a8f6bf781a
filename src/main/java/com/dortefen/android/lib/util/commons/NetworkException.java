package com.dortefen.android.lib.util.commons;

/**
 * No network is available, so a request was not sent.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
