/*
 * Lazily builds one shared Retrofit instance with a Gson converter, using a base URL decoded once
 * when the class loads. Callers create service interfaces from it.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import util.LinkCipher;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
   private static final String baseUrl = LinkCipher.decode("92F314068257A36BD84B672B859EF5A4412BDF2B5D17B92CECF4A97BF7745FAB");
    private static Retrofit client = null;

    /**
     * The first call builds the client; every later call returns that same instance.
     */
    public static Retrofit getClient() {
        if (client == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }
}
