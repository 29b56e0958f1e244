/*
 * Rate-us dialog that reads a "firsttime" count from the default shared preferences. It wires its
 * rating bar to RatingChangeListener for a text label and its two buttons to DismissClickListener
 * and RateClickListener. Those listeners read this dialog's public fields, so the fields are set
 * before the listeners are attached.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

public class RateUsDialog extends Dialog {
    public final Context context;
    public int firstTimeCount;
    public RatingBar ratingBar;
    public TextView notText, okText, reviewText;
    public String[] ratingLabels = new String[]{"Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};
    public SharedPreferences prefs;

    public RateUsDialog(Context context) {
        super(context);

        this.context = context;
        setContentView(R.layout.rate_us);
        // A fully transparent color, so only the layout's own background shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        firstTimeCount = prefs.getInt("firsttime", 0);

        // The views are looked up only after setContentView, because before that the dialog has no
        // content to search.
        this.ratingBar = (RatingBar) findViewById(R.id.rating_1);
        this.notText = (TextView) findViewById(R.id.tv_not);
        this.okText = (TextView) findViewById(R.id.tv_ok);

        this.reviewText = (TextView) findViewById(R.id.tv_review);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // set listeners
        this.notText.setOnClickListener(new DismissClickListener(this));
        this.okText.setOnClickListener(new RateClickListener(this));
    }
}
