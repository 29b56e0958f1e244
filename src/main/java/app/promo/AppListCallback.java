/*
 * Retrofit callback that fills the shared Splash_Screen.moreAppList with promoted apps from the
 * response. It skips any app whose package Splash_Screen.isAppInstalled reports as already on the
 * device.
 */
package app.promo;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.MoreAppList;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppListCallback implements Callback<MoreAppList> {
    public final Splash_Screen splashScreen;

    public AppListCallback(Splash_Screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        // Only an HTTP 200 response with a non-null body is used. Any other code, or a failed
        // call, leaves the list as it was.
        if (response.code() == 200) {
            MoreAppList appList = response.body();
            if (appList != null) {
                List<MoreAppList.App> listapp = appList.getData();
                if (!listapp.isEmpty()) {
                    for (int i = 0; i < listapp.size(); i++) {
                        if (!Splash_Screen.isAppInstalled(this.splashScreen, listapp.get(i).getPackageName())) {
                            // Entries are appended without clearing the list, so items added
                            // earlier stay in it.
                            Splash_Screen.moreAppList.add(listapp.get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable t) {
        call.cancel();
    }
}
