package com.mobile.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mobile.connect.exception.PWException;

import org.junit.function.ThrowingRunnable;

/** Asserts that a call fails with the SDK error of the given code. */
public final class Errors {

    /**
     * Thirty-two characters long. getProvider rejects a token of a different length with 1001.
     */
    public static final String PROFILE_TOKEN = "0123456789abcdef0123456789abcdef";

    public static void assertError(int code, ThrowingRunnable call) {
        PWException e = assertThrows(PWException.class, call);
        // Compares the SDK code, not the message.
        assertEquals(code, e.getError().getErrorCode());
    }

    private Errors() {
    }
}
