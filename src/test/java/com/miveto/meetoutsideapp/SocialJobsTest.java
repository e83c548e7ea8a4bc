/*
 * Robolectric tests drive the app's social screens between members created for each test, checking
 * both what the screens show and the rows left in the server's tables through count, str and exec
 * queries. JUnit builds a new instance for each test method, so each test gets its own country and
 * sees only the members it signed up there. login clears the Globals and MenuHelper caches and
 * writes a member's preferences, so switching members within a test behaves like another phone.
 * profileOf and boardOf set the preferences a screen reads before opening it, and await polls
 * until asynchronous replies have landed.
 */
package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The browse and social jobs between members signed up through the app's own sign-up task, each
 * driven through its screens against the replacement data server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends JobTestBase {
    /**
     * "Land" plus the first 8 characters of a random UUID, so counts that are scoped by country,
     * like "All Profiles (2)" or "1 Online", include no members from other tests.
     */
    private final String country = "Land" + UUID.randomUUID().toString().substring(0, 8);

    @Test
    public void aMatchListOpensEachMemberAndPagesBySwipe() throws Exception {
        String me = member("Male", ""), ann = member("Female", ""), bea = member("Female", "");
        login(me, "Male");
        Activity network = open(network.class);
        // Both must hold: the button counts the two other members of this country, and the toast
        // shows because me has no accepted connections yet.
        await(() -> text(network, R.id.btnAllCountryOrStateProfiles).equals("All Profiles (2)")
                && ShadowToast.showedToast("No network connections yet..."));
        network.findViewById(R.id.btnAllCountryOrStateProfiles).performClick();
        linkprofile page = next(linkprofile.class);
        // The name label passes through "" and "loading..." while the profile is fetched, so both
        // are excluded before the first name is read.
        await(() -> "All Profiles 1 of 2".contentEquals(page.getTitle()) && !Set.of("", "loading...").contains(text(page, R.id.labelUserName)));
        String first = text(page, R.id.labelUserName);
        // A left swipe pages forward; the wait requires a name different from the first, so the
        // test cannot pass by reading the same profile twice.
        page.onSwipeTouchListener.onSwipeLeft();
        await(() -> "All Profiles 2 of 2".contentEquals(page.getTitle()) && !Set.of(first, "", "loading...").contains(text(page, R.id.labelUserName)));
        // Compared as sets because the test does not fix which of ann and bea is listed first.
        assertEquals(Set.of(name(ann), name(bea)), Set.of(first, text(page, R.id.labelUserName)));

        // An empty list key with an email that has no member makes the profile screen fail to
        // load, which it reports with a toast.
        pref("KeyCurrentListForLinkProfilesXML", "");
        pref("DisplayedUserEmailId", "nobody@social.example");
        open(linkprofile.class);
        await(() -> ShadowToast.showedToast("Unable to display profile, keep browsing!"));
    }

    @Test
    public void interestsRequestsAndNetworkingAreSentListedReadAndAnswered() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        login(me, "Male");
        linkprofile page = profileOf(her);
        // All three requests are sent one after another without waiting in between.
        for (int button : new int[] {R.id.btnSendInterest, R.id.btnSendDateRequest, R.id.btnSendNetworking}) {
            page.findViewById(button).performClick();
        }
        // The joins require one row in each of the three tables for the same pair; a count of
        // exactly 1 also rules out duplicate rows from one click.
        await(() -> count("SELECT COUNT(*) FROM dating_interest d JOIN date_request r ON r.sender = d.sender AND r.receiver = d.receiver "
                + "JOIN network_interest n ON n.sender = d.sender AND n.receiver = d.receiver WHERE d.sender = ? AND d.receiver = ?", me, her) == 1
                && text(page, R.id.btnSendInterest).equals("Interest Sent") && text(page, R.id.btnSendNetworking).equals("Networking Sent"));
        // A second interest to the same member is refused with a toast.
        page.findViewById(R.id.btnSendInterest).performClick();
        await(() -> ShadowToast.showedToast("Already sent"));

        // she opens the notification of the interest, which marks it read
        login(her, "Female");
        // The NOTIFICATION_VIR list key, together with the sender's hash_code from the member
        // table, opens the profile the way a notification tap does.
        pref("KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VIR");
        pref("DisplayedUserEmailId", me);
        pref("NotificationHashCode", str("SELECT hash_code FROM member WHERE email = ?", me));
        linkprofile notified = open(linkprofile.class);
        await(() -> text(notified, R.id.labelUserName).equals(name(me))
                && count("SELECT COUNT(*) FROM dating_interest WHERE receiver = ? AND read_by_receiver", her) == 1);

        // she answers each from her received lists, which show when it came
        Activity menu = open(network.class);
        // Each answer is checked through its own received list, and the last one is a decline, so
        // later checks expect two Accepted and one Declined.
        answer(menu, "dating_interest", R.id.btnDIR, me, R.id.btnAcceptInterest, R.id.btnSendInterest, "Interest Accepted");
        answer(menu, "date_request", R.id.btnDRR, me, R.id.btnAcceptDateRequest, R.id.btnSendDateRequest, "Date Accepted");
        answer(menu, "network_interest", R.id.btnNIR, me, R.id.btnDeclineNetworking, R.id.btnSendNetworking, "Networking Declined");
        // UNION ALL keeps both statuses even when they are equal, so the two acceptances count as
        // 2 and not 1.
        assertEquals(2, count("SELECT COUNT(*) FROM (SELECT status FROM dating_interest WHERE sender = ? UNION ALL "
                + "SELECT status FROM date_request WHERE sender = ?) WHERE status = 'Accepted'", me, me));
        // The network interest was declined, not accepted, so it is kept out of the accepted count
        // above.
        assertEquals("Declined", str("SELECT status FROM network_interest WHERE sender = ?", me));

        // my sent lists and the accepted list
        login(me, "Male");
        Activity mine = open(network.class);
        // Each sent list and the accepted list must open a one-entry page showing her; only the
        // accepted list uses a different title word.
        for (int list : new int[] {R.id.btnDIS, R.id.btnDRS, R.id.btnNIS, R.id.btnAllAccepted}) {
            mine.findViewById(list).performClick();
            linkprofile sent = next(linkprofile.class);
            String title = list == R.id.btnAllAccepted ? "Accepted 1 of 1" : "Sent 1 of 1";
            await(() -> title.contentEquals(sent.getTitle()) && text(sent, R.id.labelUserName).equals(name(her)));
        }
        // Opening the lists leaves their email lists in preferences; me sent networking to her and
        // received none.
        assertTrue(pref("NetworkingSentEmailListXML").contains(her));
        assertTrue(pref("NetworkingReceivedEmailListXML").isEmpty());
    }

    @Test
    public void sessionInterestListsKeepReceivedAndSentApart() throws Exception {
        // asker asks me, then me asks asked, so me's received and sent lists each hold one
        // different member.
        String me = member("Male", ""), asker = member("Female", ""), asked = member("Female", "");
        login(asker, "Female");
        askAudioSession(me);
        login(me, "Male");
        askAudioSession(asked);
        Activity menu = open(network.class);
        menu.findViewById(R.id.btnACSIReceived).performClick();
        linkprofile received = next(linkprofile.class);
        await(() -> "ASession 1 of 1".contentEquals(received.getTitle()) && text(received, R.id.labelUserName).equals(name(asker)));
        menu.findViewById(R.id.btnACSISent).performClick();
        linkprofile sent = next(linkprofile.class);
        await(() -> "ASession 1 of 1".contentEquals(sent.getTitle()) && text(sent, R.id.labelUserName).equals(name(asked)));

        // once the menu has dropped its lists, the received one is read back from its own preference
        Globals.listGlobalsAudioChatInterestsReceived = null;
        // LPAlT_ACSIR selects the received audio-session list; with the global list nulled, the
        // profile screen has to rebuild it from its preference.
        pref("KeyCurrentListForLinkProfilesXML", "LPAlT_ACSIR");
        linkprofile again = open(linkprofile.class);
        await(() -> text(again, R.id.labelUserName).equals(name(asker)));
    }

    @Test
    public void aRatingIsStoredOnceAndListedWithTheRatersPhoto() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        login(me, "Male");
        linkprofile page = profileOf(her);
        // Clicking the fourth icon stores a rating of 4.
        page.findViewById(R.id.iconGiveMojoRating4).performClick();
        await(() -> count("SELECT COUNT(*) FROM profile_rating WHERE rater = ? AND rated = ? AND ranking = 4", me, her) == 1);
        // A freshly opened profile of an already rated member makes the rating icons unclickable,
        // so a second rating cannot be given.
        assertFalse(profileOf(her).findViewById(R.id.iconGiveMojoRating1).isClickable());

        login(her, "Female");
        // kmrtgemailid chooses whose received ratings the rating screen lists.
        pref("kmrtgemailid", her);
        MojoRatingActivity ratings = open(MojoRatingActivity.class);
        // The rater's photo is cached under the rater's email in lower case, which is the key
        // checked here.
        await(() -> texts(ratings.findViewById(R.id.rlContainerMessages)).contains("Gave 4 Stars")
                && Globals.hashTableBitmaps.containsKey(me.toLowerCase()));

        login(me, "Male");
        // me has received no ratings, so the screen only shows a toast.
        pref("kmrtgemailid", me);
        open(MojoRatingActivity.class);
        await(() -> ShadowToast.showedToast("No ratings yet.."));
    }

    @Test
    public void aBoardCommentReachesTheOwnerWhoReadsIt() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        login(me, "Male");
        profileOf(her).findViewById(R.id.btnDisplayedUserMessageBoard).performClick();
        MessageBoardActivity board = next(MessageBoardActivity.class);
        // On another member's board the Ban button shows, and it starts as Ban because no ban
        // exists yet.
        await(() -> text(board, R.id.btnBanUser).equals("Ban") && shows(board, R.id.btnBanUser));
        send(board, "Hello from me");
        leaveAndReturn(board); // at once, while the comment is on its way
        // The send button is disabled while a comment is being sent and enabled again once the
        // server confirms it.
        await(() -> ShadowToast.showedToast("Message sent") && board.findViewById(R.id.buttonSend).isEnabled());

        login(her, "Female");
        // The network menu's board button opens her own board, where comments addressed to her are
        // listed.
        open(network.class).findViewById(R.id.btnMessageBoard).performClick();
        MessageBoardActivity own = next(MessageBoardActivity.class);
        // Viewing her own board marks the comment as read by the receiver.
        await(() -> texts(own.findViewById(R.id.rlContainerMessages)).contains("Hello from me")
                && count("SELECT COUNT(*) FROM board_comment WHERE comment_by = ? AND comment_for = ? AND read_by_receiver", me, her) == 1);
    }

    @Test
    public void aBanClosesTheBoardBothWaysUntilAllowedAndAReportIsStored() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        login(me, "Male");
        linkprofile page = profileOf(her);
        page.findViewById(R.id.btnReport).performClick();
        // A single Report click stores exactly one report row for the pair.
        await(() -> count("SELECT COUNT(*) FROM reported_user WHERE reported_by = ? AND reported_user = ?", me, her) == 1);
        page.findViewById(R.id.btnDisplayedUserMessageBoard).performClick();
        MessageBoardActivity board = next(MessageBoardActivity.class);
        await(() -> text(board, R.id.btnBanUser).equals("Ban"));
        board.findViewById(R.id.btnBanUser).performClick();
        // Banning flips the label to Allow, hides the send panel and stores one ban row.
        await(() -> text(board, R.id.btnBanUser).equals("Allow") && !shows(board, R.id.ll_send_message)
                && count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ? AND banned_user = ?", me, her) == 1);

        // she finds my board closed to her, and the server refuses her comment
        login(her, "Female");
        MessageBoardActivity mine = boardOf(me);
        // The banned member is told with a toast and gets no ban button on the banner's board.
        await(() -> ShadowToast.showedToast("Communication Is Banned By User") && !shows(mine, R.id.btnBanUser));
        // The send panel is still used here, so the refusal comes from the server, and no comment
        // row is stored.
        send(mine, "let me in");
        await(() -> ShadowToast.showedToast("Communication is banned"));
        assertEquals(0, count("SELECT COUNT(*) FROM board_comment WHERE comment_by = ?", her));

        // back on her board I still see my ban, and allow her again
        login(me, "Male");
        MessageBoardActivity again = boardOf(her);
        await(() -> text(again, R.id.btnBanUser).equals("Allow"));
        again.findViewById(R.id.btnBanUser).performClick();
        // Allowing deletes the ban row instead of changing its status, so the count returns to 0.
        await(() -> text(again, R.id.btnBanUser).equals("Ban") && count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ?", me) == 0);
    }

    @Test
    public void searchOpensTheMatchesOrSaysNoneWasFound() throws Exception {
        // A random word only her about-me contains, so exactly one profile matches it.
        String word = "kite" + UUID.randomUUID().toString().substring(0, 6);
        String me = member("Male", ""), her = member("Female", "Flies a " + word);
        // A female member without the word, whom a gender-only match would also find.
        member("Female", "Flies nothing");
        login(me, "Male");
        SearchActivity search = open(SearchActivity.class);
        search.findViewById(R.id.imageSearch).performClick();
        // The empty-criteria check runs at once, so its toast is asserted without waiting.
        assertEquals("Search criteria is required", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.textSearch)).setText("Women for " + word);
        search.findViewById(R.id.imageSearch).performClick();
        linkprofile page = next(linkprofile.class);
        await(() -> "Search Result 1 of 1".contentEquals(page.getTitle()) && text(page, R.id.labelUserName).equals(name(her)));

        SearchActivity none = open(SearchActivity.class);
        ((TextView) none.findViewById(R.id.textSearch)).setText("Men for " + word);
        none.findViewById(R.id.imageSearch).performClick();
        await(() -> ShadowToast.showedToast("No profiles found for the criteria") && none.findViewById(R.id.imageSearch).isEnabled());
    }

    @Test
    public void onlineMembersOfACountryAreListedAndAskedToChat() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        // Her online entry is added straight through the data service, and the test waits for its
        // row before listing.
        new DataServiceAddOnlineMemberEntry(null, app(), her).execute("", "", "");
        await(() -> count("SELECT COUNT(*) FROM online_member WHERE email = ?", her) == 1);
        login(me, "Male");
        pref("OMCountrySelected", country);
        onlinemembers online = open(onlinemembers.class);
        await(() -> text(online, R.id.labelName1).equals(name(her)) && text(online, R.id.labelStatus).equals("1 Online"));
        online.findViewById(R.id.btnChat1).performClick();
        // Tapping chat starts the live chat screen with her email stored for it and sends a chat
        // request.
        started(livechat.class);
        assertEquals(her, pref("LiveChatEmailId"));
        await(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND receiver = ?", me, her) == 1);

        // A country with no online members gives a toast naming the country.
        pref("OMCountrySelected", "Nowhere");
        open(onlinemembers.class);
        await(() -> ShadowToast.showedToast("No online members - Nowhere"));
    }

    @Test
    public void networkConnectionsExchangeMessagesAndPhotos() throws Exception {
        String me = member("Male", ""), her = member("Female", "");
        // An accepted network interest from her makes her one of me's network connections without
        // going through the screens.
        exec("INSERT INTO network_interest (sender, receiver, status) VALUES (?, ?, 'Accepted')", her, me);
        // A one-byte photo from her to me; sharePhoto later counts only rows sent from me to her,
        // so this row does not affect that count.
        exec("INSERT INTO dn_photo (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, X'00')", her, me, name(her), name(me));
        login(me, "Male");
        Activity network = open(network.class);
        await(() -> texts(network.findViewById(R.id.llNetworkConnectionsContainer)).contains(name(her))
                && texts(network.findViewById(R.id.llNetworkConnectionsContainer)).contains("Messaging (1) (1 New)"));
        // withText finds the view in the connections list whose text contains Messaging.
        withText(network.findViewById(R.id.llNetworkConnectionsContainer), "Messaging").performClick();
        NetworkMessagingActivity chat = next(NetworkMessagingActivity.class);
        await(() -> text(chat, R.id.btnBanUser).equals("Ban"));
        send(chat, "Hi network");
        await(() -> texts(chat.findViewById(R.id.rlContainerMessages)).contains("Hi network"));

        login(her, "Female");
        pref("DisplayedUserEmailId", me);
        NetworkMessagingActivity hers = open(NetworkMessagingActivity.class);
        // Opening the messages as the receiver marks them read.
        await(() -> texts(hers.findViewById(R.id.rlContainerMessages)).contains("Hi network")
                && count("SELECT COUNT(*) FROM dn_message WHERE sender = ? AND receiver = ? AND read_by_receiver", me, her) == 1);
        sharePhoto(networkphotosharingActivity.class, "dn_photo", me, her);
    }

    @Test
    public void photosSharedWithAMemberReachThemAndCanBeDeleted() throws Exception {
        sharePhoto(photosharing.class, "dating_photo", member("Male", ""), member("Female", ""));
    }

    /** I upload a picked image from the screen; she finds it on hers and deletes it. */
    private void sharePhoto(Class<? extends Activity> screen, String table, String me, String her) throws Exception {
        login(me, "Male");
        pref("DisplayedUserEmailId", her);
        // The screen is opened and left before its first load finishes, and the waits below expect
        // it to finish loading anyway.
        Activity mine = openAndLeaveBeforeItLoads(screen);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // An 8 by 8 PNG is enough to stand in for a picked gallery image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        // once the page has loaded, a pick while offline leaves it free to try again
        await(() -> mine.findViewById(R.id.btnSUDetailsUP).isEnabled() && !shows(mine, R.id.llPageLoading));
        // A pick made while offline must leave the upload button enabled and the loading panel
        // hidden, checked at once after going back online.
        online(false);
        pick(mine, R.id.btnSUDetailsUP, galleryImage(image.toByteArray()));
        online(true);
        assertTrue(mine.findViewById(R.id.btnSUDetailsUP).isEnabled() && !shows(mine, R.id.llPageLoading));
        pick(mine, R.id.btnSUDetailsUP, galleryImage(image.toByteArray()));
        // The table name comes only from the literal names passed by the tests above.
        String stored = "SELECT COUNT(*) FROM " + table + " WHERE sender = ? AND receiver = ?";
        await(() -> count(stored, me, her) == 1 && mine.findViewById(R.id.btnSUDetailsUP).isEnabled());

        login(her, "Female");
        pref("DisplayedUserEmailId", me);
        Activity hers = open(screen);
        await(() -> shows(hers, R.id.deleteReceivedPhoto1));
        hers.findViewById(R.id.deleteReceivedPhoto1).performClick();
        // Deleting removes the row and the delete icon together.
        await(() -> count(stored, me, her) == 0 && !shows(hers, R.id.deleteReceivedPhoto1));
    }

    private void askAudioSession(String email) throws Exception {
        linkprofile page = profileOf(email);
        page.findViewById(R.id.btnAskAudioSession).performClick();
        // After asking, the same button is relabelled to launch the session.
        await(() -> text(page, R.id.btnAskAudioSession).equals("Launch Audio Session"));
    }

    /**
     * Opens a received list from the menu, finds the sender there and answers with the button: first
     * while the server finds nothing pending to answer, which leaves the button to try again, then for real.
     */
    private void answer(Activity menu, String table, int list, String sender, int button, int result, String answered)
            throws Exception {
        menu.findViewById(list).performClick();
        linkprofile page = next(linkprofile.class);
        await(() -> "Received 1 of 1".contentEquals(page.getTitle()) && text(page, R.id.labelUserName).equals(name(sender))
                && !text(page, R.id.labelUserActivityTime).isEmpty() && shows(page, button));
        // With nothing pending, the server's answer fails, so the wait below only expects the
        // button to become usable again.
        exec("UPDATE " + table + " SET status = 'Declined' WHERE sender = ?", sender); // as if answered on another phone
        page.findViewById(button).performClick();
        await(() -> page.findViewById(button).isEnabled());
        // The failed answer must not show the answered label.
        assertFalse(text(page, result).equals(answered));
        // Restoring Pending makes the second click a real answer.
        exec("UPDATE " + table + " SET status = 'Pending' WHERE sender = ?", sender);
        page.findViewById(button).performClick();
        await(() -> text(page, result).equals(answered));
    }

    /** A new member in this test's country. */
    private String member(String gender, String aboutMe) {
        // Each member gets a fresh email and this test's country.
        return signUp(email(), gender, country, aboutMe);
    }

    /** The member's own device: the preferences that log-in and the profile screen leave, and no caches of another member. */
    private void login(String email, String gender) throws Exception {
        // The bitmap cache is replaced rather than nulled, so screens can still put photos into
        // it.
        Globals.hashTableBitmaps = new Hashtable<>();
        for (Field list : Globals.class.getFields()) {
            // Every public static List field of Globals that is not final is nulled, so no list
            // built for the previous member is reused.
            if (List.class.isAssignableFrom(list.getType()) && !Modifier.isFinal(list.getModifiers())) {
                list.set(null, null);
            }
        }
        // loggedIn returns a preference editor; the profile XML carries the fields the screens
        // read for the logged-in member, and commit writes them all at once.
        loggedIn(email, gender).putString("ProfileCountry", country).putString("LiveChatUserName", name(email))
                .putString("SessionUserName", name(email)).putString("UserName", name(email))
                .putString("UserProfileXML", "<UserProfile><UserName>" + name(email) + "</UserName><EmailId>" + email + "</EmailId><Gender>"
                        + gender + "</Gender><Orientation>Straight</Orientation><Country>" + country + "</Country><City>Pune</City><Age>30</Age>"
                        + "<InterestedIn>dating</InterestedIn></UserProfile>").commit();
        // the menu keeps the first member's details until log out
        for (String field : new String[] {"emailId", "gender", "orientation", "userProfileXML", "userProfile"}) {
            // These static fields are private, so they are opened by reflection; userProfile is
            // nulled and the string fields are set to empty.
            Field cached = HelperClasses.MenuHelper.class.getDeclaredField(field);
            cached.setAccessible(true);
            cached.set(null, field.equals("userProfile") ? null : "");
        }
    }

    private linkprofile profileOf(String email) throws Exception {
        // Clearing the list key opens a single profile instead of a page of a list.
        pref("KeyCurrentListForLinkProfilesXML", "");
        pref("DisplayedUserEmailId", email);
        linkprofile page = open(linkprofile.class);
        // Waiting for the communication panel to finish loading makes its buttons ready for the
        // clicks that callers make next.
        await(() -> text(page, R.id.labelUserName).equals(name(email)) && !shows(page, R.id.layoutLoadingCommunicationPanel));
        return page;
    }

    private MessageBoardActivity boardOf(String email) {
        pref("DisplayedUserEmailId", email);
        // The board screen takes its owner from kmbemailid, while DisplayedUserEmailId is set as
        // well, as when arriving from a profile.
        pref("kmbemailid", email);
        return open(MessageBoardActivity.class);
    }
}
