/*
 * Opens a video call page between the signed-in user and the displayed user inside an embedded
 * WebView. onCreate reads both users' hashed ids from preferences. LoadVideoCallForUsers then
 * loads an address whose c1 is the session user's hash, whose c2 is the other user's hash and
 * whose c3 is the URI-encoded live chat user name. Requests from the page for device resources are
 * granted only when their origin matches the scheme and host of the call address. The WebView
 * field is shared with the back press and onDestroy, and both of them destroy it.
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

public class videocall extends AppCompatActivity implements View.OnClickListener {

    Context context;

    String displayedEmailIdHash = null;
    String sessionUserEmailIdHash = null;

    //HELP screen
    private final String HELP_TOAST = "This is video call. If you want video chat session, then launch Member profile.";

    String VIDEO_CALL_URL_1 = "https://www.datingsite.example/mobile/vcfremswcbfssuminlt.aspx?c1=";
    String VIDEO_CALL_URL_2 = "&c2="; //this is to link with the other user
    String VIDEO_CALL_URL_3 = "&c3=";


    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocall);

        //get session values displayedUserEmailIdHash and sessionUserEmailIdHash
        context = getApplicationContext();
        // The other user's hash is read once, here in onCreate, so changes made to the preference
        // later are not seen by this screen.
        displayedEmailIdHash = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "lcemailidhash");
        sessionUserEmailIdHash = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailidhash");

        LoadVideoCallForUsers();
    }

    public void onClick(View v) {
        try {
            v.getId();
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    public void LoadVideoCallForUsers()
    {
        try {
            webView = (WebView) findViewById(R.id.webview);

            webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    Uri origin = request.getOrigin();
                    // A null origin is denied before getScheme is used. Otherwise scheme and host
                    // must both match the call address, ignoring case.
                    Uri site = Uri.parse(VIDEO_CALL_URL_1);
                    if (origin != null && site.getScheme().equalsIgnoreCase(origin.getScheme())
                            && site.getHost().equalsIgnoreCase(origin.getHost())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }

            });


            webView.getSettings().setJavaScriptEnabled(true);

            // Allows the call's media to start without a user gesture.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            webView.setWebViewClient(new WebViewClient());
            // Only the c3 user name is passed through Uri.encode. For example, "Ann Lee" becomes
            // "Ann%20Lee". The two hashes are put into the address as they are.
            webView.loadUrl(VIDEO_CALL_URL_1 + sessionUserEmailIdHash + VIDEO_CALL_URL_2 + displayedEmailIdHash + VIDEO_CALL_URL_3
                    +  Uri.encode(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatFromUserName")));

            //hide the busy image
            View view = findViewById(R.id.busyImageVideoLoading);
            // The busy image is hidden once the load has been started, without waiting for the
            // page to load.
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
        // webView stays null if findViewById or the setup code threw, because that exception is
        // swallowed.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
