/*
 * Builds an AiphotoApi client for a named feature: the feature string picks one of five server
 * base URLs, and the result gets a Gson converter and an OkHttp client with fixed timeouts.
 * Nothing is cached, so every getService call creates a new OkHttpClient and Retrofit instance.
 */
package com.dalnotro.editor.image.enhancer.model;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AiphotoService {
    public static final String BASE_URL = "https://server-a.backend.example:8080/photo/";
    public static final String COLORIZE_URL = "https://server-b.backend.example:8080/photo/";
    public static final String DESCRATCH_URL = "https://server-c.backend.example:8080/photo/";
    public static final String ENHANCE_URL = "https://server-d.backend.example:8080/photo/";
    public static final String REMOVEBG_URL = "https://server-e.backend.example:8080/photo/";

    /**
     * Adds no headers despite its name; it only sets timeouts, giving connects and reads 60
     * seconds each and each write 20 seconds.
     */
    private static OkHttpClient getRequestHeader() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(60, TimeUnit.SECONDS);
        client.connectTimeout(60, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        return client.build();
    }

    public static AiphotoApi getService(String feature) {
        String urlApi;
        // Matching is exact and case-sensitive, and a null feature throws NullPointerException
        // here; e.g. "removebg" and "blurbg" share one server, while any unknown name falls
        // through to BASE_URL.
        if (feature.equals("enhance")) {
            urlApi = ENHANCE_URL;
        }
        else if (feature.equals("descratch")) {
            urlApi = DESCRATCH_URL;
        }
        else if (feature.equals("colorize") || feature.equals("brighten") || feature.equals("dehaze")) {
            urlApi = COLORIZE_URL;
        }
        else if (feature.equals("removebg") || feature.equals("blurbg")) {
            urlApi = REMOVEBG_URL;
        }
        else {
            urlApi = BASE_URL;
        }
        // The system property aiphoto.url, when set, points every feature at one server instead.
        return new Retrofit.Builder().baseUrl(System.getProperty("aiphoto.url", urlApi)).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(getRequestHeader()).build().create(AiphotoApi.class);
    }
}
