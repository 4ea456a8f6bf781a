package com.dortefen.android.lib.util.commons;

/**
 * A request to the server failed: no connection, an error status or a bad answer. The message is
 * meant for display; the content, when known, is the body the server sent.
 */
public class ServiceException extends Exception {

    private final String content;

    public ServiceException(String message) {
        this(message, null);
    }

    public ServiceException(String message, String content) {
        super(message);
        this.content = content;
    }

    /** The body the server sent with the error, or null. */
    public String getContent() {
        return content;
    }

    /** This exception, for a throw statement. */
    public Throwable toThrowable() {
        return this;
    }
}
