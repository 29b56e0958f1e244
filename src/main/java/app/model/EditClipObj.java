/*
 * Holds one editing option as a thumb, a thumbClick, a name, a type and a status flag, all public
 * and mutable. equals and hashCode use exactly these five fields, so two instances built from the
 * same values match in lookups. Changing a field while an instance sits in a hash-based collection
 * leaves it filed under its old hash.
 */
package app.model;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a tool for editing operations, containing properties like thumbnail, name, and type.
 * This class is used to encapsulate individual editing options within the application's UI.
 */
public final class EditClipObj {
    public int thumb;
    public int thumbClick;
    public String name;
    public int type;
    public boolean status;

    public EditClipObj(int thumb, int thumbClick, String name, int type, boolean status) {
        this.thumb = thumb;
        this.thumbClick = thumbClick;
        this.name = name;
        this.type = type;
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("EditCLipObj(thumb=");
        p.append(this.thumb);
        p.append(", thumbClick=");
        p.append(this.thumbClick);
        p.append(", name=");
        p.append(this.name);
        p.append(", type=");
        p.append(this.type);
        p.append(", status=");
        p.append(this.status);
        p.append(")");
        return p.toString();
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting a null name as 0 and
        // status as 1 or 0. Example: thumb 1, thumbClick 2, null name, type 3, status true gives
        // 1023, then 31716, then 983197.
        int i = ((this.thumb * 31) + this.thumbClick) * 31;
        String name = this.name;
        int hashCode = ((((i + (name != null ? name.hashCode() : 0)) * 31) + this.type) * 31) + (this.status ? 1 : 0);
        return hashCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EditClipObj)) {
                return false;
            }
            EditClipObj obj = (EditClipObj) other;
            if ((this.thumb != obj.thumb) || this.thumbClick != obj.thumbClick
                    || !Intrinsics.areEqual(this.name, obj.name) || this.type != obj.type
                    || this.status != obj.status) {
                    return false;
                }
        }
        return true;
    }
}
