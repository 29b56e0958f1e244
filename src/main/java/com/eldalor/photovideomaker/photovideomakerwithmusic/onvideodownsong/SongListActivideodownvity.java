/*
 * Lets the user pick a song and returns it to whichever activity started this screen. onCreate
 * sets up the toolbar, a gallery button, an interstitial and, when the network is up, a banner. It
 * then fills the R.id.ff container with an offline or online song fragment chosen by
 * Splash_Screen.selectedMusicSource. A song picked in SongGalleryActivity comes back through
 * onActivityResult, which hands its path and name to the caller and closes this screen.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.audio.cutter.OfflineAudioFragment;
import app.audio.cutter.OnlineSongsFragment;
import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;

public class SongListActivideodownvity extends AppCompatActivity
{
    public Toolbar toolbar;
    public FrameLayout adFrame;
    public LinearLayout bannerLayout;
    public TextView bannerText;
    /**
     * Created only when the network check in onCreate passes; otherwise it stays null.
     */
    public AdView adView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 1 is forwarded; a cancelled gallery or any
        // other request code leaves this screen open on its song list.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            String path = intent.getStringExtra("STRING_PATH_SONG");
            String name = intent.getStringExtra("STRING_SONG_NAME");
            intent.putExtra("STRING_PATH_SONG", path);
            intent.putExtra("STRING_SONG_NAME", name);
            // The gallery's own intent becomes this activity's result, so any other extras it
            // carries reach the caller too.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.actiy_d_s_o_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // the device music gallery returns its song here under request code 1
        findViewById(R.id.song_gallery).setOnClickListener(v -> startActivityForResult(new Intent(this, SongGalleryActivity.class), 1));
        // Called on every onCreate, whether or not the network check below passes.
        AppUtils.showInterstitialAd(this);
        adFrame = (FrameLayout) findViewById(R.id.ad_fl);
        bannerText = (TextView) findViewById(R.id.banner_txt);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
        if (Splash_Screen.isNetworkAvailable(this))
        {
            adView = new AdView(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerLayout.setVisibility(View.VISIBLE);
            // Resource id 0 removes the frame's background once a banner is going to be shown.
            adFrame.setBackgroundResource(0);
            adView.setAdUnitId(Splash_Screen.bannerAdId);
            bannerLayout.addView(adView);

            // Load the ad into the banner
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(adRequest);
        }
        // Value 0 picks the offline fragment and any other value picks the online one. Both go
        // into R.id.ff under the same tag and stay off the back stack, so back leaves the activity
        // rather than removing the fragment.
        if (Splash_Screen.selectedMusicSource == 0)
        {
            OfflineAudioFragment fragment = new OfflineAudioFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager == null)
            {
                throw null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.ff, fragment, "fragmentTag");
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        } else {
            OnlineSongsFragment fragment = new OnlineSongsFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager == null) {
                throw null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.ff, fragment, "fragmentTag");
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves exactly like back; returning true tells the toolbar the navigation was
        // handled.
        onBackPressed();
        return true;
    }
}
