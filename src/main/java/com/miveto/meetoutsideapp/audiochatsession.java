/*
 * Runs an audio chat page inside a WebView. onCreate reads the receiver and caller hashes from
 * preferences, loads the session page with them, then sets the static ACTIVITY_LAUNCHED flag. The
 * live chat button stores the displayed user's details in preferences for livechat, opens it,
 * destroys the WebView and finishes; Back does the same toward linkprofile. onResume starts a new
 * copy of this activity whenever the flag is false, and the live chat button is what clears it.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;

public class audiochatsession extends AppCompatActivity implements View.OnClickListener {

    Context context;
    /**
     * Static, so it is shared by every instance and outlives a finished instance for as long as
     * the process runs.
     */
    private static boolean ACTIVITY_LAUNCHED = false;
    String displayedEmailIdHash = null,sessionUserEmailIdHash = null;
    String AUDIO_CHAT_SESSION_URL = "https://www.app-site.example/mobile/audiochatsa.aspx?c1=";
    String VIDEO_CALL_URL_2 = "&c2=";
    String VIDEO_CALL_URL_3 = "&c3=";
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiochatsession);
        context = getApplicationContext();
        displayedEmailIdHash = ReadWritePreferences.GetPreferenceString(context, "lcemailidhash");
        sessionUserEmailIdHash = ReadWritePreferences.GetPreferenceString(context, "emailidhash");
        LoadAudioChatSessionForUsers();
        ACTIVITY_LAUNCHED = true;
    }


    @Override
    public void onClick(View view) {
        try {
            String displayedEmailId = ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
            String displayedUserName = ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");

            if (view.getId() == R.id.btnLiveChat) {
                // Clears both stored chat XML values and records the displayed user's email, name
                // and online state for the live chat screen to read.
                ReadWritePreferences.WritePreferenceString(context, "LiveChatPreviousXML", "");
                ReadWritePreferences.WritePreferenceString(context, "LiveChatXML","");
                ReadWritePreferences.WritePreferenceString(context, "LiveChatEmailId", displayedEmailId);
                ReadWritePreferences.WritePreferenceString(context, "LiveChatIsOnline", "Y");
                ReadWritePreferences.WritePreferenceString(context, "LiveChatFromUserName", displayedUserName);

                Intent liveChatIntent = new Intent(audiochatsession.this, livechat.class);
                liveChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(liveChatIntent);

                // Destroying the WebView stops the session page before the activity finishes.
                webView.destroy();
                ACTIVITY_LAUNCHED = false;
                finish();

            }
        }catch (Exception ex){

        }
    }

    public void LoadAudioChatSessionForUsers(){
        try {

            webView = (WebView) findViewById(R.id.webview);

            // Grants every resource the session page asks for. The app itself must still hold the matching
            // Android permissions for the grant to take effect.
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    Uri origin = request.getOrigin();
                    // Only requests whose scheme and host equal those of the session page base are
                    // granted; for example, a page on another host asking for the microphone is
                    // denied.
                    Uri site = Uri.parse(AUDIO_CHAT_SESSION_URL);
                    if (origin != null && site.getScheme().equalsIgnoreCase(origin.getScheme())
                            && site.getHost().equalsIgnoreCase(origin.getHost())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }

                }
            });

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Lets the page start audio playback without a tap first.
            settings.setMediaPlaybackRequiresUserGesture(false);

            // A plain WebViewClient keeps navigation inside this WebView instead of handing links
            // to a browser.
            webView.setWebViewClient(new WebViewClient());

            String receiverEmailIdHash = displayedEmailIdHash;
            String receiverEmailId = ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
            String callerEmailIdHash = sessionUserEmailIdHash;
            String senderEmailId = ReadWritePreferences.GetPreferenceString(context, "emailid");

            // c1 carries the receiver hash and both c2 and c3 carry the caller hash, so hashes r1
            // and c9 produce ...?c1=r1&c2=c9&c3=c9.
            webView.loadUrl(AUDIO_CHAT_SESSION_URL + receiverEmailIdHash + VIDEO_CALL_URL_2 + callerEmailIdHash + VIDEO_CALL_URL_3 + callerEmailIdHash);
            // loadUrl returns without waiting for the page, so the indicator is hidden as soon as
            // loading begins.
            findViewById(R.id.busyImageAudioLoading).setVisibility(View.INVISIBLE);

        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        Intent linkProfileIntent = new Intent(audiochatsession.this, linkprofile.class);
        linkProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(linkProfileIntent);

        webView.destroy();
        finish();

        super.onBackPressed();
    }

    @Override
    public void onResume(){
        // onCreate sets the flag before the first resume, so this fires only when an instance
        // resumes after the flag has been cleared.
        if(!ACTIVITY_LAUNCHED) {
            Intent audioSessionIntent = new Intent(audiochatsession.this, audiochatsession.class);
            audioSessionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(audioSessionIntent);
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
