/*
 * Lazily builds and caches the upload server's Retrofit service, rebuilding it only when the
 * address changes; the service fetches an upload address, then PUTs the picture body there.
 */
package com.dorratro.dinosauruscoloring.rest.provider;

import com.dorratro.dinosauruscoloring.rest.entity.SasGenerateEntity;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Gives the Retrofit service of the upload server; its address is the system property
 * {@link #PROPERTY_SERVER_URL}, by default this machine.
 */
public class FacebookUploadProvider {
    public static final String PROPERTY_SERVER_URL = "upload.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /**
     * Both fields are read and written only inside the synchronized getService.
     */
    private static FacebookUploadService sService;
    private static String sServiceUrl;

    public static synchronized FacebookUploadService getService() {
        // The property is read on every call, so a new address takes effect on the next call.
        String url = System.getProperty(PROPERTY_SERVER_URL, "").trim();
        if (url.isEmpty()) {
            url = DEFAULT_SERVER_URL;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (sService == null || !url.equals(sServiceUrl)) {
            sService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(FacebookUploadService.class);
            sServiceUrl = url;
        }
        return sService;
    }

    public interface FacebookUploadService {
        @GET("sas")
        Call<SasGenerateEntity> generateSas();

        @Headers("x-ms-blob-type: BlockBlob")
        @PUT
        Call<Void> photoUpload(@Url String sasUrl, @Body RequestBody body);
    }
}
