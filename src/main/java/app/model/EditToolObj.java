/*
 * Describes one edit tool by thumb, name and type; equality and hashing use exactly these three
 * fields, and a null name is allowed in both.
 */
package app.model;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * edit clip cell
 *
 */
public final class EditToolObj {

    public int thumb;
    public String name;
    public int type;

    public EditToolObj(int thumb, String name, int type) {
        this.thumb = thumb;
        this.name = name;
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Example: thumb 2, null name, type 5 gives (62 + 0) * 31 + 5 = 1927.
        int i = thumb * 31;
        String name = this.name;
        int type = ((i + (name != null ? name.hashCode() : 0)) * 31) + this.type;
        return type;
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("EditToolObj(thumb=");
        p.append(thumb);
        p.append(", name=");
        p.append(name);
        p.append(", type=");
        return AdUtils.appendAndBuild(p, type, ")");
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; a null or another class fails instanceof and
        // returns false.
        if (this != other) {
            if (!(other instanceof EditToolObj)) {
                return false;
            }
            EditToolObj obj = (EditToolObj) other;
            if ((this.thumb != obj.thumb) || !Intrinsics.areEqual(this.name, obj.name)
                    || this.type != obj.type) {
                    return false;
                }
        }
        return true;
    }
}
