package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.slideshow.callbacks.SlideRenderHolder;
import app.slideshow.callbacks.TitleTransitionTask;
import app.util.TypefaceCache;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.EditTextBold;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for editing the video title.
 */
public final class TitleInputDialog extends BaseDialog
        implements View.OnClickListener, TextWatcher {

    /**
     * Set by the constructor, shown in initViews, and overwritten with the field's text on each
     * click.
     */
    public String title;
    public TitleListener listener;

    @Override
    public int getLayout() {
        return R.layout.dial_input_title_video;
    }

    @Override
    public void initViews() {
        // Fill the current title
        ((EditTextBold) findViewById(R.id.edt_title_video)).setText(this.title);
        EditText edtTitleVideo = (EditTextBold) findViewById(R.id.edt_title_video);
        Intrinsics.checkExpressionValueIsNotNull(edtTitleVideo, "edt_title_video");
        TypefaceCache typefaceCache = TypefaceCache.INSTANCE;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        EditText edtTitleVideo2 = (EditTextBold) findViewById(R.id.edt_title_video);
        EditText edtTitleVideo3 = (EditTextBold) findViewById(R.id.edt_title_video);
        Intrinsics.checkExpressionValueIsNotNull(edtTitleVideo3, "edt_title_video");
        // Puts the cursor after the prefilled title.
        edtTitleVideo2.setSelection(edtTitleVideo3.getText().length());
    }

    @Override
    public void bindClicks() {
        ((EditTextBold) findViewById(R.id.edt_title_video)).addTextChangedListener(this);
        ((TextViewBold) findViewById(R.id.tv_next)).setOnClickListener(this);
    }

    @Override
    public void onCreateExtra() {

    }

    @Override
    public void onClick(View view) {

        // Input the title text
        EditText edtTitleVideo = (EditTextBold) findViewById(R.id.edt_title_video);
        Intrinsics.checkExpressionValueIsNotNull(edtTitleVideo, "edt_title_video");
        // There is no empty check here, so an empty title is accepted. The only limit is the
        // 15-character cap in afterTextChanged.
        String title = edtTitleVideo.getText().toString();
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
        TitleListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        SlideRenderHolder holder = (SlideRenderHolder) listener;
        SlideShowActivity activity = holder.activity;
        // The activity's title and the value handed to the transition task are the same
        // string.
        String newTitle = activity.title = ((TitleInputDialog) holder.state.element).title;
        // The title always uses this one asset font, regardless of any font picked for stickers.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SFURhythmRegular_0.ttf");
        Intrinsics.checkExpressionValueIsNotNull(typeface, "Typeface.createFromAsset\u2026/SFURhythmRegular_0.ttf\")");
        // Applying the title is queued on the preview view rather than run on this thread.
        holder.activity.glView.queueEvent(new TitleTransitionTask(holder, newTitle, typeface));
        ((TitleInputDialog) holder.state.element).dismiss();
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        window.setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below re-enters this callback, but the second pass has exactly 15 characters, so
        // it stops. For example, a 20-character paste keeps its first 15.
        if (editable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Allow titles up to 15 characters
        if (editable.length() > 15) {
            ((EditTextBold) findViewById(R.id.edt_title_video)).setText(editable.subSequence(0, 15));
            ((EditTextBold) findViewById(R.id.edt_title_video)).setSelection(15);
            Toast.makeText(getContext(), "Title up to 15 characters!", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public TitleInputDialog(Context context, String title) {
        super(context);
        // A null title is rejected here before it can reach setText in initViews.
        Intrinsics.checkParameterIsNotNull(title, "stringTitle");
        this.title=title;

    }

    /**
     * Callback for the next button.
     */
    public interface TitleListener {

    }
}
