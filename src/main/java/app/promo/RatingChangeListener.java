/*
 * Shows a word for the current rating under the dialog's stars, choosing one of the dialog's five
 * labels by one-star bands.
 */
package app.promo;

import android.widget.RatingBar;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsDialog dialog;

    public RatingChangeListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        double d = rating;
        // Each band is one star wide and centred on a whole value, so 3.0 falls in [2.5, 3.5) and
        // shows label 2. A rating of 0.0 clears the text. Any value matching no band, such as 4.5
        // or 5.0, takes the last label.
        if (d == 0.0d) {
            dialog.reviewText.setText("");
        } else if (d < 1.5d && d >= 0.5d) {
            dialog.reviewText.setText(dialog.ratingLabels[0]);
        } else if (d < 2.5d && d >= 1.5d) {
            dialog.reviewText.setText(dialog.ratingLabels[1]);
        } else if (d < 3.5d && d >= 2.5d) {
            dialog.reviewText.setText(dialog.ratingLabels[2]);
        } else if (d < 4.5d && d >= 3.5d) {
            dialog.reviewText.setText(dialog.ratingLabels[3]);
        } else {
            dialog.reviewText.setText(dialog.ratingLabels[4]);
        }
    }
}
