/*
 * Describes one image slide: its file path, pixel size and display duration, plus filter,
 * transition, zoom, rotation, layer and audio settings. The constructor fills in the defaults for
 * those settings. copy() builds a new instance through that constructor and then copies the other
 * settings across. Parcelable support carries only the path, size, duration, sort and group
 * indices, the two offsets and the muted flag. Every other field of an unparcelled object keeps
 * its constructor default.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

public final class ImageSlideObj implements Parcelable {

    /**
     * The Android Parcelable contract requires this static field, named CREATOR, to rebuild
     * instances from a Parcel.
     */
    public static final ImageSlideCreator CREATOR = new ImageSlideCreator();

    public int anchorIndex;
    public float alpha;

    public int height;
    public String path;
    public float rotation;
    public String tag;
    public float volume;
    public boolean visible;
    public boolean muted;
    public boolean flipped;
    public int layerIndex;
    public int width;
    public float zoomX;
    public float zoomY;
    public String caption;
    public boolean selected;

    public int colorIndex;
    public float duration;
    public int endOffset;
    public int filterRes;
    public int groupIndex;
    public int sortIndex;
    public float speed;
    public int startOffset;
    public int transitionRes;

    public ImageSlideObj(String path, int width, int height, float duration) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        // New slides start with the normal filter and transition resources, unit zoom, full alpha,
        // visible, rotation 90, and -1 in both offsets and the anchor index.
        this.filterRes = R.raw.fragment_filter_normal;
        this.transitionRes = R.raw.fragment_transition_normal;
        this.zoomX = 1.0f;
        this.zoomY = 1.0f;
        this.startOffset = -1;
        this.endOffset = -1;
        this.anchorIndex = -1;
        this.rotation = 90.0f;
        this.alpha = 1.0f;
        this.visible = true;
    }


    public final int getGroupIndex() {
        return this.groupIndex;
    }

    /**
     * The selected flag is not carried over, so a copy always starts with selected false.
     */
    public final ImageSlideObj copy() {
        ImageSlideObj imageObj = new ImageSlideObj(this.path, this.width, this.height, this.duration);
        imageObj.filterRes = this.filterRes;
        imageObj.transitionRes = this.transitionRes;
        imageObj.zoomX = this.zoomX;
        imageObj.zoomY = this.zoomY;
        imageObj.alpha = this.alpha;
        imageObj.sortIndex = this.sortIndex;
        imageObj.groupIndex = this.groupIndex;
        imageObj.caption = this.caption;
        imageObj.startOffset = this.startOffset;
        imageObj.anchorIndex = this.anchorIndex;
        imageObj.tag = this.tag;
        imageObj.endOffset = this.endOffset;
        imageObj.rotation = this.rotation;
        imageObj.flipped = this.flipped;
        imageObj.volume = this.volume;
        imageObj.speed = this.speed;
        imageObj.visible = this.visible;
        imageObj.colorIndex = this.colorIndex;
        imageObj.muted = this.muted;
        imageObj.layerIndex = this.layerIndex;
        return imageObj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes fields in a fixed order that createFromParcel must read back in the same order.
        parcel.writeString(this.path);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeFloat(this.duration);
        parcel.writeInt(this.sortIndex);
        parcel.writeInt(this.groupIndex);
        parcel.writeInt(this.startOffset);
        parcel.writeInt(this.endOffset);
        // The boolean is stored as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        parcel.writeByte(this.muted ? (byte) 1 : 0);
    }

    public static final class ImageSlideCreator implements Parcelable.Creator<ImageSlideObj> {
        @Override
        public ImageSlideObj createFromParcel(Parcel parcel) {
            // Java evaluates arguments from left to right, so the string, two ints and the float
            // are read in the order they were written.
            ImageSlideObj imageObj = new ImageSlideObj(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readFloat());
            imageObj.sortIndex = parcel.readInt();
            imageObj.groupIndex = parcel.readInt();
            imageObj.startOffset = parcel.readInt();
            imageObj.endOffset = parcel.readInt();
            imageObj.muted = parcel.readByte() != 0;
            return imageObj;
        }

        @Override
        public ImageSlideObj[] newArray(int size) {
            return new ImageSlideObj[size];
        }
    }
}
