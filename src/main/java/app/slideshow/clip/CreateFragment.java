/*
 * Shows a create button whose clicks are forwarded to a ClickListener, and fills the main image
 * with a drawable decoded at a reduced sample size. The decode reads the bitmap bounds first,
 * picks a power-of-two sample size from them, then decodes for real. Views are cached by id in
 * findView until onDestroyView clears the cache.
 */
package app.slideshow.clip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;

import java.util.HashMap;

public final class CreateFragment extends Fragment implements View.OnClickListener {
    public HashMap viewCache;
    /**
     * Set only when the host is a MyCreationActivity; otherwise null.
     */
    public MyCreationActivity activity;
    /**
     * onClick forwards to this directly, so it must be assigned before the button can be tapped;
     * onDetach clears it.
     */
    public CreateFragment.ClickListener clickListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LinearLayout) view.findViewById(R.id.btn_create)).setOnClickListener(this);
        AppCompatImageView mainImage = (AppCompatImageView) this.findView(R.id.img_main);
        Resources resources = this.getContext().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // Bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.ic_transparendst, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // Largest power-of-two sample size that keeps the image at least 720x500
        if(height > 720 || width > 500) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while(halfHeight / sampleSize >= 720 && halfWidth / sampleSize >= 500) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        // Second pass allocates the downsampled bitmap using the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_transparendst, options);
        mainImage.setImageBitmap(bitmap);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MyCreationActivity) {
            this.activity = (MyCreationActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.clickListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragnt_create, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        if(this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onClick(View view) {
        CreateFragment.ClickListener listener = this.clickListener;
        listener.onClick(view);
    }

    /**
     * Same lazy cache as elsewhere: null while there is no root view, and a missing id is searched
     * again on each call.
     */
    public View findView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        View root;
        if(cached == null) {
            root = this.getView();
            if(root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
