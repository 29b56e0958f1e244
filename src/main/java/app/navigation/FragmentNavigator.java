/*
 * Each call commits one transaction on the given FragmentManager to replace, add or remove a
 * fragment.
 */
package app.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Shows and closes a screen's fragments in its containers. */
public class FragmentNavigator {
    public final FragmentManager fragmentManager;

    public FragmentNavigator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void replace(int containerId, Fragment fragment) {
        // commitAllowingStateLoss still commits after state is saved, though the change may then
        // be lost on restore.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void add(int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void closeFragment(Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
