package app.audio.cutter;

public class Song {

    @b.d.d.u.b_2("ID")
    public Integer songId;

    @b.d.d.u.b_2("Title")
    public String title;

    @b.d.d.u.b_2("Category")
    public String category;

    @b.d.d.u.b_2("Audio")
    public String audio;

    @b.d.d.u.b_2("Index Number")
    public Integer indexNumber;

    @b.d.d.u.b_2("Views")
    public Integer views;

    @b.d.d.u.b_2("Like")
    public Integer likes;
}
