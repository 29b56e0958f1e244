/*
 * Holds one theme by thumb, name, type and status. equals and hashCode use the same four fields,
 * strings compared null-safely, so a theme rebuilt from the same values matches an existing one.
 */
package app.model;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * ThemeObj class represents a Java POJO for storing the information of a theme.
 * It contains fields for the theme's thumbnail, name, type, and status.
 */
public final class ThemeObj {
    public String thumb;
    public String name;
    public int type;
    public boolean status;

    public ThemeObj(String thumb, String name, int type, boolean status) {
        this.thumb = thumb;
        this.name = name;
        this.type = type;
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("ThemeObj(thumb=");
        p.append(this.thumb);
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
        // Null strings count as 0 and each earlier total is multiplied by 31. Example: both
        // strings null, type 2, status false gives 2, then 62, then 62.
        String str = this.thumb;
        int i = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.name;
        int hashCode = (((i + (str2 != null ? str2.hashCode() : 0)) * 31) + this.type) * 31;
        boolean z = this.status;
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        // A shared reference returns true at once; a null or foreign other fails instanceof and
        // returns false.
        if (this != other) {
            if (!(other instanceof ThemeObj)) {
                return false;
            }
            ThemeObj themeObj = (ThemeObj) other;
            if ((!Intrinsics.areEqual(this.thumb, themeObj.thumb)) || !Intrinsics.areEqual(this.name, themeObj.name) || this.type != themeObj.type || this.status != themeObj.status) {
                return false;
            }
        }
        return true;
    }
}
