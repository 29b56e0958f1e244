/*
 * Holds one selectable option; locked is not set by the constructor and starts false, and equality
 * is by reference only.
 */
package app.model;

public final class OptionItem {
    public String name;
    public String thumb;
    public String path;
    public boolean status;
    public int type;
    public boolean locked;

    public OptionItem(String name, String thumb, String path, boolean status, int type) {
        this.name = name;
        this.thumb = thumb;
        this.path = path;
        this.status = status;
        this.type = type;
    }
}
