package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

//This activity will show html CALL URL_1 + "emailid" + CALL URL_2 that will be coming from server.

public class videochatsession extends AppCompatActivity implements View.OnClickListener {

    Context context;

    String displayedEmailIdHash = null;
    String sessionUserEmailIdHash = null;

    String VIDEO_CHAT_SESSION_URL = "https://www.datingsite.example/mobile/videochatsa.aspx?c1=";
    String VIDEO_CALL_URL_2 = "&c2=";
    String VIDEO_CALL_URL_3 = "&c3=";

    WebView webView = null;

    //set when the activity is created; when false, onResume launches the activity again
    private static boolean ACTIVITY_LAUNCHED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videochatsession);

        //get session values displayedUserEmailIdHash and sessionUserEmailIdHash
        context = getApplicationContext();
        displayedEmailIdHash = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "lcemailidhash");
        sessionUserEmailIdHash = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailidhash");

        LoadVideoChatSessionForUsers();

        ACTIVITY_LAUNCHED = true;
    }

    public void onClick(View v) {
        try {
            String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
            String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");

            int id = v.getId();

            if (id == R.id.btnLiveChat) {

                //refresh the live chat previous,current xml stored in cache
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatPreviousXML", "");
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatXML", "");

                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatEmailId", emailId);
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatIsOnline", "Y"); //means launching from online status
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatFromUserName", userName);

                Intent intent = new Intent(this, livechat.class);
                //needed when starting from the application context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                webView.destroy();
                //now that we are going from this screen we want to reset the activity launched variable
                ACTIVITY_LAUNCHED = false;
                this.finish();//finish activity
            }
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    public void LoadVideoChatSessionForUsers()
    {
        try {
            webView = (WebView) findViewById(R.id.webview);

            webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    Uri origin = request.getOrigin();
                    Uri site = Uri.parse(VIDEO_CHAT_SESSION_URL);
                    if (origin != null && site.getScheme().equalsIgnoreCase(origin.getScheme())
                            && site.getHost().equalsIgnoreCase(origin.getHost())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }

            });

            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl(VIDEO_CHAT_SESSION_URL + displayedEmailIdHash + VIDEO_CALL_URL_2 + sessionUserEmailIdHash + VIDEO_CALL_URL_3
                    +  sessionUserEmailIdHash);

            //hide the busy image
            View view = findViewById(R.id.busyImageVideoLoading);
            view.setVisibility(View.INVISIBLE);

            webView.refreshDrawableState();

        }
        catch (Exception ex) {
            //do nothing
        }
    }

    public void onBackPressed() {
        //we want to go back to the previous activity linkprofile
        Intent intent = new Intent(this, linkprofile.class);
        //needed when starting from the application context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        webView.destroy();
        this.finish();//finish activity
        super.onBackPressed();
    }

    @Override
    public void onResume(){
        if (!ACTIVITY_LAUNCHED) {
            //if our activity is not launched then we launch it.
            Intent intent = new Intent(this, videochatsession.class);
            //needed when starting from the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
