// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): a version parcelable.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzey implements Parcelable {
    public final String version;

    public zzey(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
    }

    public static final Creator<zzey> CREATOR = new Creator<zzey>() {
        @Override
        public zzey createFromParcel(Parcel source) {
            return new zzey(source.readString());
        }

        @Override
        public zzey[] newArray(int size) {
            return new zzey[size];
        }
    };
}
