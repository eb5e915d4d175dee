/*
 * Parcelable and Serializable holder for a one-byte flag and an optional string. Each public
 * constructor sets only one field and leaves the other at 0 or null. The parcel form writes the
 * byte and then the string, and the private constructor reads them back in the same order. isFlag
 * is true only when the byte is 1.
 */
package com.qiyukf.nimlib.ipc.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class FlaggedText implements Parcelable, Serializable {

    public static final Creator<FlaggedText> CREATOR = new Creator<FlaggedText>() {
        @Override
        public FlaggedText createFromParcel(Parcel in) {
            return new FlaggedText(in);
        }

        @Override
        public FlaggedText[] newArray(int size) {
            return new FlaggedText[size];
        }
    };
    private byte flag;
    private String text;

    public FlaggedText(boolean flag) {
        this.flag = (byte) (flag ? 1 : 0);
    }

    public FlaggedText(String text) {
        this.text = text;
    }

    private FlaggedText(Parcel in) {
        flag = in.readByte();
        text = in.readString();
    }

    public boolean isFlag() {
        return flag == 1;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(flag);
        dest.writeString(text);
    }
}
