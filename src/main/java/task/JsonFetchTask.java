/*
 * doInBackground downloads from the decoded address with the app name attached, and returns the
 * text only if it parses as a JSON object. onPostExecute stores that text on the main thread. Any
 * exception, including a missing argument, makes the result null, and then nothing is written.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

import org.json.JSONObject;

import client.AdDataClient;
import util.AppConfigStore;
import util.LinkCipher;

/**
 * The one-time JSON fetch FirstSplashActivity starts on the first online launch (its "gm"
 * preference). It tells the promo server the app's name and keeps the promo JSON it answers
 * under "splash_json", the copy SecondSplashActivity shows when offline.
 */
public class JsonFetchTask extends AsyncTask<String, Void, String> {
    private final Context context;

    public JsonFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... appName) {
        try {
            // URLEncoder escapes spaces and "&" so that the name stays a single query value.
            String url = LinkCipher.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD")
                    + "?app_name=" + URLEncoder.encode(appName[0], "UTF-8");
            String json = AdDataClient.get(url);
            // Parsing only checks that the answer is JSON before it is kept.
            new JSONObject(json);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null) {
            AppConfigStore.write(context, "splash_json", json);
        }
    }
}
