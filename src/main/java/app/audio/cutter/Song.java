/*
 * Holds one online song record, each field filled by Gson from the JSON key named in its
 * annotation, such as "Index Number".
 */
package app.audio.cutter;

import com.google.gson.annotations.SerializedName;

public class Song {

    @SerializedName("ID")
    public Integer songId;

    @SerializedName("Title")
    public String title;

    @SerializedName("Category")
    public String category;

    @SerializedName("Audio")
    public String audio;

    @SerializedName("Index Number")
    public Integer indexNumber;

    @SerializedName("Views")
    public Integer views;

    @SerializedName("Like")
    public Integer likes;
}
