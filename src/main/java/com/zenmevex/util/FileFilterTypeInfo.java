/*
 * Pairs a file-name suffix with an icon resource id, as used by FileFactory.filterType to pick
 * files and their icons. It is Parcelable, so lists of these can travel through Android parcels.
 * writeToParcel and CREATOR must write and read the two fields in the same order.
 */
package com.zenmevex.util;

import android.os.Parcel;
import android.os.Parcelable;

public class FileFilterTypeInfo implements Parcelable {
    private String type = "";
    private int image_ID = 0;

    public FileFilterTypeInfo() {
        super();
    }

    public FileFilterTypeInfo(String type, int image_ID) {
        super();
        this.type = type;
        this.image_ID = image_ID;
    }

    /**
     * Replaces both fields, letting one instance be reused for another suffix.
     */
    public void put(String type, int image_ID) {
        this.type = type;
        this.image_ID = image_ID;
    }

    public String getType() {
        return this.type;
    }

    public int getImage() {
        return this.image_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in createFromParcel below: type first, then the
        // image id.
        dest.writeString(this.type);
        dest.writeInt(this.image_ID);
    }

    public static final Creator<FileFilterTypeInfo> CREATOR = new Creator<FileFilterTypeInfo>() {
        @Override
        public FileFilterTypeInfo createFromParcel(Parcel source) {
            FileFilterTypeInfo file = new FileFilterTypeInfo();
            file.type = source.readString();
            file.image_ID = source.readInt();
            return file;
        }

        @Override
        public FileFilterTypeInfo[] newArray(int size) {
            return null;
        }
    };

}
