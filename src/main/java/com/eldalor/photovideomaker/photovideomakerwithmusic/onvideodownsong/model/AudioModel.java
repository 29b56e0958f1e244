/*
 * Holds one audio item's metadata and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same sequence and with
 * the same types, because a Parcel carries no field names and a mismatch shifts every later read.
 * CREATOR is what the platform calls to rebuild an instance or an array.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioModel implements Parcelable
{
    public static final Creator<AudioModel> CREATOR = new Creator<AudioModel>() {
        public AudioModel createFromParcel(Parcel parcel)
        {
            return new AudioModel(parcel);
        }

        public AudioModel[] newArray(int size)
        {
            // The new array holds only nulls and has length size.
            return new AudioModel[size];
        }
    };
    public String album;
    public String artist;
    public long dateAdded = 0;
    public long duration;
    public String folder;
    public String mimeType;
    public String name;
    public String path;
    public boolean selected;
    public long size;
    public String uri;
    public byte stateFlag;
    public byte selectedFlag;

    public AudioModel()
    {
        // Only this constructor defaults mimeType to an empty string; an instance rebuilt from a
        // Parcel takes whatever string was written, null included.
        mimeType = "";
    }

    public int describeContents()
    {
        // 0 means the parcelled form holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.path);
        parcel.writeString(name);
        parcel.writeString(this.album);
        parcel.writeString(this.artist);
        parcel.writeString(this.folder);
        parcel.writeString(this.uri);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
        // selectedFlag is written and read back unchanged, unlike stateFlag, which is reduced to 0
        // or 1 on reading.
        parcel.writeByte(this.selectedFlag);
        parcel.writeLong(this.duration);
        parcel.writeLong(this.dateAdded);
        parcel.writeByte(this.stateFlag);
        parcel.writeString(this.mimeType);
        parcel.writeLong(this.size);
    }

    public AudioModel(Parcel parcel)
    {
        this.path = parcel.readString();
        name = parcel.readString();
        this.album = parcel.readString();
        this.artist = parcel.readString();
        this.folder = parcel.readString();
        this.uri = parcel.readString();
        boolean isSelected = true;
        // Any nonzero byte reads back as true, so the 1 written for a selected item yields
        // selected = true.
        if (parcel.readByte() == 0)
        {
            isSelected = false;
        }
        this.selected = isSelected;
        this.selectedFlag = parcel.readByte();
        this.duration = parcel.readLong();
        this.dateAdded = parcel.readLong();
        // The byte is normalised, so a stored 5 reads back as 1.
        this.stateFlag = (byte) (parcel.readByte() == 0 ? 0 : 1);
        this.mimeType = parcel.readString();
        // Read in the same order as writeToParcel writes
        this.size = parcel.readLong();
    }
}
