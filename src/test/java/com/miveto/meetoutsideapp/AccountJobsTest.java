/*
 * Drives the app's account flows end to end under Robolectric. Each test builds real activities,
 * fills and clicks their views through the small click, type and select helpers, and follows each
 * screen a step starts with next. It then checks what reached the data server's tables through
 * query, count and exec, and what reached the shared preferences. member() seeds accounts straight
 * into the member table, so a test can start from any mix of paid status and approved photo, video
 * and album. The app's tasks finish off the test thread, so results are awaited rather than
 * asserted at once.
 */
package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import dataserver.DataServer;

/** The account jobs from the launcher against the replacement data server: sign up, log in, own profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {
    /**
     * The same text serves as the country spinner's expected selection and as the stored country
     * value.
     */
    private static final String USA = "United States of America (USA)";
    /**
     * The column order matters because member() fills positions by index. The first ten columns
     * get real values, and the other 24 of the 34 columns get "Not Mentioned".
     */
    private static final String[] MEMBER = ("email password hash_code paid user_name gender orientation country city age screen_name "
            + "mobile_number id_type category profile_status preference_category about_me about_dating_person college_or_company_name "
            + "interested_in religion partner_preference_religion marital_status height weight drink smoke answer1 answer2 answer3 "
            + "answer4 answer5 answer6 answer7").split(" ");

    @Test
    public void signUpThroughTheScreensStoresTheMemberAndOpensProfile() throws Exception {
        // Registers camera 0 as front-facing before any screen opens, ready for the video step
        // later in this flow.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        String email = email();

        click(Robolectric.buildActivity(login.class).setup().get(), R.id.btnSignUp);
        SignUp signUp = next(SignUp.class);
        // The test waits until all five lists are stored in preferences, so the steps that follow
        // run against a fully loaded sign-up screen.
        await(() -> prefs().contains("CountriesList") && prefs().contains("StatesList")
                && prefs().contains("CategoriesList") && prefs().contains("OrganizationsList") && prefs().contains("geolocationcountry"));
        type(signUp, R.id.textSUEmailId, email);
        type(signUp, R.id.textSUPassword, PASSWORD);
        select(signUp, R.id.ddListSUGender, "Female");
        select(signUp, R.id.ddListSUOrientation, "Straight");
        select(signUp, R.id.ddListSUAge, "30");
        click(signUp, R.id.btnSUDetails1);

        SignUp_Next_1 place = next(SignUp_Next_1.class);
        // The country is asserted before the test touches it, so the USA selection has to come
        // from the screen itself.
        assertEquals(USA, ((Spinner) place.findViewById(R.id.ddListSUCountry)).getSelectedItem());
        // The city list arrives after the place screen opens, so the test waits for the city
        // before typing it into the field.
        await(() -> prefs().getStringSet("CitiesList", Collections.emptySet()).contains("Birmingham (AL)"));
        type(place, R.id.ddListSUCity, "Birmingham (AL)");
        select(place, R.id.ddListSUCategory, "chat");
        select(place, R.id.ddListSUPCategory, "dating");
        click(place, R.id.btnSUDetails2);

        SignUp_Next_2 about = next(SignUp_Next_2.class);
        type(about, R.id.ddListSUOrganization, "Northfield College");
        click(about, R.id.btnSUDetails3);

        SignUp_Next_3 looks = next(SignUp_Next_3.class);
        select(looks, R.id.ddListSUHeight, "160 - 170 cm");
        select(looks, R.id.ddListSUWeight, "50 - 60 kg");
        // Typing 1001 characters leaves 1000 in the field, which shows the field caps its length.
        // The real text then replaces it.
        type(looks, R.id.textSUAboutMe, "a".repeat(1001));
        assertEquals(1000, text(looks, R.id.textSUAboutMe).length());
        type(looks, R.id.textSUAboutMe, "I like long walks by the river.");
        type(looks, R.id.textSUAboutDate, "Someone kind who likes walking.");
        click(looks, R.id.btnSUDetails4);

        SignUp_Next_4 answers = next(SignUp_Next_4.class);
        // Each of the seven question spinners is set to position 1. For the first question that is
        // stored as "Caring man", which the answer1 check below expects.
        for (int id : new int[] {R.id.ddListQuestion1, R.id.ddListQuestion2, R.id.ddListQuestion3, R.id.ddListQuestion4,
                R.id.ddListQuestion5, R.id.ddListQuestion6, R.id.ddListQuestion7}) {
            ((Spinner) answers.findViewById(id)).setSelection(1);
        }
        click(answers, R.id.btnSUDetails5);
        click(next(SignUp_Next_5.class), R.id.btnProceed);

        // The host shows the camera preview (recording starts), the member taps it to stop.
        SignUp_Next_6 video = next(SignUp_Next_6.class);
        // Robolectric never creates the surface on its own. Calling surfaceCreated on every
        // registered callback stands in for the surface coming up, which is what starts the
        // recording label below.
        SurfaceView preview = (SurfaceView) ((ViewGroup) video.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(Globals.RECORDING, text(video, R.id.labelRecordingText));
        record();
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The proceed button appears only after the stop is handled, which happens asynchronously,
        // so the test waits for it.
        await(() -> video.findViewById(R.id.layoutBtnProceed).getVisibility() == View.VISIBLE);
        click(video, R.id.btnProceed);

        UpdatePhotoAlbumActivity album = next(UpdatePhotoAlbumActivity.class);
        // The two album uploads here account for the two album_photo rows counted below.
        pick(album, R.id.btnUploadPhoto1, galleryImage(image()));
        pick(album, R.id.btnUploadPhoto2, galleryImage(image()));
        click(album, R.id.btnProceed);

        pick(next(uploadphoto.class), R.id.btnSUDetailsUP, galleryImage(image()));
        profile home = next(profile.class);
        String name = email.split("@")[0];
        await(() -> name.equals(text(home, R.id.labelUserName)));
        assertEquals("Birmingham (AL)", text(home, R.id.labelUserCity));
        assertEquals("Northfield College", text(home, R.id.labelUserOrganization));

        // try-with-resources closes both the result set and the connection, even when an assertion
        // fails.
        try (Connection db = DataServer.db(); ResultSet member = query(db, "SELECT password, gender, orientation, age, country, city, category, "
                + "preference_category, height, about_me, answer1, paid FROM member WHERE email = ?", email)) {
            assertTrue(member.next());
            // Columns 1 to 11 are compared as strings in query order. Column 12, paid, is read as
            // a boolean.
            assertEquals(Arrays.asList(PASSWORD, "Female", "Straight", "30", USA, "Birmingham (AL)", "chat", "dating", "160 - 170 cm",
                    "I like long walks by the river.", "Caring man"), Arrays.asList(member.getString(1), member.getString(2),
                    member.getString(3), member.getString(4), member.getString(5), member.getString(6), member.getString(7),
                    member.getString(8), member.getString(9), member.getString(10), member.getString(11)));
            // A member who has just signed up is stored as unpaid.
            assertFalse(member.getBoolean(12));
        }
        // The uploads sit in 'Review' status, unlike the 'Approved' rows that member() seeds.
        assertEquals(1, count("SELECT COUNT(*) FROM profile_photo WHERE email = ? AND status = 'Review'", email));
        assertEquals(2, count("SELECT COUNT(*) FROM album_photo WHERE email = ? AND status = 'Review'", email));
        assertEquals(1, count("SELECT COUNT(*) FROM app_token WHERE email = ?", email));
    }

    @Test
    public void unpaidMemberIsStoppedByTheMembershipCheck() throws Exception {
        // An unpaid member who has every setup item, so only the membership check can refuse the
        // login.
        String email = member(false, true, true, true);
        login screen = logIn(email, PASSWORD);
        // The message panel appears only after the background check ends. The assertions below
        // then require the form to be usable again, with no screen started and no email saved.
        await(() -> screen.findViewById(R.id.layoutLabelMessage).getVisibility() == View.VISIBLE);
        assertEquals("Membership required. Login via website.", text(screen, R.id.labelMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogin).getVisibility());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", prefs().getString("emailid", ""));
    }

    @Test
    public void paidMemberLogsInToTheOwnProfile() throws Exception {
        String email = member(true, true, true, true);
        // logInToProfile returns only once the background work has gone quiet, so the checks below
        // see the finished profile.
        profile home = logInToProfile(email);
        assertEquals(View.VISIBLE, home.findViewById(R.id.svProfileFullActivityView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutVideoIntro).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutPhotoAlbum).getVisibility());
        assertTrue(new File(home.getCacheDir(), "profilePhoto").length() > 0);
        assertEquals(1, count("SELECT COUNT(*) FROM online_member WHERE email = ?", email));
        assertFalse(prefs().getString("PreviousActivitiesCounts", "").isEmpty());
        assertFalse(prefs().getString("PreviousChatCounts", "").isEmpty());
        assertTrue(prefs().getBoolean("IsUserLoggedIn", false));
        assertEquals(1, count("SELECT COUNT(*) FROM app_token WHERE email = ?", email));
        assertEquals(hash(email), pref("emailidhash"));
        // the refreshed hash goes under "emailidhash", not under a key named after the old value
        assertFalse(prefs().contains(""));
        // A member with all setup items approved is not sent on to any other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void memberOnAPhoneWithNoPushTokenYetLogsInToTheProfile() throws Exception {
        String email = member(true, true, true, true);
        login screen = Robolectric.buildActivity(login.class).setup().get();
        // The push token preference is emptied after the screen is built and before the login
        // starts.
        pref("token", "");
        type(screen, R.id.textLoginEmailId, email);
        type(screen, R.id.textLoginPassword, PASSWORD);
        click(screen, R.id.btnLogin);
        next(profile.class);
    }

    @Test
    public void profileSendsAMemberToEachMissingSetupStepInTurn() throws Exception {
        // A paid member with no photo, video or album. Each approved row added below moves profile
        // on to the next missing step: video, then photo, then album.
        String email = member(true, false, false, false);
        logIn(email, PASSWORD);
        profileLoaded(next(profile.class));
        next(AddVideoIntroductionActivity.class);

        // moderation approves the video; the member opens the app again and goes straight on to profile
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, ?, ?, ?)", email, "Approved", UUID.randomUUID().toString(), image());
        // Building login again is enough, because the first login left the member logged in with
        // the email saved, so onCreate forwards straight to profile.
        Robolectric.buildActivity(login.class).setup();
        profileLoaded(next(profile.class));
        next(AddProfilePhotoActivity.class);

        exec("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, ?, ?, ?)", email, image(), ".jpg", "Approved");
        Robolectric.buildActivity(login.class).setup();
        profileLoaded(next(profile.class));
        next(UpdatePhotoAlbumActivity.class);
    }

    @Test
    public void logOutFromTheProfileMenuReturnsToLogin() throws Exception {
        String email = member(true, true, true, true);
        profile home = logInToProfile(email);
        assertEquals(1, count("SELECT COUNT(*) FROM app_token WHERE email = ?", email));
        click(home, R.id.btnMenuUpdates);
        assertEquals(View.VISIBLE, home.findViewById(R.id.svMenu).getVisibility());
        // A value is set here so the test can check that logging out clears it.
        pref("DisplayedUserEmailId", "last.seen@account.example");
        click(home, R.id.btnLogOut);
        next(login.class);
        assertTrue(home.isFinishing());
        // The token row is deleted in the background, so its removal is awaited.
        await(() -> count("SELECT COUNT(*) FROM app_token WHERE email = ?", email) == 0);
        assertFalse(prefs().getBoolean("IsUserLoggedIn", true));
        assertEquals("", prefs().getString("emailid", ""));
        assertEquals("", pref("DisplayedUserEmailId"));

        // the next member on this phone gets a menu of her own
        String next = member(true, true, true, true);
        // The second member is renamed so that the label and the "UserName" preference can be told
        // apart from the first member's "Ann Lee".
        exec("UPDATE member SET user_name = 'Bea Ray' WHERE email = ?", next);
        logIn(next, PASSWORD);
        profile hers = next(profile.class);
        await(() -> "Bea Ray".equals(text(hers, R.id.labelUserName)));
        click(hers, R.id.btnMenuUpdates);
        assertEquals("Bea Ray", prefs().getString("UserName", ""));
    }

    @Test
    public void signUpRefusesAnEmptyPasswordAndATakenEmail() throws Exception {
        // The seeded account makes this email already registered.
        String taken = member(false, false, false, false);
        click(Robolectric.buildActivity(login.class).setup().get(), R.id.btnSignUp);
        SignUp signUp = next(SignUp.class);
        type(signUp, R.id.textSUEmailId, taken);
        type(signUp, R.id.textSUPassword, "");
        click(signUp, R.id.btnSUDetails1);
        // With an empty password only the password mark shows as wrong. The email mark still shows
        // as correct, because the taken email is reported only after the server check.
        assertEquals(R.drawable.imagesuincorrect, drawable(signUp, R.id.imageSUPCorrect));
        assertEquals(R.drawable.imagesucorrect, drawable(signUp, R.id.imageSUCorrect));

        type(signUp, R.id.textSUPassword, PASSWORD);
        click(signUp, R.id.btnSUDetails1);
        await(() -> ShadowToast.showedToast("EmailId already registered or network issue"));
        assertEquals(R.drawable.imagesuincorrect, drawable(signUp, R.id.imageSUCorrect));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String email = member(true, true, true, true);
        // The email is real but the password carries a "wrong" prefix, so only the password is at
        // fault.
        login screen = logIn(email, "wrong" + PASSWORD);
        await(() -> ShadowToast.showedToast("Incorrect EmailId or Password [Activate profile for new users]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogin).getVisibility());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", prefs().getString("emailid", ""));
    }

    /**
     * Returns the login screen as soon as the click is made, without waiting for any result.
     */
    private static login logIn(String email, String password) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        type(screen, R.id.textLoginEmailId, email);
        type(screen, R.id.textLoginPassword, password);
        click(screen, R.id.btnLogin);
        return screen;
    }

    /** Logs in and waits until the profile has finished loading, as a member would before the next tap. */
    private static profile logInToProfile(String email) throws Exception {
        logIn(email, PASSWORD);
        profile home = profileLoaded(next(profile.class));
        // The loop waits until the AsyncTask pool has no active or queued task and the main looper
        // is idle on ten checks in a row, 20 ms apart. Any busy check resets the count to 0, so
        // nine idle checks and then one busy check start the count over.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        while (quiet < 10) {
            await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        return home;
    }

    private static profile profileLoaded(profile home) throws Exception {
        // "Ann Lee" is the user name member() stores, so this waits until the member's data has
        // reached the screen.
        await(() -> "Ann Lee".equals(text(home, R.id.labelUserName)));
        return home;
    }

    /** A new member of the given state, as sign-up stores it; photo, video and album are approved ones. */
    private static String member(boolean paid, boolean photo, boolean video, boolean album) throws Exception {
        String email = email();
        Object[] values = new Object[MEMBER.length];
        Arrays.fill(values, "Not Mentioned");
        // Fills the first ten columns in MEMBER order: email, password, a random hash_code, paid,
        // name, gender, orientation, country, city and age.
        System.arraycopy(new Object[] {email, PASSWORD, UUID.randomUUID().toString(), paid, "Ann Lee", "Female", "Straight", USA,
                "Birmingham (AL)", "30"}, 0, values, 0, 10);
        // For 34 columns the values list is "?" followed by 33 copies of ", ?". The array is
        // passed as the varargs values.
        exec("INSERT INTO member (" + String.join(", ", MEMBER) + ") VALUES (?" + ", ?".repeat(MEMBER.length - 1) + ")", values);
        if (photo) {
            exec("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, ?, ?, ?)", email, image(), ".jpg", "Approved");
        }
        if (video) {
            exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, ?, ?, ?)", email, "Approved", UUID.randomUUID().toString(), image());
        }
        if (album) {
            exec("INSERT INTO album_photo (email, photo_number, status, photo) VALUES (?, ?, ?, ?)", email, 1, "Approved", image());
        }
        return email;
    }

    private static byte[] image() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 black JPEG serves both as photo bytes and as the video column's bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener is attached, so the assertion also
        // shows the button is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void select(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        // Items are matched by their toString text. The test fails if no item matches, rather than
        // leaving the selection unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        fail(item + " is not offered");
    }

    private static int drawable(Activity activity, int id) {
        // Returns the resource id the drawable was created from, for comparison with R.drawable
        // constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
