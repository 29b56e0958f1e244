/*
 * Carries one gallery folder's id for image lookup, display name and thumbnail path.
 */
package app.gallery.selection;

public class FolderInfo {
    public String folderId;
    public String name;
    public String path;

    public FolderInfo(String folderId, String name, String path) {
        this.name = name;
        this.path = path;
        this.folderId = folderId;
    }
}
