/*
 * Lets the user pick a 1:1, 4:3 or 16:9 aspect ratio, saving each tap to AppPrefs at once.
 * initViews checks the button matching the stored ratio, and each radio click unchecks the other
 * two by hand so only one stays checked. OK dismisses the dialog and starts SlideShowActivity from
 * the SwapActivity reached through the listener, passing the selected image paths.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.editor.ui.SwapImageAdapter;
import app.promo.AppPrefs;
import app.slideshow.callbacks.SwapListener;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

public final class RatioDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Cast to SwapListener on OK, whose activity field supplies the SwapActivity and its adapter.
     */
    public RatioListener listener;

    public RatioDialog(Context context) {
        super(context);
    }

    @Override
    public void bindClicks() {
        ((AppCompatRadioButton) this.findViewById(R.id.rb_11)).setOnClickListener(this);
        ((AppCompatRadioButton) this.findViewById(R.id.rb_43)).setOnClickListener(this);
        ((AppCompatRadioButton) this.findViewById(R.id.rb_169)).setOnClickListener(this);
        ((TextViewBold) this.findViewById(R.id.tv_ok)).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Exact float comparison against the same constants setRatio writes below (16/9 and 4/3 as
        // floats); any other stored value leaves every button unchecked.
        float ratio = AppPrefs.getRatio();
        RadioButton button;
        if(ratio == 1.7777778F) {
            button = this.findViewById(R.id.rb_169);
            button.setChecked(true);
        } else if(ratio == 1.3333334F) {
            button = this.findViewById(R.id.rb_43);
            button.setChecked(true);
        } else if(ratio == 1.0F) {
            button = this.findViewById(R.id.rb_11);
            button.setChecked(true);
        }
    }

    @Override
    public void setupWindow() {
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // No title and a transparent window, so only the layout's own background shows.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_ok:
                // Dismissed before launching, so the dialog is gone whether or not the start
                // succeeds.
                dismiss();
                RatioDialog.RatioListener listener=this.listener;
                SwapActivity activity = ((SwapListener)listener).activity;
                Intent intent = new Intent(activity, SlideShowActivity.class);
                SwapImageAdapter adapter = activity.imageSelectedAdapter;
                // Paths come from the swap screen's adapter; the title extra is an empty string.
                intent.putStringArrayListExtra("STRING_PATH_IMAGES", adapter.paths);
                intent.putExtra("STRING_TITLE_VIDEO", "");
                activity.startActivity(intent);
                return;
            case R.id.rb_11:
                // Saved on tap, not on OK, then the other two buttons are cleared.
                AppPrefs.setRatio(1.0F);
                RadioButton button = (RadioButton)this.findViewById(R.id.rb_43);
                button.setChecked(false);
                button = (RadioButton)this.findViewById(R.id.rb_169);
                button.setChecked(false);
                break;
            case R.id.rb_43:
                AppPrefs.setRatio(1.3333334F);
                button = (RadioButton)this.findViewById(R.id.rb_11);
                button.setChecked(false);
                button = (RadioButton)this.findViewById(R.id.rb_169);
                button.setChecked(false);
                break;
            case R.id.rb_169:
                AppPrefs.setRatio(1.7777778F);
                button = (RadioButton)this.findViewById(R.id.rb_11);
                button.setChecked(false);
                button = (RadioButton)this.findViewById(R.id.rb_43);
                button.setChecked(false);
        }

    }


    @Override
    public void onPreShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.diag_chose_ratio;
    }

    /**
     * Empty interface; the listener field of this type is cast to SwapListener on OK.
     */
    public interface RatioListener {

    }
}
