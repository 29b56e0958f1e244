/*
 * Lists the device's music tracks from MediaStore and returns one chosen track to the caller.
 * onCreate reads every audio row flagged as music into SlideSettings objects, re-sorts them by
 * case-insensitive title with this class's own compare, and hands the same list to a SongAdapter
 * shown in a vertical RecyclerView. The choose button depends on showTrimDialog, and selectedIndex
 * picks the track whose path and title go back as the activity result. A result that arrives for
 * request code 1 is passed on to this activity's caller.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.SpaceItemDecoration;
import app.editor.ui.SongAdapter;
import app.model.SlideSettings;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class SongGalleryActivity extends AppCompatActivity implements Comparator<SlideSettings>, SongAdapter.SongAdapterListener, SongAdapter.SongSelectListener, View.OnClickListener {

    /**
     * Shared with the adapter after onCreate, so selectedIndex indexes the rows the adapter shows.
     */
    public ArrayList<SlideSettings> songList = new ArrayList<>();
    /**
     * Position in songList of the track that Use Original returns; it starts at 0.
     */
    public int selectedIndex;
    /**
     * Starts false; while false, the choose button only shows a toast and no dialog.
     */
    public boolean showTrimDialog;
    public SongAdapter songAdapter;
    /**
     * Lazily created map from view id to the view found for it, filled by viewFromCache.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actty_song_gallery);
        // pobieranie listy utworów muzycznych
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!= 0", null, "title ASC");
        ArrayList<SlideSettings> songs = new ArrayList<>();
        // A null cursor or an empty result leaves songs empty, so the list shows no rows.
        if (cursor != null && cursor.moveToFirst()) {
            int titleColumnIndex = cursor.getColumnIndex("title");
            int idColumnIndex = cursor.getColumnIndex("_id");
            int artistColumnIndex = cursor.getColumnIndex("artist");
            int durationColumnIndex = cursor.getColumnIndex("duration");
            // The _data column holds the file path that is later returned as STRING_PATH_SONG.
            int dataColumnIndex = cursor.getColumnIndex("_data");
            do {
                long songID = cursor.getLong(idColumnIndex);
                String songTitle = cursor.getString(titleColumnIndex);
                String songArtist = cursor.getString(artistColumnIndex);
                int songDuration = cursor.getInt(durationColumnIndex);
                String songData = cursor.getString(dataColumnIndex);
                // The arguments go in the order id, path, title, duration, artist, which is not
                // the order the columns are read in.
                songs.add(new SlideSettings(songID, songData, songTitle, songDuration, songArtist));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Sorting needs at least two entries; because compare ignores case, "apple" lands before
        // "Banana".
        if (songs.size() > 1) {
            Collections.sort(songs, this);
        }
        this.songList = songs;
        RecyclerView songRecycler = (RecyclerView) viewFromCache(R.id.rc_song);
        // układ pionowy
        songRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) viewFromCache(R.id.rc_song)).addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._8sdp)));
        this.songAdapter = new SongAdapter(this, this);
        // Assigns the reference, so the adapter and songList are one list object.
        songAdapter.songs = this.songList;
        
        songAdapter.notifyDataSetChanged();

        ((RecyclerView) viewFromCache(R.id.rc_song)).setAdapter(songAdapter);
        songAdapter.selectListener = this;
        
        ((ImageView) viewFromCache(R.id.img_back_song_gallery)).setOnClickListener(this);
        ((ImageView) viewFromCache(R.id.img_choose_song)).setOnClickListener(this);
        
    }

    /**
     * Looks each id up with findViewById once and reuses the result. An id that finds nothing
     * stores null, and because get then returns null, the search runs again on the next call.
     */
    public View viewFromCache(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    @Override
    public int compare(SlideSettings first, SlideSettings second) {
        // Orders by lowercased title. For example, "zebra" against "Alpha" compares "zebra" with
        // "alpha", returns a positive value and puts Alpha first.
        return first.title.toLowerCase().compareTo(second.title.toLowerCase());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK is handled. The path and name are written back onto
        // the received intent, which is returned as this activity's result before the screen
        // closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = intent.getStringExtra("STRING_PATH_SONG");
            String name = intent.getStringExtra("STRING_SONG_NAME");
            intent.putExtra("STRING_PATH_SONG", path);
            intent.putExtra("STRING_SONG_NAME", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_song_gallery:
                // Closing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                return;
            case R.id.img_choose_song:
                if (showTrimDialog) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setMessage("Do you want to trim this audio or Use original audio?");
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Use Original", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // MyCreationActivity is only the component of a result intent; nothing
                            // is started here.
                            Intent intent = new Intent(SongGalleryActivity.this, MyCreationActivity.class);
                            // songList is read at selectedIndex when the button is pressed, not
                            // when the dialog was built.
                            intent.putExtra("STRING_PATH_SONG", SongGalleryActivity.this.songList.get(SongGalleryActivity.this.selectedIndex).path);
                            intent.putExtra("STRING_SONG_NAME", SongGalleryActivity.this.songList.get(SongGalleryActivity.this.selectedIndex).title);
                            SongGalleryActivity.this.setResult(RESULT_OK, intent);
                            SongGalleryActivity.this.finish();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "I Want To TRIM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Trimming only closes the dialog; the gallery stays open and no
                            // result is set.
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getBaseContext(), "Please select a song", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                return;
        }
    }
}
