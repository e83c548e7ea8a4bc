package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import dataserver.DataServer;

/** The account jobs from the launcher against the replacement data server: sign up, log in, own profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String USA = "United States of America (USA)";
    private static final String PASSWORD = "secret123";
    private static final String[] MEMBER = ("email password hash_code paid user_name gender orientation country city age screen_name "
            + "mobile_number id_type category profile_status preference_category about_me about_dating_person college_or_company_name "
            + "interested_in religion partner_preference_religion marital_status height weight drink smoke answer1 answer2 answer3 "
            + "answer4 answer5 answer6 answer7").split(" ");
    private static int photos;

    @BeforeClass
    public static void startServer() throws Exception {
        DataServer.start();
    }

    @Test
    public void signUpThroughTheScreensStoresTheMemberAndOpensProfile() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        String email = email();

        click(Robolectric.buildActivity(login.class).setup().get(), R.id.btnSignUp);
        SignUp signUp = started(SignUp.class);
        await("the reference lists and the caller's country", () -> prefs().contains("CountriesList") && prefs().contains("StatesList")
                && prefs().contains("CategoriesList") && prefs().contains("OrganizationsList") && prefs().contains("geolocationcountry"));
        type(signUp, R.id.textSUEmailId, email);
        type(signUp, R.id.textSUPassword, PASSWORD);
        select(signUp, R.id.ddListSUGender, "Female");
        select(signUp, R.id.ddListSUOrientation, "Straight");
        select(signUp, R.id.ddListSUAge, "30");
        click(signUp, R.id.btnSUDetails1);

        SignUp_Next_1 place = started(SignUp_Next_1.class);
        assertEquals(USA, ((Spinner) place.findViewById(R.id.ddListSUCountry)).getSelectedItem());
        await("the cities of the state", () -> prefs().getStringSet("CitiesList", Collections.emptySet()).contains("Birmingham (AL)"));
        type(place, R.id.ddListSUCity, "Birmingham (AL)");
        select(place, R.id.ddListSUCategory, "chat");
        select(place, R.id.ddListSUPCategory, "dating");
        click(place, R.id.btnSUDetails2);

        SignUp_Next_2 about = started(SignUp_Next_2.class);
        type(about, R.id.ddListSUOrganization, "Northfield College");
        click(about, R.id.btnSUDetails3);

        SignUp_Next_3 looks = started(SignUp_Next_3.class);
        select(looks, R.id.ddListSUHeight, "160 - 170 cm");
        select(looks, R.id.ddListSUWeight, "50 - 60 kg");
        type(looks, R.id.textSUAboutMe, "a".repeat(1001));
        assertEquals(1000, text(looks, R.id.textSUAboutMe).length());
        type(looks, R.id.textSUAboutMe, "I like long walks by the river.");
        type(looks, R.id.textSUAboutDate, "Someone kind who likes walking.");
        click(looks, R.id.btnSUDetails4);

        SignUp_Next_4 answers = started(SignUp_Next_4.class);
        for (int id : new int[] {R.id.ddListQuestion1, R.id.ddListQuestion2, R.id.ddListQuestion3, R.id.ddListQuestion4,
                R.id.ddListQuestion5, R.id.ddListQuestion6, R.id.ddListQuestion7}) {
            ((Spinner) answers.findViewById(id)).setSelection(1);
        }
        click(answers, R.id.btnSUDetails5);
        click(started(SignUp_Next_5.class), R.id.btnProceed);

        // The host shows the camera preview (recording starts), the member taps it to stop.
        SignUp_Next_6 video = started(SignUp_Next_6.class);
        SurfaceView preview = (SurfaceView) ((ViewGroup) video.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(Globals.RECORDING, text(video, R.id.labelRecordingText));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        await("the video upload", () -> video.findViewById(R.id.layoutBtnProceed).getVisibility() == View.VISIBLE);
        click(video, R.id.btnProceed);

        UpdatePhotoAlbumActivity album = started(UpdatePhotoAlbumActivity.class);
        pickPhoto(album, R.id.btnUploadPhoto1);
        pickPhoto(album, R.id.btnUploadPhoto2);
        click(album, R.id.btnProceed);

        pickPhoto(started(uploadphoto.class), R.id.btnSUDetailsUP);
        profile home = started(profile.class);
        String name = email.split("@")[0];
        await("the profile", () -> name.equals(text(home, R.id.labelUserName)));
        assertEquals("Birmingham (AL)", text(home, R.id.labelUserCity));
        assertEquals("Northfield College", text(home, R.id.labelUserOrganization));

        try (Connection db = DataServer.db(); ResultSet member = query(db, "SELECT password, gender, orientation, age, country, city, category, "
                + "preference_category, height, about_me, answer1, paid FROM member WHERE email = ?", email)) {
            assertTrue(member.next());
            assertEquals(Arrays.asList(PASSWORD, "Female", "Straight", "30", USA, "Birmingham (AL)", "chat", "dating", "160 - 170 cm",
                    "I like long walks by the river.", "Caring man"), Arrays.asList(member.getString(1), member.getString(2),
                    member.getString(3), member.getString(4), member.getString(5), member.getString(6), member.getString(7),
                    member.getString(8), member.getString(9), member.getString(10), member.getString(11)));
            assertFalse(member.getBoolean(12));
        }
        assertEquals(1, count("SELECT COUNT(*) FROM profile_photo WHERE email = ? AND status = 'Review'", email));
        assertEquals(2, count("SELECT COUNT(*) FROM album_photo WHERE email = ? AND status = 'Review'", email));
        assertEquals(1, count("SELECT COUNT(*) FROM app_token WHERE email = ?", email));
    }

    @Test
    public void unpaidMemberIsStoppedByTheMembershipCheck() throws Exception {
        String email = member(false, true, true, true);
        login screen = logIn(email, PASSWORD);
        await("the membership message", () -> screen.findViewById(R.id.layoutLabelMessage).getVisibility() == View.VISIBLE);
        assertEquals("Membership required. Login via website.", text(screen, R.id.labelMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogin).getVisibility());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", prefs().getString("emailid", ""));
    }

    @Test
    public void paidMemberLogsInToTheOwnProfile() throws Exception {
        String email = member(true, true, true, true);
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
        try (Connection db = DataServer.db(); ResultSet hash = query(db, "SELECT hash_code FROM member WHERE email = ?", email)) {
            assertTrue(hash.next());
            assertEquals(hash.getString(1), prefs().getString("emailidhash", ""));
        }
        // the refreshed hash goes under "emailidhash", not under a key named after the old value
        assertFalse(prefs().contains(""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileSendsAMemberToEachMissingSetupStepInTurn() throws Exception {
        String email = member(true, false, false, false);
        logIn(email, PASSWORD);
        profileLoaded(started(profile.class));
        started(AddVideoIntroductionActivity.class);

        // moderation approves the video; the member opens the app again and goes straight on to profile
        write("INSERT INTO video_introduction (email, status, code, video) VALUES (?, ?, ?, ?)", email, "Approved", UUID.randomUUID().toString(), image());
        Robolectric.buildActivity(login.class).setup();
        profileLoaded(started(profile.class));
        started(AddProfilePhotoActivity.class);

        write("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, ?, ?, ?)", email, image(), ".jpg", "Approved");
        Robolectric.buildActivity(login.class).setup();
        profileLoaded(started(profile.class));
        started(UpdatePhotoAlbumActivity.class);
    }

    @Test
    public void logOutFromTheProfileMenuReturnsToLogin() throws Exception {
        String email = member(true, true, true, true);
        profile home = logInToProfile(email);
        assertEquals(1, count("SELECT COUNT(*) FROM app_token WHERE email = ?", email));
        click(home, R.id.btnMenuUpdates);
        assertEquals(View.VISIBLE, home.findViewById(R.id.svMenu).getVisibility());
        click(home, R.id.btnLogOut);
        started(login.class);
        assertTrue(home.isFinishing());
        await("the token removed", () -> count("SELECT COUNT(*) FROM app_token WHERE email = ?", email) == 0);
        assertFalse(prefs().getBoolean("IsUserLoggedIn", true));
        assertEquals("", prefs().getString("emailid", ""));

        // the next member on this phone gets a menu of her own
        String next = member(true, true, true, true);
        write("UPDATE member SET user_name = 'Bea Ray' WHERE email = ?", next);
        logIn(next, PASSWORD);
        profile hers = started(profile.class);
        await("her profile", () -> "Bea Ray".equals(text(hers, R.id.labelUserName)));
        click(hers, R.id.btnMenuUpdates);
        assertEquals("Bea Ray", prefs().getString("UserName", ""));
    }

    @Test
    public void signUpRefusesAnEmptyPasswordAndATakenEmail() throws Exception {
        String taken = member(false, false, false, false);
        click(Robolectric.buildActivity(login.class).setup().get(), R.id.btnSignUp);
        SignUp signUp = started(SignUp.class);
        type(signUp, R.id.textSUEmailId, taken);
        type(signUp, R.id.textSUPassword, "");
        click(signUp, R.id.btnSUDetails1);
        assertEquals(R.drawable.imagesuincorrect, drawable(signUp, R.id.imageSUPCorrect));
        assertEquals(R.drawable.imagesucorrect, drawable(signUp, R.id.imageSUCorrect));

        type(signUp, R.id.textSUPassword, PASSWORD);
        click(signUp, R.id.btnSUDetails1);
        await("the refusal", () -> ShadowToast.showedToast("EmailId already registered or network issue"));
        assertEquals(R.drawable.imagesuincorrect, drawable(signUp, R.id.imageSUCorrect));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String email = member(true, true, true, true);
        login screen = logIn(email, "wrong" + PASSWORD);
        await("the refusal", () -> ShadowToast.showedToast("Incorrect EmailId or Password [Activate profile for new users]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogin).getVisibility());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", prefs().getString("emailid", ""));
    }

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
        profile home = profileLoaded(started(profile.class));
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        while (quiet < 10) {
            await("the profile's tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        return home;
    }

    private static profile profileLoaded(profile home) throws Exception {
        await("the profile", () -> "Ann Lee".equals(text(home, R.id.labelUserName)));
        return home;
    }

    /** A new member of the given state, as sign-up stores it; photo, video and album are approved ones. */
    private static String member(boolean paid, boolean photo, boolean video, boolean album) throws Exception {
        String email = email();
        Object[] values = new Object[MEMBER.length];
        Arrays.fill(values, "Not Mentioned");
        System.arraycopy(new Object[] {email, PASSWORD, UUID.randomUUID().toString(), paid, "Ann Lee", "Female", "Straight", USA,
                "Birmingham (AL)", "30"}, 0, values, 0, 10);
        write("INSERT INTO member (" + String.join(", ", MEMBER) + ") VALUES (?" + ", ?".repeat(MEMBER.length - 1) + ")", values);
        if (photo) {
            write("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, ?, ?, ?)", email, image(), ".jpg", "Approved");
        }
        if (video) {
            write("INSERT INTO video_introduction (email, status, code, video) VALUES (?, ?, ?, ?)", email, "Approved", UUID.randomUUID().toString(), image());
        }
        if (album) {
            write("INSERT INTO album_photo (email, photo_number, status, photo) VALUES (?, ?, ?, ?)", email, 1, "Approved", image());
        }
        return email;
    }

    private static String email() {
        return "member" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    /** The member picks a photo in the gallery that the button opens. */
    private static void pickPhoto(Activity activity, int button) throws Exception {
        click(activity, button);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(gallery);
        Uri uri = Uri.parse("content://media/external/images/media/" + ++photos);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image()));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static byte[] image() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Waits for the next activity the app starts, which must be of this class, and sets it up from the app's intent. */
    private static <T extends Activity> T started(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        await(type.getSimpleName() + " started", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && next.getComponent() == null) {
                continue; // the gallery, answered by pickPhoto
            }
            intent[0] = next;
            return next != null;
        });
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Runs the main looper until the condition holds; the AsyncTasks work on a background executor meanwhile. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MiveToPreferences", 0);
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void select(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        fail(item + " is not offered");
    }

    private static int drawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ResultSet query(Connection db, String sql, Object... values) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement.executeQuery();
    }

    private static void write(String sql, Object... values) throws Exception {
        try (Connection db = DataServer.db()) {
            PreparedStatement statement = db.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    private static int count(String sql, Object... values) {
        try (Connection db = DataServer.db(); ResultSet rs = query(db, sql, values)) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
