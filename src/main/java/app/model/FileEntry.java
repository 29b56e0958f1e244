/*
 * Pairs a display name with a File; neither field is checked.
 */
package app.model;

import java.io.File;

public final class FileEntry {
    public String name;
    public File file;

    public FileEntry(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
