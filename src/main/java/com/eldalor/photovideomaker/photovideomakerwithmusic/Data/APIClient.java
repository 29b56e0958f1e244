/*
 * Builds a Retrofit client whose base URL comes from Splash_Screen.baseUrl and whose JSON replies
 * are decoded with Gson. The base URL must be non-null, must parse as an HTTP URL and must end in
 * a slash, or getMoreAppsClient throws before any request is made. Every response passes through
 * an interceptor that calls getResponseString. That method pulls the whole body into OkHttp's
 * buffer and decodes a copy, so the body is still intact when Retrofit converts it.
 */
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

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

public class APIClient {

    public static Retrofit getMoreAppsClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // The decoded string is discarded. The effect of this call is that the full body
                // is read into memory before the response is passed on. Because only a clone of
                // the buffer is read, Retrofit still receives every byte.
                getResponseString(response);
                return response;
            }
        };

        builder.addInterceptor(interceptor);

        OkHttpClient client = builder.build();
        // Retrofit.Builder puts its built-in converters before the Gson factory added below.
        Retrofit.Builder retrofit = new Retrofit.Builder();

        String baseUrl = Splash_Screen.baseUrl;
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // an unparsable URL gives null and is reported below
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrl);
        }
        Objects.requireNonNull(httpUrl, "baseUrl == null");
        List<String> list = httpUrl.pathSegments();

        if (!"".equals(list.get(list.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }

        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        Objects.requireNonNull(converterFactory, "factory == null");
        retrofit.addConverterFactory(converterFactory);

        Objects.requireNonNull(client, "client == null");

        // The default call adapter delivers callbacks on the platform's callback executor.
        return retrofit.baseUrl(httpUrl).client(client).build();
    }


    public static String getResponseString(Response response){
        BufferedSource source;
         ResponseBody responseBody = response.body();
        source = responseBody.source();
        // buffer the whole body so it can be read without consuming it
        try { source.request(Long.MAX_VALUE );
        }catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        // A Content-Type without a charset parameter still yields UTF-8, because that default is
        // passed to charset().
        if (contentType != null) { charset = contentType.charset(Charset.forName("UTF-8")); }
        if (charset == null) {
            return " ";
        }
        return buffer.clone().readString(charset);
    }
}
