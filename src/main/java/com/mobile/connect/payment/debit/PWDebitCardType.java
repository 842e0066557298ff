/*
 * Defines debit card types, each with a string identifier. getByIdentifier maps a stored
 * identifier back to its constant and returns null when none matches, including for null.
 */
package com.mobile.connect.payment.debit;

public enum PWDebitCardType {
    MAESTRO("maestro");

    private String _identifier;

    private PWDebitCardType(String identifier) {
        this._identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }

    public static PWDebitCardType getByIdentifier(String identifier) {
        for (PWDebitCardType c : values()) {
            if (c.getIdentifier().equals(identifier)) {
                return c;
            }
        }
        return null;
    }
}
