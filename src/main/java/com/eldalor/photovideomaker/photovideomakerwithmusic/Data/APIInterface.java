/*
 * Declares one Retrofit call: a form-encoded POST to console/api/api.php that sends an
 * account_name field and maps the JSON reply to MoreAppList.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<MoreAppList> doGetAppList(@Field("account_name") String string);


}
