package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * Lists the device's music tracks sorted by title without regard to case, and serves as its own
 * comparator for that sort. The chosen track's path and title go back to the caller as
 * "STRING_PATH_SONG" and "STRING_SONG_NAME" with result code -1 (RESULT_OK).
 */
public final class SongGalleryActivity extends AppCompatActivity implements Comparator<SlideSettings>, SongAdapter.SongAdapterListener, SongAdapter.SongSelectListener, View.OnClickListener {

    public ArrayList<SlideSettings> songList = new ArrayList<>();
    /**
     * Index into songList that is read when the choice is confirmed. It must be within songList's
     * bounds by then.
     */
    public int selectedIndex;
    /**
     * Only when this is true does the choose button open the trim dialog. Otherwise a "select a
     * song" prompt is shown.
     */
    public boolean showTrimDialog;
    public SongAdapter songAdapter;
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actty_song_gallery);
        // pobieranie listy utworów muzycznych
        Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!= 0", null, "title ASC");
        // If the query returns null or no rows, this list stays empty and the gallery shows no
        // songs.
        ArrayList arrayList = new ArrayList();
        if (query != null && query.moveToFirst()) {
            int columnIndex = query.getColumnIndex("title");
            int columnIndex2 = query.getColumnIndex("_id");
            int columnIndex3 = query.getColumnIndex("artist");
            int columnIndex4 = query.getColumnIndex("duration");
            int dataColumnIndex = query.getColumnIndex("_data");
            int albumNameIndex = query.getColumnIndex("album");
            int albumIdColumnIndex = query.getColumnIndex("album_id");
            do {
                long songID = query.getLong(columnIndex2);
                String songTitle = query.getString(columnIndex);
                String songArtist = query.getString(columnIndex3);
                int songDuration = query.getInt(columnIndex4);
                String songData = query.getString(dataColumnIndex);
                String albumTitle = query.getString(albumNameIndex);
                String albumId = query.getString(albumIdColumnIndex);
                arrayList.add(new SlideSettings(songID, songData, songTitle, songDuration, songArtist));
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        // This sort is needed even though the query asks for "title ASC", because the comparator
        // ignores case. For example, "Banana" sorts before "apple" by plain string order, but
        // "apple" comes first here.
        if (arrayList.size() > 1) {
            Collections.sort(arrayList, this);
        }
        this.songList = arrayList;
        RecyclerView rc_song = (RecyclerView) viewFromCache(R.id.rc_song);
        getBaseContext();
        // układ pionowy
        rc_song.setLayoutManager(new LinearLayoutManager(this, 1, false));
        ((RecyclerView) viewFromCache(R.id.rc_song)).addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._8sdp)));
        this.songAdapter = new SongAdapter(this, this);
        SongAdapter songAdapter = this.songAdapter;
        ArrayList<SlideSettings> arrayList2 = this.songList;
        // The adapter shares this same list instance, so an index chosen in the adapter matches
        // songList.
        songAdapter.songs = arrayList2;
        
        songAdapter.notifyDataSetChanged();

        RecyclerView rc_song2 = (RecyclerView) viewFromCache(R.id.rc_song);
        
        SongAdapter w = this.songAdapter;
        rc_song2.setAdapter(w);
        w.listener2 = this;
        RelativeLayout layout_ads = (RelativeLayout) viewFromCache(R.id.layout_ads);
        
        ((ImageView) viewFromCache(R.id.img_back_song_gallery)).setOnClickListener(this);
        ((ImageView) viewFromCache(R.id.img_choose_song)).setOnClickListener(this);
        
    }

    /**
     * Caches findViewById results by id. A missing view is stored as null, so it is looked up
     * again on every call.
     */
    public View viewFromCache(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    public int compare(SlideSettings slideSettings, SlideSettings slideSettings2) {
        String str = slideSettings.title;
        String lowerCase = str.toLowerCase();
        String str2 = slideSettings2.title;
        String lowerCase2 = str2.toLowerCase();
        return lowerCase.compareTo(lowerCase2);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1 with RESULT_OK. The same intent is returned to the caller, so its song
        // extras pass through.
        if (i == 1 && i2 == -1) {
            String stringExtra = intent.getStringExtra("STRING_PATH_SONG");
            String stringExtra2 = intent.getStringExtra("STRING_SONG_NAME");
            intent.putExtra("STRING_PATH_SONG", stringExtra);
            intent.putExtra("STRING_SONG_NAME", stringExtra2);
            ArrayList<SlideSettings> arrayList = this.songList;
            String str = arrayList.get(this.selectedIndex).path;
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_song_gallery:
                finish();
                return;
            case R.id.img_choose_song:
                if (showTrimDialog) {
                    AlertDialog create = new AlertDialog.Builder(this).create();
                    create.setMessage("Do you want to trim this audio or Use original audio?");
                    // Returns the selected song's path and title as the result without trimming.
                    create.setButton(-2, "Use Original", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(SongGalleryActivity.this, MyCreationActivity.class);
                            intent.putExtra("STRING_PATH_SONG", SongGalleryActivity.this.songList.get(SongGalleryActivity.this.selectedIndex).path);
                            intent.putExtra("STRING_SONG_NAME", SongGalleryActivity.this.songList.get(SongGalleryActivity.this.selectedIndex).title);
                            ArrayList<SlideSettings> arrayList = SongGalleryActivity.this.songList;
                            int index = SongGalleryActivity.this.selectedIndex;
                            String str = arrayList.get(index).path;
                            SongGalleryActivity.this.setResult(-1, intent);
                            SongGalleryActivity.this.finish();
                        }
                    });
                    // Only closes the dialog. No result is set and the activity stays open.
                    create.setButton(-1, "I Want To TRIM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    create.show();
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getBaseContext(), (CharSequence) "Please select a song", 0).show();
                }
                return;
            default:
                return;
        }
    }
}
