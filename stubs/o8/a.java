// Stand-in for an obfuscated library helper: f() gives Retrofit's Gson converter factory, handing
// on to the real GsonConverterFactory.
package o8;

import retrofit2.converter.gson.GsonConverterFactory;

public class a {
    public static GsonConverterFactory f() {
        return GsonConverterFactory.create();
    }
}
