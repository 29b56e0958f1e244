/*
 * Click handler that closes the rate dialog without saving anything or opening the store.
 */
package app.promo;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public DismissClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
