/*
 * Compares objects cast to File by modification time, ordering the later time first, so a sort
 * yields newest to oldest; elements that are not File objects throw ClassCastException.
 */
package app.slideshow.clip;

import java.io.File;
import java.util.Comparator;

// Orders files by last modification time, newest first.
public final class FileDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        Long secondModified = ((File) second).lastModified();
        Long firstModified = ((File) first).lastModified();
        return secondModified == firstModified ? 0 : (secondModified == null ? -1 : (firstModified == null ? 1 : secondModified.compareTo(firstModified)));
    }
}
