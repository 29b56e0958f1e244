package com.eldalor.photovideomaker.photovideomakerwithmusic.Data;

import i.t.d_2;
import i.t.l;

import retrofit2.Call;

/**
 * The endpoint path is relative, so the base URL must end in "/".
 */
public interface APIInterface {
    @d_2
    @l("console/api/api.php")
    Call<MoreAppList> doGetAppList(@i.t.b_2("account_name") String string);


}
