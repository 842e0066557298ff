package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Capture method specifies how card data is obtained.
 */
public enum PWCaptureMethod implements Parcelable {

    /**
     * The Parcel form stores the ordinal, so reordering these constants or inserting one in the
     * middle changes how parcels already written are read back.
     */
    PWUnknownCaptureMethod(""), PWManualEntry("manual");

    private PWCaptureMethod(String identifier) {
        this._identifier = identifier;
    }

    private String _identifier;
    
    /**
     * Returns the identifier for this capture method.
     */
    public String getIdentifier() {
        return this._identifier;
    }

    /**
     * Returns the capture method for the given identifier, or PWUnknownCaptureMethod if none matches.
     */
    public static PWCaptureMethod getByIdentifier(String identifier) {
        // An identifier that is null or unknown falls back to PWUnknownCaptureMethod and never
        // returns null. An empty string also maps to that constant.
        for(PWCaptureMethod c : PWCaptureMethod.values()) {
            if(c.getIdentifier().equals(identifier)){
                return c;
            }
        }
        return PWUnknownCaptureMethod;
    }

    // MARK: - Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<PWCaptureMethod> CREATOR = new Creator<PWCaptureMethod>() {
        @Override
        public PWCaptureMethod createFromParcel(Parcel in) {
            // An ordinal out of range throws ArrayIndexOutOfBoundsException.
            return PWCaptureMethod.values()[in.readInt()];
        }

        @Override
        public PWCaptureMethod[] newArray(int size) {
            return new PWCaptureMethod[size];
        }
    };

}
