/*
 * Holds one transition choice by thumb, asset path, resFragment, name, type and status. equals
 * compares all six fields, strings through the null-safe Intrinsics.areEqual, and hashCode mixes
 * the same six, so equal transitions hash alike. Changing any field while the object is a hash key
 * strands it under its old hash.
 */
package app.model;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a transition object, encapsulating the asset path, resource ID, and name
 * of a video transition effect.
 */
public final class TransitionObj {

    public String thumb;
    public String path;
    public int resFragment;
    public String name;
    public int type;
    public boolean status;

    public TransitionObj(String thumb, String path, int resFragment, String name, int type, boolean status) {
        this.thumb = thumb;
        this.path = path;
        this.resFragment = resFragment;
        this.name = name;
        this.type = type;
        this.status = status;
    }

    @Override
    public int hashCode() {
        // Fields enter in declaration order, each earlier total multiplied by 31 and nulls taken
        // as 0. Example: all strings null, resFragment 0, type 1, status false gives 31.
        String str = this.thumb;
        int i = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.path;
        int hashCode = (((((i + (str2 != null ? str2.hashCode() : 0)) * 31) + this.resFragment) * 31) +
                (this.name != null ? this.name.hashCode() : 0)) * 31;
        int i2 = this.type;
        int hashCode2 = (hashCode + i2) * 31;
        boolean z = this.status;
        return hashCode2 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("TransitionObj(thumb=");
        p.append(thumb);
        p.append(", path=");
        p.append(path);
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
            if (!(other instanceof TransitionObj)) {
                return false;
            }
            TransitionObj obj = (TransitionObj) other;
            // Two nulls in the same string field count as equal; a null on one side only does not.
            if ((!Intrinsics.areEqual(this.thumb, obj.thumb)) || !Intrinsics.areEqual(this.path, obj.path) || this.resFragment != obj.resFragment || !Intrinsics.areEqual(this.name, obj.name) || this.type != obj.type || this.status != obj.status) {
                return false;
            }
        }
        return true;
    }
}
