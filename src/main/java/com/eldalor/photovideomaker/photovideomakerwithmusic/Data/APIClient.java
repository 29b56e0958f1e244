package com.eldalor.photovideomaker.photovideomakerwithmusic.Data;

import com.google.gson.Gson;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.BuiltInConverters;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Builds the Retrofit client for the app-list API from Splash_Screen.baseUrl. A missing,
 * unparsable or non-"/"-terminated base URL throws before any client is returned.
 */
public class APIClient {

    public static Retrofit More_getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = ((RealInterceptorChain) chain).request;
                Response response = ((RealInterceptorChain) chain).proceed(request);
                // The returned text is discarded. Reading a clone of the buffered body leaves the
                // original readable for the converter.
                getResponseString(response);
                return response;
            }
        };

        builder.e.add(interceptor);

        OkHttpClient client = new OkHttpClient(builder);
        Platform platform = Platform.PLATFORM;
        ArrayList<Converter.Factory> converterFactories = new ArrayList<>();
        ArrayList<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        // Converter factories are tried in list order, so built-in types are handled before Gson
        // sees them.
        converterFactories.add(new BuiltInConverters());

        String CodeUrl = Splash_Screen.baseUrl;
        Utils.checkNotNull(CodeUrl, "baseUrl == null");
        HttpUrl httpUrl = null;
        try {
            HttpUrl.Builder builder1 = new HttpUrl.Builder();
            builder1.parse(null, CodeUrl);
            httpUrl = builder1.build();
        } catch (IllegalArgumentException e2) {
            // an unparsable URL leaves httpUrl null and is reported below
        }
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + CodeUrl);
        }
        Utils.checkNotNull(httpUrl, "baseUrl == null");
        List<String> list = httpUrl.pathSegments;

        // Relative endpoint paths resolve against the base, so a last path segment that is
        // non-empty (no trailing "/") would be replaced rather than extended.
        if (!"".equals(list.get(list.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }

        Gson gson = new Gson();
        GsonConverterFactory axon = new GsonConverterFactory(gson);
        Utils.checkNotNull(axon, "factory == null");
        converterFactories.add(axon);

        Utils.checkNotNull(client, "client == null");
        Utils.checkNotNull(client, "factory == null");

        // Callbacks of the default call adapter are delivered on this executor.
        Executor executor = platform.defaultCallbackExecutor();
        ArrayList<CallAdapter.Factory> callAdapterFactories2 = new ArrayList<>(callAdapterFactories);
        callAdapterFactories2.add(platform.defaultCallAdapterFactory(executor));
        ArrayList<Converter.Factory> converterFactories2 = new ArrayList<>(converterFactories);

        return new Retrofit(client, httpUrl, converterFactories2, callAdapterFactories2, executor, false);
    }


    /**
     * Returns the whole body as text without consuming it. If buffering fails, the trace is
     * printed and whatever was buffered so far is read.
     */
    public static String getResponseString(Response response){
        BufferedSource source;
         ResponseBody responseBody = response.body;
        source = responseBody.source();
        // buffer the whole body so it can be read without consuming it
        try { source.request(Long.MAX_VALUE );
        }catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        // A declared charset wins; otherwise UTF-8 is used.
        if (contentType != null) { charset = contentType.charset(Charset.forName("UTF-8")); }
        if (charset == null) {
            return " ";
        }
        return buffer.clone().readString(charset);
    }
}
