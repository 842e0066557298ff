package com.mobile.connect.provider;

/**
 * All possible states a {@link PWTransaction} can be in.
 *
 */
public enum PWTransactionState {

    /**
     * The {@link PWTransaction} is registered but not processed yet.
     */
    INITIALIZED_NOT_PROCESSED,

    /**
     * The {@link PWTransaction} is preauthorized.
     */
    PREAUTHORIZED,

    /**
     * The {@link PWTransaction} was registered and processed without errors.
     */
    COMPLETED_OK,

    /**
     * The {@link PWTransaction} is in an unknown state.
     */
    UNKNOWN
}
