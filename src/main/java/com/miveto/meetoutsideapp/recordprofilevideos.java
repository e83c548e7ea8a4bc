/*
 * Shows a web page for the signed-in user inside an embedded WebView. onCreate reads the session
 * email id from preferences, and LoadProfileVideosForUsers then builds the page address from that
 * id and the fixed query fragments and loads it. Requests from the page for device resources are
 * granted only when their origin has the same scheme and host as the page address. The WebView is
 * held in a field so that both the back press and onDestroy can tear it down.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

//This activity will show html CALL URL_1 + "emailid" + CALL URL_2 that will be coming from server.

public class recordprofilevideos extends AppCompatActivity implements View.OnClickListener {

    Context context;
    String displayedEmailIdHash = null;
    String sessionUserEmailId = null;
    String PROFILE_VIDEOS_URL = "https://www.datingsite.example/mobile/addvideosa.aspx?c1=";
    String PROFILE_VIDEOS_URL_2 = "&c2=SECURITY_TOKEN";
    String PROFILE_VIDEOS_URL_3 = "&c3=";
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordprofilevideos);

        //get the session user's email id
        context = getApplicationContext();
        // This must be read before LoadProfileVideosForUsers runs, because that method puts the
        // value into the address without encoding it.
        sessionUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

        LoadProfileVideosForUsers();
    }

    public void onClick(View v) {
        try {
            String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
            String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");

            v.getId();
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    public void LoadProfileVideosForUsers()
    {
        try {
            webView = (WebView) findViewById(R.id.webview);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    Uri origin = request.getOrigin();
                    Uri site = Uri.parse(PROFILE_VIDEOS_URL);
                    // Scheme and host are compared ignoring case, so a request from any path on
                    // the same host is granted. A null origin is denied before getScheme is ever
                    // reached.
                    if (origin != null && site.getScheme().equalsIgnoreCase(origin.getScheme())
                            && site.getHost().equalsIgnoreCase(origin.getHost())) {
                        // Grants every resource the page asked for in a single call.
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);

            // Lets media on the page start playing without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // With a plain WebViewClient, links open inside this WebView instead of being handed
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            // The address is the base ending in c1=, then the session email id, then the c2
            // fragment.
            webView.loadUrl(PROFILE_VIDEOS_URL + sessionUserEmailId + PROFILE_VIDEOS_URL_2);

            //hide the busy image
            View view = findViewById(R.id.busyImageVideoLoading);
            // The busy image is hidden as soon as loadUrl returns, not when the page has finished
            // loading.
            view.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    public void onBackPressed() {
        webView.destroy();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The field stays null if the setup in LoadProfileVideosForUsers threw before it was
        // assigned.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
