package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import dataserver.DataServer;

/** The chat and messaging jobs, driven through their screens against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static int members;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        DataServer.start();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a. received, available and sent conversation lists; a row opens messaging with that member and the pair's photo counts
    @Test
    public void conversationListsOpenMessagingWithTheMember() throws Exception {
        String ann = member("Female"), bob = member("Male");
        exec("INSERT INTO conversation_message (sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)",
                bob, ann, name(bob), name(ann), "Hi Ann");
        for (String[] pair : new String[][] {{ann, bob}, {ann, bob}, {bob, ann}}) {
            exec("INSERT INTO dating_photo (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, X'00')",
                    pair[0], pair[1], name(pair[0]), name(pair[1]));
        }
        as(ann, "");
        Activity received = open(allconversations.class);
        waitFor(() -> view(received, name(bob) + " (1M) (3P)  1M - 1P New!") != null);
        view(received, name(bob) + " (1M) (3P)  1M - 1P New!").performClick();
        next(messaging.class);
        assertEquals(bob, pref("DisplayedUserEmailId"));
        Activity thread = open(messaging.class);
        waitFor(() -> "3 (1N)".equals(text(thread, R.id.labelPhotosCount)));

        Activity available = open(ActualAvailableConversationsActivity.class);
        waitFor(() -> view(available, name(bob)) != null);
        as(bob, "");
        Activity sent = open(AvailableConversationsActivity.class);
        waitFor(() -> view(sent, name(ann)) != null);
        view(sent, name(ann)).performClick();
        next(messaging.class);
        assertEquals(ann, pref("DisplayedUserEmailId"));
        assertEquals(name(ann), pref("DisplayedUserUserName"));
    }

    // b. messaging sends a message; the other member reads the thread, which is then marked read
    @Test
    public void messageSentIsReadInTheOtherMembersThread() throws Exception {
        String ann = member("Female"), bob = member("Male");
        as(bob, ann);
        Activity thread = open(messaging.class);
        send(thread, "Hello Ann");
        waitFor(() -> count("SELECT COUNT(*) FROM conversation_message WHERE sender = ? AND receiver = ? AND message = ?", bob, ann, "Hello Ann") == 1
                && "".equals(text(thread, R.id.editMessage)) && view(thread, "Hello Ann") != null);

        as(ann, bob);
        Activity other = open(messaging.class);
        waitFor(() -> view(other, "Hello Ann") != null
                && count("SELECT COUNT(*) FROM conversation_message WHERE sender = ? AND read_by_receiver = 'Y'", bob) == 1);
        assertEquals(name(bob), text(other, R.id.labelStatus));
    }

    // c. a chat request made from a profile reaches chatrequests, where it is accepted or declined
    @Test
    public void chatRequestsAreAcceptedIntoLiveChatOrDeclined() throws Exception {
        String ann = member("Female"), bob = member("Male"), cat = member("Female");
        for (String from : new String[] {ann, cat}) {
            as(from, bob);
            Activity profile = open(linkprofile.class);
            waitFor(() -> hash(bob).equals(pref("lcemailidhash")));
            profile.findViewById(R.id.btnGoToLiveChat).performClick();
            next(livechat.class);
            waitFor(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND receiver = ? AND status = 'Pending'", from, bob) == 1);
        }
        as(bob, "");
        Activity requests = open(chatrequests.class);
        waitFor(() -> "2 chat requests".equals(text(requests, R.id.labelStatus)));
        assertEquals(name(cat), text(requests, R.id.labelName1));
        assertEquals(name(ann), text(requests, R.id.labelName2));

        requests.findViewById(R.id.btnAccept2).performClick();
        next(livechat.class);
        assertEquals(ann, pref("LiveChatEmailId"));
        assertEquals(name(ann), pref("LiveChatFromUserName"));
        assertEquals(1, count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND status = 'Accepted'", ann));
        requests.findViewById(R.id.btnDecline1).performClick();
        waitFor(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND status = 'Declined'", cat) == 1
                && requests.findViewById(R.id.busyImageCR1).getVisibility() == View.INVISIBLE);
        assertNull(shadowOf(requests).getNextStartedActivity()); // a declined request opens no chat
    }

    // d. acceptedchats lists every accepted member, chatmessages those with new messages; a row opens livechat
    @Test
    public void acceptedChatsAndNewMessagesOpenLiveChat() throws Exception {
        String ann = member("Female"), bob = member("Male"), cal = member("Male");
        accepted(bob, ann);
        accepted(ann, cal);
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "See you at the park");
        as(ann, "");
        Activity chats = open(acceptedchats.class);
        waitFor(() -> "See y...".equals(text(chats, R.id.btnMessage1)));
        assertEquals(name(bob), text(chats, R.id.labelName1));
        assertEquals(name(cal), text(chats, R.id.labelName2));
        assertEquals("offline", text(chats, R.id.btnMessage2));
        assertFalse(chats.findViewById(R.id.btnMessage2).isEnabled());
        chats.findViewById(R.id.btnMessage1).performClick();
        next(livechat.class);
        assertEquals(bob, pref("LiveChatEmailId"));

        Activity news = open(chatmessages.class);
        waitFor(() -> name(bob).equals(text(news, R.id.labelName1)));
        assertFalse(news.findViewById(R.id.layoutAcceptedChats2).isShown());
    }

    // e. livechat shows both members' messages, sends, and opens videocall with both members' hashes
    @Test
    public void liveChatShowsSendsAndOpensTheVideoCall() throws Exception {
        String ann = member("Female"), bob = member("Male");
        accepted(bob, ann);
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "Hi from Bob");
        as(ann, bob);
        prefs().putString("emailidhash", "").putString("lcemailidhash", "stale").commit();
        Activity chat = open(livechat.class);
        waitFor(() -> view(chat, "Hi from Bob") != null && hash(bob).equals(pref("lcemailidhash"))
                && count("SELECT COUNT(*) FROM chat_message WHERE sender = ? AND read_by_receiver = 'Y'", bob) == 1);
        assertEquals(name(bob), text(chat, R.id.labelStatus));
        send(chat, "Hi Bob");
        waitFor(() -> count("SELECT COUNT(*) FROM chat_message WHERE sender = ? AND receiver = ? AND message = ?", ann, bob, "Hi Bob") == 1);

        assertTrue(chat.findViewById(R.id.buttonLaunchVideoChat).isShown());
        chat.findViewById(R.id.buttonLaunchVideoChat).performClick();
        next(videocall.class);
        assertEquals(hash(ann), pref("emailidhash"));
        assertTrue(loadedUrl(open(videocall.class)).endsWith("?c1=" + hash(ann) + "&c2=" + hash(bob) + "&c3=" + name(bob)));
    }

    // messaging and livechat: an empty message is not sent, a long one is cut to 500 characters, a ban closes the send area
    @Test
    public void sendRulesAndBansOnMessagingAndLiveChat() throws Exception {
        String ann = member("Female"), bob = member("Male");
        Object[][] screens = {{messaging.class, "conversation_message"}, {livechat.class, "chat_message"}};
        for (Object[] screen : screens) {
            as(ann, bob);
            @SuppressWarnings("unchecked")
            Activity chat = open((Class<? extends Activity>) screen[0]);
            send(chat, "");
            send(chat, "x".repeat(620));
            waitFor(() -> count("SELECT COUNT(*) FROM " + screen[1] + " WHERE sender = ?", ann) > 0 && chat.findViewById(R.id.buttonSend).isEnabled());
            assertEquals(500, count("SELECT MAX(LENGTH(message)) FROM " + screen[1] + " WHERE sender = ? AND receiver = ?", ann, bob));
            assertEquals(1, count("SELECT COUNT(*) FROM " + screen[1] + " WHERE sender = ?", ann));
        }
        ban(ann, bob);
        for (Class<? extends Activity> screen : List.of(messaging.class, livechat.class)) {
            as(bob, ann);
            Activity banned = open(screen);
            waitFor(() -> banned.findViewById(R.id.btnBanUser).getVisibility() == View.GONE);
            assertTrue(ShadowToast.showedToast("Communication Is Banned By User"));
            assertEquals(View.GONE, banned.findViewById(R.id.ll_send_message).getVisibility());
        }
    }

    // f. a video session asked for from a profile is listed and marked read for the other member, and launched after the ban check
    @Test
    public void sessionsAreAskedListedReadAndLaunched() throws Exception {
        String ann = member("Female"), bob = member("Male");
        as(ann, bob);
        Activity profile = open(linkprofile.class);
        waitFor(() -> hash(bob).equals(pref("lcemailidhash")) && "Ask Video Session".equals(text(profile, R.id.btnAskVideoSession)));
        profile.findViewById(R.id.btnAskVideoSession).performClick();
        waitFor(() -> "Launch Video Session".equals(text(profile, R.id.btnAskVideoSession)));
        assertEquals(1, count("SELECT COUNT(*) FROM session_interest WHERE kind = 'Video' AND sender = ? AND receiver = ?", ann, bob));
        profile.findViewById(R.id.btnAskVideoSession).performClick();
        next(videochatsession.class);
        assertTrue(loadedUrl(open(videochatsession.class)).endsWith("videochatsa.aspx?c1=" + hash(bob) + "&c2=" + hash(ann) + "&c3=" + hash(ann)));

        as(bob, "");
        prefs().putString("KeyCurrentListForLinkProfilesXML", "LPAlT_VCSIR").putInt("KeyCurrentNumberForLinkProfilesXML", 0).commit();
        new DataServiceGetVideoChatInterestReceivedDetailsForUser(profile, app(), null, bob, "Male", "Straight", "India", "").execute("", "", "");
        next(linkprofile.class);
        assertEquals(ann, Globals.listGlobalsVideoChatInterestsReceived.get(0).EmailId);
        open(linkprofile.class);
        waitFor(() -> count("SELECT COUNT(*) FROM session_interest WHERE receiver = ? AND read_by_receiver = 'Y'", bob) == 1);

        // an audio session between banned members does not open
        ban(bob, ann);
        as(ann, bob);
        Activity banned = open(linkprofile.class);
        waitFor(() -> hash(bob).equals(pref("lcemailidhash")));
        banned.findViewById(R.id.btnAskAudioSession).performClick();
        waitFor(() -> "Launch Audio Session".equals(text(banned, R.id.btnAskAudioSession)));
        banned.findViewById(R.id.btnAskAudioSession).performClick();
        waitFor(() -> ShadowToast.showedToast("Communication Is Banned"));
        assertNull(started(audiochatsession.class));
    }

    // g. chat help opens from the chat menu with its text
    @Test
    public void chatHelpOpensWithItsText() throws Exception {
        String ann = member("Female");
        as(ann, "");
        Activity screen = open(chatrequests.class);
        waitFor(() -> ShadowToast.showedToast("No chat requests"));
        screen.findViewById(R.id.btnChatHelp).performClick();
        next(chathelp.class);
        assertTrue(view(open(chathelp.class), "Live chat lets you talk") != null);
    }

    // h. the menu badges count the stored requests, chats, messages, interests and new photos
    @Test
    public void menuBadgesCountWhatIsStored() throws Exception {
        String ann = member("Female"), bob = member("Male"), cal = member("Male");
        accepted(bob, ann);
        exec("INSERT INTO chat_request (sender, receiver, status) VALUES (?, ?, 'Pending')", cal, ann);
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "new");
        exec("INSERT INTO conversation_message (sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)",
                cal, ann, name(cal), name(ann), "hello");
        exec("INSERT INTO session_interest (kind, sender, receiver) VALUES ('Video', ?, ?)", bob, ann);
        exec("INSERT INTO network_interest (sender, receiver, status) VALUES (?, ?, 'Accepted')", bob, ann);
        for (String table : new String[] {"dating_photo", "dn_photo"}) {
            exec("INSERT INTO " + table + " (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, X'00')",
                    bob, ann, name(bob), name(ann));
        }
        as(ann, "");
        prefs().putString("PreviousChatCounts", "<ChatCounts></ChatCounts>").putString("PreviousActivitiesCounts", "").commit();
        Activity screen = open(chatrequests.class);
        waitFor(() -> "1".equals(text(screen, R.id.btnChatRequestsCount)) && "1M-1P".equals(text(screen, R.id.btnPhotoMessagingNew)));
        assertEquals("1", text(screen, R.id.btnChatMessagesCount));
        assertEquals("1", text(screen, R.id.btnLiveChatsCount));
        assertEquals("1", text(screen, R.id.btnVCSIReceivedNew));
        assertEquals("Messaging & Photos (2)", text(screen, R.id.btnPhotoMessaging));
        assertEquals("1P", text(screen, R.id.btnUserNetworkNew));

        // the receiver's photos, once fetched, are no longer new
        as(ann, bob);
        open(photosharing.class);
        waitFor(() -> count("SELECT COUNT(*) FROM dating_photo WHERE receiver = ? AND NOT read_by_receiver", ann) == 0);
    }

    /** A member signed up through the app's own sign-up task. */
    private String member(String gender) throws Exception {
        String email = "chat" + (++members) + (System.nanoTime() % 100000) + "z@jobs.example";
        Globals.USER_EMAILID = email;
        Globals.USER_PASSWORD = "secret1";
        Globals.USER_GENDER = gender;
        Globals.USER_ORIENTATION = "Straight";
        Globals.USER_AGE = "30";
        Globals.USER_COUNTRY = "India";
        Globals.USER_CITY = "Pune";
        new DataServiceCreateProfile(null, app()).execute("", "", "");
        waitFor(() -> email.equals(pref("emailid")) && count("SELECT COUNT(*) FROM member WHERE email = ?", email) == 1);
        return email;
    }

    /** The session member and the member shown, as login, profile and the lists leave them in the preferences. */
    private void as(String me, String other) throws Exception {
        prefs().clear().putString("emailid", me).putString("gender", str("SELECT gender FROM member WHERE email = ?", me))
                .putString("orientation", "Straight").putString("LiveChatUserName", name(me)).putString("emailidhash", hash(me))
                .putString("UserProfileXML", "<UserProfile><Country>India</Country></UserProfile>")
                .putString("DisplayedUserEmailId", other).putString("DisplayedUserUserName", other.isEmpty() ? "" : name(other))
                .putString("LiveChatEmailId", other).putString("LiveChatFromUserName", other.isEmpty() ? "" : name(other))
                .putString("DisplayedUserSubscribeToEmails", "No").putString("KeyCurrentListForLinkProfilesXML", "").commit();
    }

    /** The session member bans the other from the messaging screen. */
    private void ban(String me, String other) throws Exception {
        as(me, other);
        Activity chat = open(messaging.class);
        chat.findViewById(R.id.btnBanUser).performClick();
        waitFor(() -> "Allow".equals(text(chat, R.id.btnBanUser)));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_send_message).getVisibility());
    }

    private void accepted(String sender, String receiver) throws Exception {
        exec("INSERT INTO chat_request (sender, receiver, status) VALUES (?, ?, 'Accepted')", sender, receiver);
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app(), screen)).setup();
        screens.add(controller);
        return controller.get();
    }

    private void send(Activity screen, String message) {
        ((TextView) screen.findViewById(R.id.editMessage)).setText(message);
        screen.findViewById(R.id.buttonSend).performClick();
    }

    /** Waits for the activity the app starts next, skipping others. */
    private void next(Class<? extends Activity> screen) throws Exception {
        waitFor(() -> started(screen) != null);
    }

    private Intent started(Class<? extends Activity> screen) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the main looper while the tasks work in the background, until the check holds (20 s at most). */
    private static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static View view(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences.Editor prefs() {
        return app().getSharedPreferences("MiveToPreferences", 0).edit();
    }

    private static String pref(String key) {
        return app().getSharedPreferences("MiveToPreferences", 0).getString(key, "");
    }

    private static String name(String email) {
        return email.substring(0, email.indexOf('@'));
    }

    private static String hash(String email) throws Exception {
        return str("SELECT hash_code FROM member WHERE email = ?", email);
    }

    private static long count(String sql, Object... values) throws Exception {
        return Long.parseLong(str(sql, values));
    }

    private static String str(String sql, Object... values) throws Exception {
        try (Connection db = DataServer.db(); PreparedStatement statement = prepare(db, sql, values); ResultSet rs = statement.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static void exec(String sql, Object... values) throws Exception {
        try (Connection db = DataServer.db(); PreparedStatement statement = prepare(db, sql, values)) {
            statement.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection db, String sql, Object... values) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
