/*
 * Scans MediaStore images in the background, newest first, and groups their paths by bucket id.
 * The first time a bucket appears, its first row is added to a shared album list and that list is
 * published; onProgressUpdate shows the list in the activity's album adapter as the scan proceeds.
 * onPostExecute stores the full map on the activity and sets each album's count and the first
 * album's status. It then fills the image adapter with the first album's list, or shows the
 * no-data view if no album was found. The listener must be a ChooseImageActivity, since both UI
 * callbacks cast it.
 */
package app.media.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.callbacks.ImageLoadCallback;
import app.editor.ui.ImagePickerAdapter;
import app.model.OptionItem;

import kotlin.text.StringsKt;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AlbumLoadTask extends AsyncTask<Void, ArrayList<OptionItem>, HashMap<String, ArrayList<OptionItem>>> {

    public Context context;

    /**
     * Cast to ChooseImageActivity in onProgressUpdate and onPostExecute, so any other
     * ImageLoadCallback fails with ClassCastException.
     */
    public ImageLoadCallback listener;

    public AlbumLoadTask(Context context, ImageLoadCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public HashMap<String, ArrayList<OptionItem>> doInBackground(Void[] params) {
        // Maps each bucket id to one OptionItem per image in that bucket, in query order.
        HashMap map = new HashMap<String, ArrayList<OptionItem>>();
        // Holds one entry per bucket, the first row seen for it, in order of first appearance.
        ArrayList albums = new ArrayList<OptionItem>();
        // The projection order fixes the getString indices below: 0 is bucket id, 1 is display
        // name, 2 is file path. Sorting by datetaken descending makes the first row of each bucket
        // its most recent photo.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id", "bucket_display_name", "_data"}, null, null, "datetaken DESC");
        while (true) {
            // A null cursor ends the loop at once and yields an empty map.
            if (cursor == null) break;
            if (!cursor.moveToNext()) break;
            String idAlbum = cursor.getString(0);
            String nameAlbum = cursor.getString(1);
            String path = cursor.getString(2);
            Intrinsics.checkNotNullExpressionValue(path, "path");
            // The third argument is ignoreCase = false, so only a lower-case ".gif" suffix is
            // skipped; "a.GIF" is kept.
            if (StringsKt.endsWith(path, ".gif", false)) {
                continue;
            }
            Intrinsics.checkNotNullExpressionValue(idAlbum, "idAlbum");
            Intrinsics.checkNotNullExpressionValue(nameAlbum, "nameAlbum");
            OptionItem album = new OptionItem(idAlbum, nameAlbum, path, false, 0);
            // A repeat bucket only grows its list; nothing is published, so progress fires once
            // per new bucket.
            if (map.containsKey(idAlbum)) {
                ArrayList<OptionItem> albumList = (ArrayList) map.get(idAlbum);
                if (albumList != null) {
                    albumList.add(album);
                }
                continue;
            }
            ArrayList<OptionItem> albumList = new ArrayList<OptionItem>();
            albumList.add(album);
            map.put(idAlbum, albumList);
            albums.add(album);
            // Each update wraps the same albums list object. For rows in buckets A, A, B, updates
            // fire after the first A (one album) and after B (two albums).
            publishProgress(new ArrayList[]{albums});
        }
        if (cursor != null) cursor.close();
        return map;
    }

    @Override
    public void onProgressUpdate(ArrayList<OptionItem>[] values) {
        ImageLoadCallback listener = this.listener;
        ArrayList<OptionItem> albums = values[0];
        if (albums == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ((ChooseImageActivity) listener).albumAdapter.albums = albums;
        ((ChooseImageActivity) listener).albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPostExecute(HashMap<String, ArrayList<OptionItem>> map) {
        cancel(true);
        // A null map leaves the activity untouched.
        if (map != null) {
            ChooseImageActivity chooseImageActivity = (ChooseImageActivity) listener;
            chooseImageActivity.albumImages = map;
            // With no albums, the no-data view is shown and the method returns early, but
            // albumImages has already been set to the empty map.
            if (chooseImageActivity.albumAdapter.albums.isEmpty()) {
                TextView textView = (TextViewBold) chooseImageActivity.findViewCached(R.id.tv_no_data);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_no_data");
                textView.setVisibility(View.VISIBLE);
                return;
            }
            ArrayList<OptionItem> items = new ArrayList<OptionItem>();
            Iterator<OptionItem> iterator = chooseImageActivity.albumAdapter.albums.iterator();
            while (iterator.hasNext()) {
                OptionItem album = iterator.next();
                // A missing key throws NullPointerException, aborting the whole update.
                Object objectItem = map.get(album.name);
                if (objectItem == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                ArrayList<OptionItem> photoList = (ArrayList) objectItem;
                // type receives the number of images in the looked-up list, and status marks only
                // the album that lands first in items. With three albums, only the first gets
                // status true.
                album.type = photoList.size();
                if (items.size() == 0) {
                    album.status = true;
                }
                items.add(album);
            }
            // Replaces the adapter's list with the rebuilt one, keeping the same order.
            chooseImageActivity.albumAdapter.albums = items;
            chooseImageActivity.albumAdapter.notifyDataSetChanged();
            ImagePickerAdapter imagePickerAdapter = chooseImageActivity.imageAdapter;
            // Index 0 exists here because an empty album list returned earlier. The first album's
            // images fill the image grid.
            Object objectItem = map.get(chooseImageActivity.albumAdapter.getAlbum(0).name);
            if (objectItem == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(objectItem, "map[albumAdapter.getItem(0).idAlbum]!!");
            imagePickerAdapter.images = (ArrayList) objectItem;
            chooseImageActivity.imageAdapter.notifyDataSetChanged();
            TextView tvNoData = (TextViewBold) chooseImageActivity.findViewCached(R.id.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
            // Hidden once data is shown, so a view made visible earlier does not stay on screen.
            tvNoData.setVisibility(View.GONE);
            return;
        }
    }
}
