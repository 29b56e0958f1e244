/*
 * Click handler on a row's install button. Like the icon handler, it opens the row's app store
 * page through the adapter's openStoreLink and context.
 */
package app.promo;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.MoreAppList;

public class MoreAppInstallListener implements View.OnClickListener {
    public final MoreAppAdapter adapter;
    public final MoreAppList.App app;

    public MoreAppInstallListener(MoreAppAdapter adapter, MoreAppList.App app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        adapter.openStoreLink(adapter.context, app.getPackageName());
    }
}
