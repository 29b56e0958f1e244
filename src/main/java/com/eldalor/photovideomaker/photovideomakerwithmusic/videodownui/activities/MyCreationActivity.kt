/*
 * Shows the user's creations screen. onCreate shows an interstitial, requests a native ad only
 * when the network is up, and checks storage permissions. Once access is settled, it runs
 * StorageInitializer off the main thread and then runs MyCreationRefreshTask. Each onResume
 * chooses the main fragment: CreateFragment when there is no draft and no saved video, otherwise
 * GalleryFragment. CreateFragment's click opens photo selection.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities

import android.Manifest.permission
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.slideshow.callbacks.MyCreationAdListener
import app.slideshow.callbacks.MyCreationRefreshTask
import app.slideshow.callbacks.NativeAdLoadedListener
import app.slideshow.clip.CreateFragment
import app.slideshow.clip.GalleryFragment
import app.ui.dialog.ProgressDialog
import app.promo.AppConfig
import app.promo.AppPrefs
import app.navigation.FragmentNavigator
import app.promo.config.StorageInitializer
import app.util.AdUtils
import app.util.AppUtils
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity
import java.io.File

class MyCreationActivity : AppCompatActivity(), CreateFragment.ClickListener {
    @JvmField var nativeAd: UnifiedNativeAd? = null
    lateinit var nativeAdContainer: NativeAdLayout
    lateinit var tempLayout: FrameLayout
    lateinit var bottomLayout: FrameLayout
    lateinit var adPlaceholder: FrameLayout
    /**
     * These permissions are summed in onCreate and onRequestPermissionsResult and requested with
     * code 111.
     */
    val permissions = arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    lateinit var dialog: ProgressDialog
    lateinit var fragmentNavigator: FragmentNavigator

    fun showMainFragment() {
        val createFragment = CreateFragment()
        // Registering this activity as listener routes CreateFragment clicks to onClick below.
        createFragment.clickListener = this
        createFragment.arguments = Bundle()
        fragmentNavigator.replace(R.id.fragment_main, createFragment)
    }

    /**
     * Examples: draft "" with the video dir missing or empty shows CreateFragment. Draft "" with 3
     * files, or any non-empty draft, shows GalleryFragment.
     */
    fun loadInitialFragment() {
        var isFirstTime = false
        if (AppPrefs.getDraft() == "") {
            isFirstTime = true
        }
        val filesDir = AppConfig.videoDir
        val directory = File(filesDir)
        if (!directory.exists() && isFirstTime) {
            showMainFragment()
            return
        } else if (directory.exists() && directory.list() != null) {
            val files = directory.list()
            if (files.size == 0 && isFirstTime) {
                showMainFragment()
                return
            }
        }
        fragmentNavigator.replace(R.id.fragment_main, GalleryFragment())
    }

    override fun onClick(view: View) {
        // A negative request code makes this act like startActivity, so no result comes back to
        // this activity.
        startActivityForResult(
            Intent(this@MyCreationActivity, Photo_From_Gallery_Selectino_Activity::class.java),
            -1,
            null
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actty_main)

        AppUtils.showInterstitialAd(this)
        bottomLayout = findViewById<View>(R.id.linear_bottom) as FrameLayout
        adPlaceholder = findViewById<View>(R.id.fl_adplaceholder) as FrameLayout
        tempLayout = findViewById<View>(R.id.lytTemp1) as FrameLayout
        nativeAdContainer = findViewById<View>(R.id.native_ad_container) as NativeAdLayout
        // Both listeners get this activity, so the loaded ad can be placed into its layout fields.
        if (Splash_Screen.isNetworkAvailable(this)) {
            val builder = AdLoader.Builder(this, Splash_Screen.nativeAdId)
            builder.forUnifiedNativeAd(NativeAdLoadedListener(this))
            val adLoader = builder.withAdListener(MyCreationAdListener(this)).build()
            AdUtils.attachAd(adLoader)
        }
        dialog = ProgressDialog(this)
        fragmentNavigator = FragmentNavigator(supportFragmentManager)
        // checkSelfPermission gives 0 for granted and -1 for denied, so the sum is 0 only when
        // both are granted; one denial gives -1.
        var permissionCount = 0
        for (p in permissions) {
            permissionCount += ContextCompat.checkSelfPermission(this, p)
        }
        if (permissionCount == 0) {
            // When already granted, the task runs without showing the dialog.
            PrepareFilesTask().execute()
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, 111)
        } else {
            dialog.show()
            PrepareFilesTask().execute()
        }
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

    }

    /**
     * As an inner class, the task reaches the activity's dialog and context directly.
     */
    inner class PrepareFilesTask : AsyncTask<Void?, Void?, Void?>() {
        @JvmField val activity = this@MyCreationActivity
        override fun doInBackground(vararg params: Void?): Void? {
            val context = baseContext

            // This runs on a worker thread, so the storage setup does not block the UI.
            StorageInitializer.initialize(context)
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // dismiss runs even when the dialog was never shown, as on the already-granted path.
            dialog.dismiss()
            // onPostExecute is already on the main thread, so the refresh task runs immediately.
            runOnUiThread(MyCreationRefreshTask(this))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out kotlin.String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // Checks the live permission state instead of grantResults. On a denial it goes on
            // without them, as onCreate does below API 23, instead of asking again.
            111 -> {
                // This uses the same 0-means-all-granted sum as onCreate.
                var permissionCount: Int
                permissionCount = 0
                for (p in permissions) {
                    permissionCount += ContextCompat.checkSelfPermission(this, p)
                }
                if (permissionCount == 0) {
                    dialog.show()
                    PrepareFilesTask().execute()
                } else if (Build.VERSION.SDK_INT >= 23) {
                    // No dialog is shown on this branch, unlike the granted branch.
                    PrepareFilesTask().execute()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Running here re-picks the fragment after onCreate and after returning from photo
        // selection, possibly before PrepareFilesTask has finished.
        loadInitialFragment()
    }
}
