/*
 * Handles the rate dialog's OK button according to the stars chosen. A rating of 3.5 or more
 * thanks the user and opens the app's market page, while anything lower only thanks the user. Both
 * paths close the dialog.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class RateClickListener implements View.OnClickListener {

    public final RateUsDialog dialog;

    public RateClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.ratingBar.getRating() >= 3.5d) {
            // The stored "firsttime" count only moves from 0 to 1, using the value the dialog read
            // when it was built. commit writes it to storage at once.
            if (dialog.firstTimeCount < 1) {
                SharedPreferences.Editor editor = dialog.prefs.edit();
                editor.putInt("firsttime", dialog.firstTimeCount + 1);
                editor.commit();
            }
            Toast.makeText(dialog.context, "Thanks For Good Rating", Toast.LENGTH_SHORT).show();
            Intent i2 = new Intent("android.intent.action.VIEW");
            i2.setData(Uri.parse(String.format("market://details?id=%s", new Object[]{dialog.context.getPackageName()})));
            // A device with no app store for market links only gets the dialog dismissed.
            try {
                dialog.context.startActivity(i2);
            } catch (ActivityNotFoundException e) {
            }
            dialog.dismiss();
            return;
        }
        dialog.dismiss();
        Toast.makeText(dialog.context, "Thanks For Rating", Toast.LENGTH_SHORT).show();
    }
}
