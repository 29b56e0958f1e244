package app.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Adapter for Tab view.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<Fragment> listFragment;
    /**
     * Parallel to listFragment: pageIds.get(i) is the id passed with the fragment at page i.
     */
    public final ArrayList<Integer> pageIds;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        listFragment = new ArrayList<>();
        pageIds = new ArrayList<>();
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        Object obj = listFragment.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "listFragment[position]");
        return (Fragment) obj;
    }

    /**
     * Return the number of pages.
     */
    @Override
    public int getCount() {
        return listFragment.size();
    }

    /**
     * Returns the tab title for the given page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The pages are titled "Edit", "Music" and "Theme"; later pages get null.
        if (position == 0) {
            return "Edit";
        }
        return position == 1 ? "Music" : position == 2 ? "Theme" : null;
    }

    /**
     * Pages appear in the order they are added. fragment must be non-null.
     */
    public final void addFragment(Fragment fragment, int pageId) {
        if (fragment != null) {
            listFragment.add(fragment);
            pageIds.add(pageId);
        } else {
            Intrinsics.checkNotNullParameter(null, "fragment");
            throw null;
        }
    }
}
