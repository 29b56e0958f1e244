/*
 * Builds the sticker picker. onCreate fills six category tabs, the recent list and five fixed
 * category path lists, then creates both adapters with this fragment as their listener.
 * onViewCreated attaches the tab adapter to a six-column grid and the sticker adapter to a
 * five-column grid that starts hidden. The activity cached in onAttach is handed to both adapters
 * and to the grid layout managers. Views found by id are memoized in viewCache, which
 * onDestroyView empties so that the next view hierarchy is searched afresh.
 */
package app.slideshow.clip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.markers.OverlayMarker;
import app.editor.ui.StickerAdapter;
import app.editor.ui.StickerThumbAdapter;
import app.model.StickerTab;
import app.promo.AppPrefs;
import app.util.StringListTypeToken;

import com.google.gson.Gson;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Pair;

public final class StickerFragment extends Fragment implements StickerAdapter.StickerHost, StickerThumbAdapter.ThumbHost {
    /**
     * Raw map from an Integer view id to the View found for it. findCachedView creates it on first
     * use, and onDestroyView clears it.
     */
    public HashMap viewCache;
    /**
     * Asset-relative sticker paths per category. onCreate replaces each list with a fresh 20-entry
     * list.
     */
    public ArrayList<String> birthdayStickers = new ArrayList<>();
    public ArrayList<String> emojiStickers = new ArrayList<>();
    public ArrayList<String> loveStickers = new ArrayList<>();
    /**
     * Adapter for the sticker grid. onCreate builds it with an empty list.
     */
    public StickerAdapter stickerListAdapter;
    public OverlayMarker stickerMenu;
    /**
     * Paths for the recent tab. They are loaded from preferences in onCreate, with a built-in
     * 20-path list as the fallback.
     */
    public ArrayList<String> recentStickers = new ArrayList<>();
    public ArrayList<String> summerStickers = new ArrayList<>();
    public SlideShowActivity slideShowActivity;
    public ArrayList<String> textStickers = new ArrayList<>();
    public StickerThumbAdapter thumbAdapter;
    /**
     * One StickerTab per category tab, each holding a pair of drawables.
     */
    public ArrayList<StickerTab> stickerItems = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SlideShowActivity is kept; any other context leaves the field null.
        if (context instanceof SlideShowActivity) {
            this.slideShowActivity = (SlideShowActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Clearing first means a repeated onCreate still leaves exactly six tabs instead of
        // appending another six.
        this.stickerItems.clear();
        ArrayList<StickerTab> arrayList = this.stickerItems;
        // Six tabs, each built from two drawables whose names mark a normal state and a clicked
        // state.
        StickerTab[] stickerArr = {new StickerTab(R.drawable.z_sticker_recent_normal, R.drawable.z_sticker_recent_click), new StickerTab(R.drawable.z_sticker_emol, R.drawable.z_sticker_cfdflick), new StickerTab(R.drawable.z_sticker_summer_normal, R.drawable.z_sticker_summer_click), new StickerTab(R.drawable.z_sticker_love_normal, R.drawable.z_sticker_love_cldfdick), new StickerTab(R.drawable.z_sticker_text_normal, R.drawable.z_sticker_text_click), new StickerTab(R.drawable.z_sticirthday_normal, R.drawable.z_stdfdicker_bilick)};
        arrayList.addAll(Arrays.asList(stickerArr));
        StickerThumbAdapter stickerThumbAdapter = new StickerThumbAdapter(this.slideShowActivity, this.stickerItems);
        this.thumbAdapter = stickerThumbAdapter;
        // Tab taps come back to this fragment through the ThumbHost interface.
        stickerThumbAdapter.listener = this;
        SharedPreferences sharedPreferences = AppPrefs.preferences;
        Pair<String, String> recentListKey = AppPrefs.recentListKey;
        // The pair holds the preference key first and the default value second.
        String string = sharedPreferences.getString(recentListKey.getFirst(), recentListKey.getSecond());
        ArrayList recentList = new ArrayList();
        // An empty stored value selects the built-in list: five paths each from the emoji, summer,
        // love and text folders, 20 in all.
        if ("".equals(string)) {
            // Default recent stickers when none have been saved yet
            String[] defaultPaths = {"stickers/emoji/ic_01.png", "stickers/emoji/ic_02.png", "stickers/emoji/ic_03.png", "stickers/emoji/ic_04.png", "stickers/emoji/ic_05.png", "stickers/summer/ic_06.png", "stickers/summer/ic_07.png", "stickers/summer/ic_08.png", "stickers/summer/ic_09.png", "stickers/summer/ic_10.png", "stickers/love/ic_11.png", "stickers/love/ic_12.png", "stickers/love/ic_13.png", "stickers/love/ic_14.png", "stickers/love/ic_15.png", "stickers/text/ic_16.png", "stickers/text/ic_17.png", "stickers/text/ic_18.png", "stickers/text/ic_19.png", "stickers/text/ic_20.png"};
            recentList.addAll(Arrays.asList(defaultPaths));
        } else {
            // Otherwise the string is parsed as a JSON list of strings through the type token, and
            // the result is cast straight to ArrayList.
            Object parsed = new Gson().fromJson(string, new StringListTypeToken().getType());
            recentList = (ArrayList) parsed;
        }
        this.recentStickers = recentList;
        // Each category list holds ic_01 to ic_20 from its own folder and is rebuilt on every
        // onCreate.
        ArrayList<String> emojiList = new ArrayList<>();
        String[] emojiPaths = {"stickers/emoji/ic_01.png", "stickers/emoji/ic_02.png", "stickers/emoji/ic_03.png", "stickers/emoji/ic_04.png", "stickers/emoji/ic_05.png", "stickers/emoji/ic_06.png", "stickers/emoji/ic_07.png", "stickers/emoji/ic_08.png", "stickers/emoji/ic_09.png", "stickers/emoji/ic_10.png", "stickers/emoji/ic_11.png", "stickers/emoji/ic_12.png", "stickers/emoji/ic_13.png", "stickers/emoji/ic_14.png", "stickers/emoji/ic_15.png", "stickers/emoji/ic_16.png", "stickers/emoji/ic_17.png", "stickers/emoji/ic_18.png", "stickers/emoji/ic_19.png", "stickers/emoji/ic_20.png"};
        emojiList.addAll(Arrays.asList(emojiPaths));
        this.emojiStickers = emojiList;
        ArrayList<String> summerList = new ArrayList<>();
        String[] summerPaths = {"stickers/summer/ic_01.png", "stickers/summer/ic_02.png", "stickers/summer/ic_03.png", "stickers/summer/ic_04.png", "stickers/summer/ic_05.png", "stickers/summer/ic_06.png", "stickers/summer/ic_07.png", "stickers/summer/ic_08.png", "stickers/summer/ic_09.png", "stickers/summer/ic_10.png", "stickers/summer/ic_11.png", "stickers/summer/ic_12.png", "stickers/summer/ic_13.png", "stickers/summer/ic_14.png", "stickers/summer/ic_15.png", "stickers/summer/ic_16.png", "stickers/summer/ic_17.png", "stickers/summer/ic_18.png", "stickers/summer/ic_19.png", "stickers/summer/ic_20.png"};
        summerList.addAll(Arrays.asList(summerPaths));
        this.summerStickers = summerList;
        ArrayList<String> loveList = new ArrayList<>();
        String[] lovePaths = {"stickers/love/ic_01.png", "stickers/love/ic_02.png", "stickers/love/ic_03.png", "stickers/love/ic_04.png", "stickers/love/ic_05.png", "stickers/love/ic_06.png", "stickers/love/ic_07.png", "stickers/love/ic_08.png", "stickers/love/ic_09.png", "stickers/love/ic_10.png", "stickers/love/ic_11.png", "stickers/love/ic_12.png", "stickers/love/ic_13.png", "stickers/love/ic_14.png", "stickers/love/ic_15.png", "stickers/love/ic_16.png", "stickers/love/ic_17.png", "stickers/love/ic_18.png", "stickers/love/ic_19.png", "stickers/love/ic_20.png"};
        loveList.addAll(Arrays.asList(lovePaths));
        this.loveStickers = loveList;
        ArrayList<String> textList = new ArrayList<>();
        String[] textPaths = {"stickers/text/ic_01.png", "stickers/text/ic_02.png", "stickers/text/ic_03.png", "stickers/text/ic_04.png", "stickers/text/ic_05.png", "stickers/text/ic_06.png", "stickers/text/ic_07.png", "stickers/text/ic_08.png", "stickers/text/ic_09.png", "stickers/text/ic_10.png", "stickers/text/ic_11.png", "stickers/text/ic_12.png", "stickers/text/ic_13.png", "stickers/text/ic_14.png", "stickers/text/ic_15.png", "stickers/text/ic_16.png", "stickers/text/ic_17.png", "stickers/text/ic_18.png", "stickers/text/ic_19.png", "stickers/text/ic_20.png"};
        textList.addAll(Arrays.asList(textPaths));
        this.textStickers = textList;
        ArrayList<String> birthdayList = new ArrayList<>();
        String[] birthdayPaths = {"stickers/birthday/ic_01.png", "stickers/birthday/ic_02.png", "stickers/birthday/ic_03.png", "stickers/birthday/ic_04.png", "stickers/birthday/ic_05.png", "stickers/birthday/ic_06.png", "stickers/birthday/ic_07.png", "stickers/birthday/ic_08.png", "stickers/birthday/ic_09.png", "stickers/birthday/ic_10.png", "stickers/birthday/ic_11.png", "stickers/birthday/ic_12.png", "stickers/birthday/ic_13.png", "stickers/birthday/ic_14.png", "stickers/birthday/ic_15.png", "stickers/birthday/ic_16.png", "stickers/birthday/ic_17.png", "stickers/birthday/ic_18.png", "stickers/birthday/ic_19.png", "stickers/birthday/ic_20.png"};
        birthdayList.addAll(Arrays.asList(birthdayPaths));
        this.birthdayStickers = birthdayList;
        // StickerHost callbacks from this adapter are delivered to this fragment.
        StickerAdapter stickerAdapter = new StickerAdapter(this.slideShowActivity, new ArrayList());
        this.stickerListAdapter = stickerAdapter;
        stickerAdapter.listener = this;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it to the container, which only supplies the
        // layout params.
        return layoutInflater.inflate(R.layout.fragm_sticker, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views keeps findCachedView from handing back views of the destroyed
        // hierarchy after the view is recreated.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView thumbList = (RecyclerView) view.findViewById(R.id.rv_sticker_thumb);
        thumbList.setHasFixedSize(true);
        // With six columns, the six tabs fill exactly one row.
        thumbList.setLayoutManager(new GridLayoutManager(this.slideShowActivity, 6));
        thumbList.setAdapter(this.thumbAdapter);
        // The cache lookup works here because getView already returns the view inflated by
        // onCreateView.
        RecyclerView stickerList = (RecyclerView) findCachedView(R.id.rv_sticker);
        // The sticker grid takes no space until it is made visible.
        stickerList.setVisibility(View.GONE);
        stickerList.setHasFixedSize(true);
        stickerList.setLayoutManager(new GridLayoutManager(this.slideShowActivity, 5));
        stickerList.setAdapter(this.stickerListAdapter);
    }

    /**
     * Returns the view with the given id from the fragment's current view, caching each lookup.
     * When the fragment has no view it returns null and caches nothing. An id that is not found
     * stores null, and because a null entry counts as a miss, that id is searched again on every
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
