/*
 * Click handler on a row's icon. It opens the row's app in the store through the owning adapter's
 * openStoreLink, using the adapter's own context.
 */
package app.promo;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.MoreAppList;

public class MoreAppClickListener implements View.OnClickListener {
    public final MoreAppAdapter adapter;
    public final MoreAppList.App app;

    public MoreAppClickListener(MoreAppAdapter adapter, MoreAppList.App app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        adapter.openStoreLink(this.adapter.context, this.app.getPackageName());
    }
}
