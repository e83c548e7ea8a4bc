/*
 * Fetches a country name from a fixed web endpoint on a background thread and saves it in the
 * "geolocationcountry" preference when the task ends. Response lines are joined without
 * separators. If the request fails, the field keeps its default "Norway", and that default is
 * saved instead. doInBackground always returns "true", and onPostExecute does not use that result.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpIPCountryCall extends AsyncTask<String, String, String> {

    Context context = null;
    /**
     * Default value, overwritten only when the whole response is read without error.
     */
    String country = "Norway";
    public HttpIPCountryCall(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... parametersToSend) {
        try {

            URL url = new URL("https://www.datingapp.example/mf.mf");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are set, so a stalled
            // response does not block this task.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            try {
                StringBuffer buffer = new StringBuffer();
                InputStream stream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                // An empty response body stores an empty string, replacing the default.
                country=buffer.toString();
            } catch (Exception ex) {
            } finally {
                try {
                    urlConnection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        catch(Exception ex){
        }
        return "true";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        try {
        }
        catch(Exception ex){
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Runs on the main thread after doInBackground. The preference is written whether or
            // not the request succeeded.
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "geolocationcountry", country);
        }
        catch(Exception ex){
        }
    }

    private boolean ProcessForError(String actionSteps, String actionToStep){
        if(actionSteps == ""){
            return false;
        }
        else {
            if (actionSteps == "1") {
                return false;
            }
        }
        return true;
    }
}
