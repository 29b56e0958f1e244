/*
 * Runnable carrying one export percentage for the exporting dialog of the owner listener's
 * activity. It sets the circle loader and the wave progress view to that value and writes it as a
 * label; for example, 42 becomes "(42%)".
 */
package app.slideshow.callbacks;

import android.app.Dialog;
import android.widget.TextView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import kotlin.jvm.internal.Intrinsics;

import me.itangqi.waveloadingview.WaveLoadingView;

public class PercentUpdater implements java.lang.Runnable {

    public final ExportDismissListener owner;
    public final int percent;
    public PercentUpdater(ExportDismissListener owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Throws if the activity's dialog field is null, so it must run while the export dialog
        // exists. It touches views, so it belongs on the UI thread.
        Dialog dialog = owner.activity.exportingDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ((AnimatedCircleLoadingView)
                dialog.findViewById(R.id.circle_loading_view)).setPercent(percent);
        ((WaveLoadingView)
                dialog.findViewById(R.id.waveLoadingView_progress)).setProgressValue(percent);
        ((TextView)
                dialog.findViewById(R.id.percent)).setText("(" + percent + "%)");
    }
}
