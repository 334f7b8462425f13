/*
 * A Retrofit GET whose path is given on each call and resolved against the client's base URL, with
 * the phone number added as the number query parameter.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import retrofit2.Call;

public interface NumberLookupService {
    @GET
    Call<LookupResult> lookupNumber(@Url String url, @Query("number") String number);
}
