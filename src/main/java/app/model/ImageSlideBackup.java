package app.model;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a backup state of an image slide, including its index and the slide object.
 * This class is used to store and restore the state of an image slide.
 */
public final class ImageSlideBackup {
    /**
     * Two backups with the same index and slide have the same hashCode, but equals still treats
     * them as different objects.
     */
    public int index;
    public ImageSlideObj imageSlide;

    public ImageSlideBackup(int index, ImageSlideObj imageSlide) {
        this.index = index;
        this.imageSlide = imageSlide;
    }

    @Override
    public int hashCode() {
        // Mixes index with the slide's own hashCode. A null slide adds 0. Example: index=2 with a
        // null slide gives 62.
        int i = this.index * 31;
        ImageSlideObj imageSlideObj = this.imageSlide;
        return i + (imageSlideObj != null ? imageSlideObj.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("ImageSlideBackup(index=");
        p.append(this.index);
        p.append(", imageSlide=");
        p.append(this.imageSlide);
        p.append(")");
        return p.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageSlideBackup) {
                ImageSlideBackup imageSlideBackup = (ImageSlideBackup) other;
                // Two backups are equal when their index and their slide are equal.
                return (this.index == imageSlideBackup.index) && Intrinsics.areEqual(this.imageSlide, imageSlideBackup.imageSlide);
            }
            return false;
        }
        return true;
    }
}
