/*
 * Drives the chat and messaging screens under Robolectric against the data server, and checks what
 * they show and what they leave in the server's tables and the shared preferences. Each test makes
 * members with member(), sets the session with as(), opens screens, and polls with await until the
 * background tasks have posted their results to the main looper. Rows are seeded with exec and
 * checked with count. started() consumes started intents up to the wanted screen, so a later call
 * sees only newer starts. Robolectric does not launch a started activity, so each test opens it
 * itself with open().
 */
package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The chat and messaging jobs, driven through their screens against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {

    // received, available and sent conversation lists; a row opens messaging with that member and the pair's photo counts
    @Test
    public void conversationListsOpenMessagingWithTheMember() throws Exception {
        // Each name is the local part of the email, and the expected row labels are built from it.
        String ann = member("Female"), bob = member("Male");
        // One message from bob to ann; it becomes the 1M in ann's row label and the one new
        // message.
        exec("INSERT INTO conversation_message (sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)",
                bob, ann, name(bob), name(ann), "Hi Ann");
        // Two photos go from ann to bob and one from bob to ann, so the pair has three photos and
        // ann has received one; the labels below expect 3P and 1P new.
        for (String[] pair : new String[][] {{ann, bob}, {ann, bob}, {bob, ann}}) {
            // A one-byte photo; only the rows are counted.
            exec("INSERT INTO dating_photo (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, X'00')",
                    pair[0], pair[1], name(pair[0]), name(pair[1]));
        }
        // An empty other member leaves DisplayedUserEmailId and LiveChatEmailId empty, so the list
        // is not tied to anyone.
        as(ann, "");
        Activity received = open(allconversations.class);
        // view() matches by prefix, so this waits until the full label with both counts is drawn
        // before it is clicked.
        await(() -> view(received, name(bob) + " (1M) (3P)  1M - 1P New!") != null);
        view(received, name(bob) + " (1M) (3P)  1M - 1P New!").performClick();
        // Waits until messaging is started, passing over any other started screen.
        started(messaging.class);
        // The clicked row records bob as the displayed member, which is what messaging reads when
        // it opens.
        assertEquals(bob, pref("DisplayedUserEmailId"));
        Activity thread = open(messaging.class);
        // Expects three photos for the pair, one of them new.
        await(() -> "3 (1N)".equals(text(thread, R.id.labelPhotosCount)));

        // The available list shows bob as well, because he has written to ann.
        Activity available = open(ActualAvailableConversationsActivity.class);
        await(() -> view(available, name(bob)) != null);
        // Switches to bob's session; AvailableConversationsActivity lists ann, to whom bob's
        // message went.
        as(bob, "");
        Activity sent = open(AvailableConversationsActivity.class);
        await(() -> view(sent, name(ann)) != null);
        view(sent, name(ann)).performClick();
        started(messaging.class);
        assertEquals(ann, pref("DisplayedUserEmailId"));
        // The row sets both the email and the user name that messaging reads.
        assertEquals(name(ann), pref("DisplayedUserUserName"));
    }

    // messaging sends a message; the other member reads the thread, which is then marked read
    @Test
    public void messageSentIsReadInTheOtherMembersThread() throws Exception {
        // Bob's session with ann displayed, so the message is sent to ann.
        String ann = member("Female"), bob = member("Male");
        as(bob, ann);
        Activity thread = open(messaging.class);
        send(thread, "Hello Ann");
        // Waits for three things together: the row is stored, the edit box is cleared, and the
        // message is shown in bob's own thread.
        await(() -> count("SELECT COUNT(*) FROM conversation_message WHERE sender = ? AND receiver = ? AND message = ?", bob, ann, "Hello Ann") == 1
                && "".equals(text(thread, R.id.editMessage)) && view(thread, "Hello Ann") != null);

        // The sides are swapped, so ann now opens the thread with bob.
        as(ann, bob);
        Activity other = open(messaging.class);
        // Opening the thread both shows bob's message and marks it read_by_receiver 'Y' in the
        // store.
        await(() -> view(other, "Hello Ann") != null
                && count("SELECT COUNT(*) FROM conversation_message WHERE sender = ? AND read_by_receiver = 'Y'", bob) == 1);
        // The status label names the other member.
        assertEquals(name(bob), text(other, R.id.labelStatus));
    }

    // a chat request made from a profile reaches chatrequests, where it is accepted or declined
    @Test
    public void chatRequestsAreAcceptedIntoLiveChatOrDeclined() throws Exception {
        // Ann and cat each send bob a request; bob answers both.
        String ann = member("Female"), bob = member("Male"), cat = member("Female");
        // Ann asks first, then cat; the checks below expect cat in row 1 and ann in row 2.
        for (String from : new String[] {ann, cat}) {
            as(from, bob);
            Activity profile = open(linkprofile.class);
            // linkprofile writes bob's hash to lcemailidhash once his profile has loaded, so the
            // click below acts on a loaded profile.
            await(() -> hash(bob).equals(pref("lcemailidhash")));
            profile.findViewById(R.id.btnGoToLiveChat).performClick();
            started(livechat.class);
            // The request is stored as Pending, from this member to bob.
            await(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND receiver = ? AND status = 'Pending'", from, bob) == 1);
        }
        as(bob, "");
        // bob leaves the list before it has loaded and comes back to it
        Activity requests = openAndLeaveBeforeItLoads(chatrequests.class);
        // The status label counts the pending requests.
        await(() -> "2 chat requests".equals(text(requests, R.id.labelStatus)));
        assertEquals(name(cat), text(requests, R.id.labelName1));
        assertEquals(name(ann), text(requests, R.id.labelName2));

        // Accepts ann's request, which is in row 2.
        requests.findViewById(R.id.btnAccept2).performClick();
        started(livechat.class);
        // Accepting sets the live chat partner that livechat reads.
        assertEquals(ann, pref("LiveChatEmailId"));
        assertEquals(name(ann), pref("LiveChatFromUserName"));
        // Ann's request is now stored as Accepted.
        assertEquals(1, count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND status = 'Accepted'", ann));
        // The count drops to one once the list has been redrawn.
        await(() -> "1 chat requests".equals(text(requests, R.id.labelStatus)));
        assertFalse(requests.findViewById(R.id.layoutChatRequest2).isShown()); // the answered row is redrawn
        // Even though the row is hidden, its accept button stays enabled.
        assertTrue(requests.findViewById(R.id.btnAccept2).isEnabled());
        // Declines cat's request in row 1; both rows are then hidden and the count reaches zero.
        requests.findViewById(R.id.btnDecline1).performClick();
        await(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND status = 'Declined'", cat) == 1
                && "0 chat requests".equals(text(requests, R.id.labelStatus)));
        assertFalse(requests.findViewById(R.id.layoutChatRequest1).isShown());
        assertNull(shadowOf(requests).getNextStartedActivity()); // a declined request opens no chat
    }

    // acceptedchats lists every accepted member, chatmessages those with new messages; a row opens livechat
    @Test
    public void acceptedChatsAndNewMessagesOpenLiveChat() throws Exception {
        // Bob's request to ann and ann's request to cal are both accepted, so ann has accepted
        // chats in both directions.
        String ann = member("Female"), bob = member("Male"), cal = member("Male");
        accepted(bob, ann);
        accepted(ann, cal);
        // Only bob has a message for ann; cal has none.
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "See you at the park");
        as(ann, "");
        Activity chats = open(acceptedchats.class);
        // The button previews the message as its first five characters followed by "...": "See you
        // at the park" becomes "See y...".
        await(() -> "See y...".equals(text(chats, R.id.btnMessage1)));
        assertEquals(name(bob), text(chats, R.id.labelName1));
        assertEquals(name(cal), text(chats, R.id.labelName2));
        // Cal has no message, so his button reads offline and cannot be clicked.
        assertEquals("offline", text(chats, R.id.btnMessage2));
        assertFalse(chats.findViewById(R.id.btnMessage2).isEnabled());
        // Clicking bob's message button opens livechat with bob as the partner.
        chats.findViewById(R.id.btnMessage1).performClick();
        started(livechat.class);
        assertEquals(bob, pref("LiveChatEmailId"));

        // chatmessages lists only members with new messages, so bob fills row 1 and the second row
        // stays hidden.
        Activity news = open(chatmessages.class);
        await(() -> name(bob).equals(text(news, R.id.labelName1)));
        assertFalse(news.findViewById(R.id.layoutAcceptedChats2).isShown());
    }

    // livechat shows both members' messages, sends, and opens videocall with both members' hashes
    @Test
    public void liveChatShowsSendsAndOpensTheVideoCall() throws Exception {
        // Ann chats live with bob after bob's request was accepted.
        String ann = member("Female"), bob = member("Male");
        accepted(bob, ann);
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "Hi from Bob");
        as(ann, bob);
        // Blanks emailidhash and puts a stale value in lcemailidhash, so the checks below show
        // that livechat writes bob's hash and the video call click writes ann's.
        prefs().edit().putString("emailidhash", "").putString("lcemailidhash", "stale").commit();
        Activity chat = open(livechat.class);
        // Waits until bob's message is shown, his hash has replaced the stale value, and his
        // message is marked read.
        await(() -> view(chat, "Hi from Bob") != null && hash(bob).equals(pref("lcemailidhash"))
                && count("SELECT COUNT(*) FROM chat_message WHERE sender = ? AND read_by_receiver = 'Y'", bob) == 1);
        assertEquals(name(bob), text(chat, R.id.labelStatus));
        send(chat, "Hi Bob");
        // The sent message is stored from ann to bob.
        await(() -> count("SELECT COUNT(*) FROM chat_message WHERE sender = ? AND receiver = ? AND message = ?", ann, bob, "Hi Bob") == 1);

        assertTrue(chat.findViewById(R.id.buttonLaunchVideoChat).isShown());
        chat.findViewById(R.id.buttonLaunchVideoChat).performClick();
        started(videocall.class);
        assertEquals(hash(ann), pref("emailidhash"));
        // The video call page gets the caller's hash as c1, the partner's hash as c2 and the
        // partner's name as c3.
        assertTrue(loadedUrl(open(videocall.class)).endsWith("?c1=" + hash(ann) + "&c2=" + hash(bob) + "&c3=" + name(bob)));
    }

    // messaging and livechat: an empty message is not sent, a long one is cut to 500 characters, a ban closes the send area
    @Test
    public void sendRulesAndBansOnMessagingAndLiveChat() throws Exception {
        // Both screens are checked with the same send rules; each pairs a screen class with the
        // table it writes.
        String ann = member("Female"), bob = member("Male");
        Object[][] screenTables = {{messaging.class, "conversation_message"}, {livechat.class, "chat_message"}};
        for (Object[] screen : screenTables) {
            as(ann, bob);
            @SuppressWarnings("unchecked")
            Activity chat = open((Class<? extends Activity>) screen[0]);
            // An empty message is sent first; the count below shows that it stored nothing.
            send(chat, "");
            // 620 characters are sent; the stored row is cut to 500.
            send(chat, "x".repeat(620));
            // Waits for the stored row and for the send button to be enabled again.
            await(() -> count("SELECT COUNT(*) FROM " + screen[1] + " WHERE sender = ?", ann) > 0 && chat.findViewById(R.id.buttonSend).isEnabled());
            // count parses the first column, so it also reads the MAX(LENGTH) value.
            assertEquals(500, count("SELECT MAX(LENGTH(message)) FROM " + screen[1] + " WHERE sender = ? AND receiver = ?", ann, bob));
            // Exactly one row for ann on this screen: the long message, and nothing for the empty
            // one.
            assertEquals(1, count("SELECT COUNT(*) FROM " + screen[1] + " WHERE sender = ?", ann));
        }
        // Ann bans bob through messaging.
        ban(ann, bob);
        for (Class<? extends Activity> screen : List.of(messaging.class, livechat.class)) {
            // Bob, the banned member, opens each screen with ann displayed.
            as(bob, ann);
            Activity banned = open(screen);
            // The ban button is hidden for the banned member once the ban check has run.
            await(() -> banned.findViewById(R.id.btnBanUser).getVisibility() == View.GONE);
            assertTrue(ShadowToast.showedToast("Communication Is Banned By User"));
            // The send area is closed as well.
            assertEquals(View.GONE, banned.findViewById(R.id.ll_send_message).getVisibility());
        }
    }

    // a video session asked for from a profile is listed and marked read for the other member, and launched after the ban check
    @Test
    public void sessionsAreAskedListedReadAndLaunched() throws Exception {
        String ann = member("Female"), bob = member("Male");
        // Ann views bob's profile and asks him for a video session.
        as(ann, bob);
        Activity profile = open(linkprofile.class);
        // Waits until bob's profile has loaded and the button offers to ask.
        await(() -> hash(bob).equals(pref("lcemailidhash")) && "Ask Video Session".equals(text(profile, R.id.btnAskVideoSession)));
        // The first click stores the request, and the button changes to launch.
        profile.findViewById(R.id.btnAskVideoSession).performClick();
        await(() -> "Launch Video Session".equals(text(profile, R.id.btnAskVideoSession)));
        assertEquals(1, count("SELECT COUNT(*) FROM session_interest WHERE kind = 'Video' AND sender = ? AND receiver = ?", ann, bob));
        // The second click launches the session screen.
        profile.findViewById(R.id.btnAskVideoSession).performClick();
        started(videochatsession.class);
        // Unlike videocall, this page gets the other member's hash as c1 and the asker's own hash
        // as both c2 and c3.
        assertTrue(loadedUrl(open(videochatsession.class)).endsWith("videochatsa.aspx?c1=" + hash(bob) + "&c2=" + hash(ann) + "&c3=" + hash(ann)));

        // Bob's session, to check the interests he has received.
        as(bob, "");
        // Sets the list key and position that linkprofile reads before the task opens it.
        prefs().edit().putString("KeyCurrentListForLinkProfilesXML", "LPAlT_VCSIR").putInt("KeyCurrentNumberForLinkProfilesXML", 0).commit();
        // The received-interests task is run with the profile screen as its context; it fills the
        // received list and opens linkprofile.
        new DataServiceGetVideoChatInterestReceivedDetailsForUser(profile, app(), null, bob, "Male", "Straight", "India", "").execute("", "", "");
        started(linkprofile.class);
        // Ann is the first member in the received list.
        assertEquals(ann, Globals.listGlobalsVideoChatInterestsReceived.get(0).EmailId);
        open(linkprofile.class);
        // Opening linkprofile marks the received interest read.
        await(() -> count("SELECT COUNT(*) FROM session_interest WHERE receiver = ? AND read_by_receiver = 'Y'", bob) == 1);

        // an audio session between banned members does not open
        ban(bob, ann);
        // Ann, who is banned by bob, asks bob for an audio session.
        as(ann, bob);
        Activity banned = open(linkprofile.class);
        await(() -> hash(bob).equals(pref("lcemailidhash")));
        banned.findViewById(R.id.btnAskAudioSession).performClick();
        // Asking still works; only the launch is blocked.
        await(() -> "Launch Audio Session".equals(text(banned, R.id.btnAskAudioSession)));
        banned.findViewById(R.id.btnAskAudioSession).performClick();
        await(() -> ShadowToast.showedToast("Communication Is Banned"));
        // The ban check stops audiochatsession from being started.
        assertNull(startedSoFar(audiochatsession.class));
    }

    // chat help opens from the chat menu with its text
    @Test
    public void chatHelpOpensWithItsText() throws Exception {
        // A member with no chat requests.
        String ann = member("Female");
        as(ann, "");
        Activity screen = open(chatrequests.class);
        // The empty list shows a toast, which also shows that the list has loaded.
        await(() -> ShadowToast.showedToast("No chat requests"));
        screen.findViewById(R.id.btnChatHelp).performClick();
        started(chathelp.class);
        // The help screen is opened from the started intent and checked for its text by prefix.
        assertTrue(view(open(chathelp.class), "Live chat lets you talk") != null);
    }

    // the menu badges count the stored requests, chats, messages, interests and new photos
    @Test
    public void menuBadgesCountWhatIsStored() throws Exception {
        // Each row below feeds one badge for ann: an accepted chat, a pending request, a chat
        // message, a conversation message, a video interest, a network interest and photos.
        String ann = member("Female"), bob = member("Male"), cal = member("Male");
        accepted(bob, ann);
        // The pending request from cal is the 1 on the chat requests badge.
        exec("INSERT INTO chat_request (sender, receiver, status) VALUES (?, ?, 'Pending')", cal, ann);
        exec("INSERT INTO chat_message (sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", bob, ann, name(bob), "new");
        // Cal's conversation message is the 1M in the new messaging badge.
        exec("INSERT INTO conversation_message (sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)",
                cal, ann, name(cal), name(ann), "hello");
        exec("INSERT INTO session_interest (kind, sender, receiver) VALUES ('Video', ?, ?)", bob, ann);
        exec("INSERT INTO network_interest (sender, receiver, status) VALUES (?, ?, 'Accepted')", bob, ann);
        // A photo from bob in both tables: dating_photo gives 1P in the messaging badge and
        // dn_photo gives 1P in the network badge.
        for (String table : new String[] {"dating_photo", "dn_photo"}) {
            exec("INSERT INTO " + table + " (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, X'00')",
                    bob, ann, name(bob), name(ann));
        }
        as(ann, "");
        // Resets the previous counts that the badges are compared with.
        prefs().edit().putString("PreviousChatCounts", "<ChatCounts></ChatCounts>").putString("PreviousActivitiesCounts", "").commit();
        Activity screen = open(chatrequests.class);
        // Waits for both badges, because they may be filled by separate results.
        await(() -> "1".equals(text(screen, R.id.btnChatRequestsCount)) && "1M-1P".equals(text(screen, R.id.btnPhotoMessagingNew)));
        assertEquals("1", text(screen, R.id.btnChatMessagesCount));
        assertEquals("1", text(screen, R.id.btnLiveChatsCount));
        assertEquals("1", text(screen, R.id.btnVCSIReceivedNew));
        // The expected total of 2 matches the one message plus the one dating photo.
        assertEquals("Messaging & Photos (2)", text(screen, R.id.btnPhotoMessaging));
        assertEquals("1P", text(screen, R.id.btnUserNetworkNew));

        // the receiver's photos, once fetched, are no longer new
        as(ann, bob);
        open(photosharing.class);
        // Once photosharing has fetched ann's photos, none of the dating photos she received is
        // unread.
        await(() -> count("SELECT COUNT(*) FROM dating_photo WHERE receiver = ? AND NOT read_by_receiver", ann) == 0);
    }

    /** The session member and the member shown, as login, profile and the lists leave them in the preferences. */
    private void as(String me, String other) throws Exception {
        // loggedIn clears every preference first, so anything an earlier screen stored is gone.
        // When the other member is empty, the names are set to "" without calling name(), which
        // would fail on an email with no '@'.
        loggedIn(me, str("SELECT gender FROM member WHERE email = ?", me)).putString("LiveChatUserName", name(me)).putString("emailidhash", hash(me))
                .putString("UserProfileXML", "<UserProfile><Country>India</Country></UserProfile>")
                .putString("DisplayedUserEmailId", other).putString("DisplayedUserUserName", other.isEmpty() ? "" : name(other))
                .putString("LiveChatEmailId", other).putString("LiveChatFromUserName", other.isEmpty() ? "" : name(other))
                .putString("DisplayedUserSubscribeToEmails", "No").putString("KeyCurrentListForLinkProfilesXML", "").commit();
    }

    /** The session member bans the other from the messaging screen. */
    private void ban(String me, String other) throws Exception {
        // The ban is made through the screen, so the store and the button state both come from the
        // app.
        as(me, other);
        Activity chat = open(messaging.class);
        chat.findViewById(R.id.btnBanUser).performClick();
        // After a ban the button offers Allow, and the send area is gone.
        await(() -> "Allow".equals(text(chat, R.id.btnBanUser)));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_send_message).getVisibility());
    }

    /**
     * Stores the accepted request directly, with no screens; sender and receiver are kept in the
     * order given.
     */
    private void accepted(String sender, String receiver) throws Exception {
        exec("INSERT INTO chat_request (sender, receiver, status) VALUES (?, ?, 'Accepted')", sender, receiver);
    }
}
