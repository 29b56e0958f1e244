package app.audio.cutter;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The song list could not be fetched: the same message and view as when there is no network.
 */
public class ErrorResponseListener implements Response.ErrorListener {

    public final OnlineSongsFragment target;

    public ErrorResponseListener(OnlineSongsFragment target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!target.isAdded()) return;
        Toast.makeText(target.getContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        target.noInternetText.setVisibility(View.VISIBLE);
        target.progressBar.setVisibility(View.GONE);
    }
}
