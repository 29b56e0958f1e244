/*
 * Holds a title's text, its Typeface and a transition number. The constructor refuses a null title
 * or typeface, while the setters can later change fields that equals and hashCode both depend on.
 * All three fields take part in equality and hashing.
 */
package app.model;

import android.graphics.Typeface;

import app.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Object TitleTool obj
 *
 */
public final class TitleObject {

    public String title;
    public Typeface typeface;
    public int transition;

    public TitleObject(String title, Typeface typeface, int transition) {
        // Intrinsics.checkNotNullParameter throws a NullPointerException naming the parameter, so
        // the throw null after it is not reached.
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
        if (typeface == null) {
            Intrinsics.checkNotNullParameter(null, "typeface");
            throw null;
        }
        this.title = title;
        this.typeface = typeface;
        this.transition = transition;
    }

    @Override
    public String toString() {
        StringBuilder p = AdUtils.newBuilder("TitleObject(title=");
        p.append(this.title);
        p.append(", typeface=");
        p.append(this.typeface);
        p.append(", transition=");
        return AdUtils.appendAndBuild(p, this.transition, ")");
    }

    @Override
    public int hashCode() {
        String str = this.title;
        // Example: title "a" (hash 97), a typeface hashing to 0 and transition 4 give (97 * 31 +
        // 0) * 31 + 4 = 93221.
        int i = (str != null ? str.hashCode() : 0) * 31;
        Typeface typeface = this.typeface;
        return ((i + (typeface != null ? typeface.hashCode() : 0)) * 31) + this.transition;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TitleObject)) {
                return false;
            }
            TitleObject titleObject = (TitleObject) other;
            if (!Intrinsics.areEqual(this.title, titleObject.title) || !Intrinsics.areEqual(this.typeface, titleObject.typeface)
                    || this.transition != titleObject.transition) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the value as given, null included, with no check; hashCode and equals then treat a
     * null typeface as 0 and as equal only to another null.
     */
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public final void setTransition(int i) {
        this.transition = i;
    }
}
