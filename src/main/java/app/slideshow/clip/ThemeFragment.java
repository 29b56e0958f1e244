/*
 * Shows a horizontal list of nine themes and marks the one whose type id equals selectedThemeId.
 * onCreate builds the ThemeObj list from thumbnail asset paths and localized names, all
 * unselected. onViewCreated searches that list for selectedThemeId, stores the position in
 * selectedIndex, flags that item in a new ThemeAdapter, and attaches the adapter with item
 * spacing. Views found by id are memoized in viewCache, which onDestroyView empties so a recreated
 * view is looked up again.
 */
package app.slideshow.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.ThemeAdapter;
import app.model.ThemeObj;
import app.decoration.SpaceItemDecoration;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ThemeFragment extends Fragment implements ThemeAdapter.ThemeSelectListener {
    /**
     * Raw map from an Integer view id to its View. findCachedView fills it, and onDestroyView
     * clears it.
     */
    public HashMap viewCache;
    public Callback callback;
    public ArrayList<ImageSlideObj> slideObjects = new ArrayList<>();
    public SlideShowActivity slideShowActivity;
    public ThemeAdapter themeAdapter;
    /**
     * Position of selectedThemeId in themeItems, recomputed on each onViewCreated.
     */
    public int selectedIndex;
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Type id of the selected theme. The default 1 is the first entry built in onCreate, at index
     * 0.
     */
    public int selectedThemeId = 1;
    public ArrayList<ThemeObj> themeItems = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.slideShowActivity = (SlideShowActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getContext is non-null here because onCreate runs after onAttach.
        Context context = getContext();
        ArrayList<ThemeObj> arrayList = new ArrayList<>();
        String noneName = context.getResources().getString(R.string.none);
        // Type ids run 1 to 9 in list order, so each id sits at index id minus 1 while this order
        // holds. Every item starts with status false.
        arrayList.add(new ThemeObj("themes/thumbnails/ic_none.png", noneName, 1, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_05_birthday.png", context.getResources().getString(R.string.birthday), 2, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_02_love.png", context.getResources().getString(R.string.love), 3, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_07_travel.png", context.getResources().getString(R.string.travel), 4, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_06_friend.png", context.getResources().getString(R.string.friend), 5, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_03_wedding.png", context.getResources().getString(R.string.wedding), 6, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_01_summer.png", context.getResources().getString(R.string.summer), 7, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_04_sky.png", context.getResources().getString(R.string.sky), 8, false));
        arrayList.add(new ThemeObj("themes/thumbnails/img_08_vintage.png", context.getResources().getString(R.string.vintage), 9, false));
        this.themeItems = arrayList;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragmt_theme, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Position of the currently selected theme, or -1 if it is not in the list
        int index = -1;
        int position = 0;
        Iterator<ThemeObj> it = this.themeItems.iterator();
        // Linear search: with selectedThemeId 4, the loop passes positions 0 to 2 and stops with
        // index 3. With no match, index stays -1.
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().type == this.selectedThemeId) {
                index = position;
                break;
            } else {
                position++;
            }
        }
        this.selectedIndex = index;
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rc_theme);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findCachedView(R.id.rc_theme)).addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._3sdp)));
        Context context = getContext();
        // The adapter reports theme picks to this fragment as its ThemeSelectListener.
        this.themeAdapter = new ThemeAdapter(context, this.themeItems, this);
        ThemeAdapter themeAdapter2 = this.themeAdapter;
        // selectedIndex is used directly as a list index, so selectedThemeId must be one of 1 to 9
        // when the view is created. The flag is set before setAdapter, so the first bind already
        // shows the selection.
        themeAdapter2.items.get(this.selectedIndex).status = true;
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rc_theme);
        ThemeAdapter themeAdapter3 = this.themeAdapter;
        recyclerView2.setAdapter(themeAdapter3);
    }

    /**
     * Memoized findViewById on the fragment's current view. It returns null without caching when
     * there is no view. An id that is not found is stored as null and searched again on the next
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

    /**
     * Type of the callback field. It declares no methods.
     */
    public interface Callback {
    }
}
