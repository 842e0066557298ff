/*
 * Thrown when provider methods run before the provider is initialized.
 */
package com.mobile.connect.exception;

public class PWProviderNotInitializedException extends PWException {

    public PWProviderNotInitializedException() {
        super(PWError._getInitError());
    }
}
