/*
 * RecyclerView adapter that lists promoted apps, one row per entry, each showing a name and an
 * icon loaded with Glide. Tapping the icon, or the install button when it is shown, sends the user
 * to that app's store page through openStoreLink. The viewMode field decides whether the install
 * button appears on every row.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AdUtils;

import com.bumptech.glide.Glide;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.MoreAppList;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MoreAppList.App> apps;
    /**
     * Only the value 1 shows the install button on a row. Any other value hides it with GONE, so
     * it takes no space.
     */
    public int viewMode;

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public RelativeLayout container;
        public Button installButton;

        public MoreAppViewHolder(View view) {
            super(view);

            this.icon = (ImageView) view.findViewById(R.id.rv_imageView);
            this.installButton = view.findViewById(R.id.btn_ins);
            this.title = (TextView) view.findViewById(R.id.rv_textView);
            this.container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

    // Provide a suitable constructor
    public MoreAppAdapter(Context mContext, List<MoreAppList.App> apps, int viewMode) {
        this.context = mContext;
        this.apps = apps;
        this.viewMode = viewMode;
        apps.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,

            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new MoreAppViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder hldr = (MoreAppViewHolder) holder;
        MoreAppList.App app = this.apps.get(position);
        // Selecting the title lets a TextView scroll its text as a marquee when its layout enables
        // marquee ellipsizing.
        hldr.title.setSelected(true);
        hldr.title.setText(app.getName());

        // The launcher-background drawable is shown until the icon URL finishes loading, and stays
        // if the load fails.
        Glide.with(this.context).load(app.getIcon()).placeholder(R.drawable.ic_launcher_background).into(hldr.icon);
        if (this.viewMode == 1) {
            hldr.installButton.setVisibility(View.VISIBLE);
        } else {
            hldr.installButton.setVisibility(View.GONE);
        }
        // New listeners are made on every bind, so a recycled holder always opens the app that is
        // now at its position, not the one it showed before.
        hldr.icon.setOnClickListener(new MoreAppClickListener(this, app));

        hldr.installButton.setOnClickListener(new MoreAppInstallListener(this, app));
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    /**
     * Builds a store details URL by appending the package name to the fixed prefix, so
     * com.example.app gives details?id=com.example.app. It then opens the URL with an ACTION_VIEW
     * intent on the given context.
     */
    public void openStoreLink(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(AdUtils.concat("https://play.google.com/store/apps/details?id=", packageName))));
        context.startActivity(intent);
    }
}
