/*
 * Holds one filter choice as preview path, thumb, resFragment, name, type and status. equals
 * compares all six fields, strings through the null-safe Intrinsics.areEqual, and hashCode mixes
 * the same six, so equal filters always hash alike.
 */
package app.model;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * FilterObj class represents a Java POJO for storing all information of filters.
 * This class contains fields such as pathPreview, thumb, resFragment, name, type, and status.
 * It is used to model the filter data within the application.
 */
public final class FilterObj {

    public String pathPreview;
    public String thumb;
    public int resFragment;
    public String name;
    public int type;
    public boolean status;

    public FilterObj(String pathPreview, String thumb, int resFragment, String name, int type, boolean status) {
        this.pathPreview = pathPreview;
        this.thumb = thumb;
        this.resFragment = resFragment;
        this.name = name;
        this.type = type;
        this.status = status;
    }

    @Override
    public int hashCode() {
        // Nulls hash as 0, and the running value is multiplied by 31 before each next field is
        // added, in declaration order. Example: all strings null, resFragment 1, type 0, status
        // true gives 1, 31, 961, 29791 and finally 29792.
        String str = this.pathPreview;
        int i = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.thumb;
        int hashCode = (((((i + (str2 != null ? str2.hashCode() : 0)) * 31) + this.resFragment) * 31) +
                (this.name != null ? this.name.hashCode() : 0)) * 31;
        int i2 = this.type;
        int hashCode2 = (hashCode + i2) * 31;
        boolean z = this.status;
        return hashCode2 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; a null string is appended as the text null.
        StringBuilder p = AdUtils.newBuilder("FilterObj(pathPreview=");
        p.append(pathPreview);
        p.append(", thumb=");
        p.append(thumb);
        p.append(", resFragment=");
        p.append(resFragment);
        p.append(", name=");
        p.append(name);
        p.append(", type=");
        p.append(type);
        p.append(", status=");
        p.append(status);
        p.append(")");
        return p.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FilterObj)) {
                return false;
            }
            FilterObj obj = (FilterObj) other;
            // Any single differing field, status alone included, makes the filters unequal; two
            // nulls in the same string field count as equal.
            if ((!Intrinsics.areEqual(this.pathPreview, obj.pathPreview)) || !Intrinsics.areEqual(this.thumb, obj.thumb) || this.resFragment != obj.resFragment || !Intrinsics.areEqual(this.name, obj.name) || this.type != obj.type || this.status != obj.status) {
                return false;}
        }
        return true;
    }
}
