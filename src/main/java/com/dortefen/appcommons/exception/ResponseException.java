/*
 * Exception for an error reported by the server, built with only a message meant for display.
 */
package com.dortefen.appcommons.exception;

import com.dortefen.android.lib.util.commons.ServiceException;

/**
 *
 * @discription 服务器返回出错
 */
public final class ResponseException extends ServiceException {

    public ResponseException(String displayMessage) {
        super(displayMessage);
    }
}
