package com.pelterel.yueyou.tongxing.exception;

/**
 * Unchecked, so methods can throw it without declaring it and callers need not catch it.
 */
public class VerifyException extends RuntimeException {

    /**
     * Constructs a new {@code VerifyException} that includes the current stack
     * trace and the specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public VerifyException(String detailMessage) {
        super(detailMessage);
    }
}
