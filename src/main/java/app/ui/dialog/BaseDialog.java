package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * The app's dialogs: on create the window is set up (before any content), then the layout is set,
 * the views are found and the clicks bound. The layout comes from getLayout() or getLayoutId(),
 * whichever the dialog gives; the last hook is onCreateExtra() or onPreShow().
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(getLayout());
        initViews();
        bindClicks();
        onCreateExtra();
    }

    public int getLayout() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    /** By default a window with no title and a transparent background, so the layout's own shows. */
    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initViews() {
    }

    public abstract void bindClicks();

    public void onCreateExtra() {
        onPreShow();
    }

    public void onPreShow() {
    }
}
