/*
 * Common type for stored accounts; it adds nothing beyond Parcelable.
 */
package com.mobile.connect.payment;

import android.os.Parcelable;

public interface PWAccount extends Parcelable {
}
