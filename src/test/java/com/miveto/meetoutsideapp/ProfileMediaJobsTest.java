package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import dataserver.DataServer;

/** The profile and media jobs (issue 5) against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaJobsTest {
    private static final String PLAYER = "https://www.dataservice.example/mobile/viewapprovedapp.aspx?c1=";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        DataServer.start();
    }

    @Test
    public void editProfileFillsTheFormSavesAndProfileShowsTheChange() throws Exception {
        signUpAndLogIn("edit@media.example", "Male");
        loadProfile();
        Robolectric.buildActivity(EditProfileActivity.class).setup(); // the first visit downloads the lists it lacks
        waitFor("lists", () -> HelperClasses.ReadWritePreferences.GetPreferenceStringSet(app, "CategoriesList") != null
                && HelperClasses.ReadWritePreferences.GetPreferenceStringSet(app, "OrganizationsList") != null);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("edit", ((TextView) edit.findViewById(R.id.textSUUserName)).getText().toString());
        assertEquals("Occasionally", ((Spinner) edit.findViewById(R.id.ddListSUDrink)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.textSUAboutMe)).setText("Hiking, jazz and good coffee");
        edit.findViewById(R.id.btnSUDetails).performClick();
        started(profile.class);
        assertEquals(1, count("SELECT COUNT(*) FROM member WHERE email = ? AND about_me = ? AND gender = 'Male' AND drink = 'Occasionally'",
                "edit@media.example", "Hiking, jazz and good coffee"));
        assertEquals("Hiking, jazz and good coffee", ((TextView) loadProfile().findViewById(R.id.labelUserAboutMe)).getText().toString());
    }

    @Test
    public void profilePhotoWaitsInReviewThenShowsOnProfileAndAsIcon() throws Exception {
        signUpAndLogIn("photo@media.example", "Female");
        setPref("gender", "Female");
        ImageView none = loadProfile().findViewById(R.id.imageUserProfilePhoto);
        waitFor("placeholder", () -> none.getDrawable() != null && shadowOf(none.getDrawable()).getCreatedFromResId() == R.drawable.default_female);

        AddProfilePhotoActivity add = Robolectric.buildActivity(AddProfilePhotoActivity.class).setup().get();
        pick(add, R.id.btnSUDetailsUP, png(40, 30));
        started(profile.class);
        assertEquals(1, count("SELECT COUNT(*) FROM profile_photo WHERE email = ? AND status = 'Review'", "photo@media.example"));
        assertEquals("", pref("UserProfileXML"));

        exec("UPDATE profile_photo SET status = 'Approved' WHERE email = ?", "photo@media.example");
        ImageView photo = loadProfile().findViewById(R.id.imageUserProfilePhoto);
        waitFor("profile photo", () -> width(photo) == 40);
        ImageView icon = add.findViewById(R.id.imageViewSUDetailsPF);
        icon.setImageDrawable(null);
        new DataServiceGetProfilePhotoIcon(add, app, "photo@media.example", "ChatRequests", R.id.imageViewSUDetailsPF).execute("", "", "");
        waitFor("icon", () -> width(icon) == 40);
    }

    @Test
    public void albumUploadsWaitInReviewAndApprovedPhotosShow() throws Exception {
        signUpAndLogIn("album@media.example", "Male");
        UpdatePhotoAlbumActivity album = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        pick(album, R.id.btnUploadPhoto1, png(41, 31));
        pick(album, R.id.btnUploadPhoto3, png(42, 32));
        waitFor("uploads", () -> "Photo uploaded...".equals(text(album, R.id.btnUploadPhoto1)) && "Photo uploaded...".equals(text(album, R.id.btnUploadPhoto3)));
        assertEquals(2, count("SELECT COUNT(*) FROM album_photo WHERE email = ? AND status = 'Review'", "album@media.example"));
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutBtnProceed).getVisibility());
        album.findViewById(R.id.btnProceed).performClick();
        started(profile.class);

        // own album while it is in review: only approved photos are shown
        loadProfile();
        setPref("IsViewPAOSessionUser", true);
        Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup();
        assertEquals("Album is under review. You can view approved album only.", ShadowToast.getTextOfLatestToast());

        exec("UPDATE album_photo SET status = 'Approved' WHERE email = ?", "album@media.example");
        loadProfile();
        UpdatePhotoAlbumActivity view = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        ImageView photo3 = view.findViewById(R.id.photoView3);
        waitFor("album photos", () -> width(photo3) == 42);
        assertEquals(View.GONE, view.findViewById(R.id.layoutUploadPhoto1).getVisibility());
        assertEquals(R.drawable.default_photo_sharing, shadowOf(((ImageView) view.findViewById(R.id.photoView2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void albumPhotoOver8MbIsNotUploaded() throws Exception {
        setPref("emailid", "nobody@media.example");
        UpdatePhotoAlbumActivity album = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        File big = new File(app.getCacheDir(), "big.png");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(big, "rw")) {
            file.setLength(9 * 1024 * 1024);
        }
        pick(album, R.id.btnUploadPhoto2, Uri.fromFile(big));
        assertEquals("Image size should be less than 8 MB", ShadowToast.getTextOfLatestToast());
        assertEquals("Browse Photo", text(album, R.id.btnUploadPhoto2));
        assertEquals(0, count("SELECT COUNT(*) FROM album_photo WHERE email = ?", "nobody@media.example"));
    }

    @Test
    public void recordedVideoIntroductionIsUploadedIntoReview() throws Exception {
        signUpAndLogIn("video@media.example", "Female");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AddVideoIntroductionActivity add = Robolectric.buildActivity(AddVideoIntroductionActivity.class).setup().get();
        CameraPreviewRecording preview = (CameraPreviewRecording) ((FrameLayout) add.findViewById(R.id.camera_preview)).getChildAt(0);
        preview.surfaceCreated(preview.getHolder()); // the preview's surface is ready
        assertEquals(Globals.RECORDING, text(add, R.id.labelRecordingText));
        byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "videointroduction.mp4"), true)) {
            out.write(recorded); // what the device's recorder writes
        }
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor("upload", () -> "Done".equals(text(add, R.id.labelRecordingText)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layoutBtnProceed).getVisibility());
        try (Connection db = DataServer.db(); ResultSet rs = query(db, "SELECT video FROM video_introduction WHERE email = ? AND status = 'Review'",
                "video@media.example")) {
            assertTrue(rs.next());
            assertArrayEquals(recorded, rs.getBytes(1));
        }
        add.findViewById(R.id.btnProceed).performClick();
        started(profile.class);
    }

    @Test
    public void ownVideoShowsInReviewThenLiveOnceApproved() throws Exception {
        signUpAndLogIn("self@media.example", "Male");
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Review', 'selfcode', X'00')", "self@media.example");
        viewvideointroself self = Robolectric.buildActivity(viewvideointroself.class).setup().get();
        waitFor("review state", () -> (PLAYER + "selfcode").equals(loadedUrl(self)));
        assertEquals("Video Dating Introduction is currently under review.", text(self, R.id.labelVideoDescMessage3));

        exec("UPDATE video_introduction SET status = 'Approved' WHERE email = ?", "self@media.example");
        viewvideointroself live = Robolectric.buildActivity(viewvideointroself.class).setup().get();
        waitFor("approved state", () -> "Video Dating Introduction is live.".equals(text(live, R.id.labelVideoDescMessage3)));
        waitFor("video", () -> (PLAYER + "selfcode").equals(loadedUrl(live)));
    }

    @Test
    public void memberVideoPlaysUntilBannedAndCanBeReported() throws Exception {
        signUpAndLogIn("viewer@media.example", "Male");
        signUp("shown@media.example", "Female");
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Approved', 'showncode', X'00')", "shown@media.example");
        setPref("DisplayedUserEmailId", "shown@media.example");
        setPref("DisplayedUserUserName", "shown");

        viewvideointrofinal screen = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        waitFor("video", () -> (PLAYER + "showncode").equals(loadedUrl(screen)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutReportUser).getVisibility());
        screen.findViewById(R.id.btnReport).performClick();
        waitFor("report", () -> count("SELECT COUNT(*) FROM reported_user WHERE reported_by = ? AND reported_user = ?",
                "viewer@media.example", "shown@media.example") == 1);
        screen.findViewById(R.id.btnBanUser).performClick();
        waitFor("ban", () -> "Allow".equals(text(screen, R.id.btnBanUser)));
        assertEquals(1, count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ? AND banned_user = ?", "viewer@media.example", "shown@media.example"));
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());

        // banned by me: no video, and Allow lifts the ban and plays it again
        viewvideointrofinal banned = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        waitFor("banned state", () -> "Banned".equals(pref("KeyIsUserBanned")));
        assertEquals("Allow", text(banned, R.id.btnBanUser));
        assertNull(loadedUrl(banned));
        banned.findViewById(R.id.btnBanUser).performClick();
        waitFor("allowed", () -> (PLAYER + "showncode").equals(loadedUrl(banned)));
        assertEquals(0, count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ?", "viewer@media.example"));

        // banned by the member: neither ban nor report is offered
        exec("INSERT INTO communication_ban (banned_by, banned_user) VALUES (?, ?)", "shown@media.example", "viewer@media.example");
        viewvideointrofinal bannedBy = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        waitFor("banned by member", () -> bannedBy.findViewById(R.id.btnBanUser).getVisibility() == View.GONE);
        assertEquals(View.GONE, bannedBy.findViewById(R.id.layoutReportUser).getVisibility());
        assertNull(loadedUrl(bannedBy));
    }

    @Test
    public void profileVideoPagesLoadWithTheMembersValues() throws Exception {
        signUp("other@media.example", "Female");
        signUpAndLogIn("me@media.example", "Male");
        assertEquals("https://www.datingsite.example/mobile/addvideosa.aspx?c1=me@media.example&c2=SECURITY_TOKEN",
                loadedUrl(Robolectric.buildActivity(recordprofilevideos.class).setup().get()));
        // recorded on the website, which stores it, and approved there
        exec("INSERT INTO profile_video (email, status, video) VALUES (?, 'Approved', X'00')", "other@media.example");
        setPref("DisplayedUserEmailId", "other@media.example");
        linkprofile profile = Robolectric.buildActivity(linkprofile.class).setup().get();
        waitFor("profile videos", () -> profile.findViewById(R.id.layoutProfileVideos).isShown());
        profile.findViewById(R.id.btnPlayProfileVideos).performClick();
        started(viewprofilevideos.class);
        assertEquals("https://www.datingsite.example/mobile/profilevideosa.aspx?c1=other@media.example&c2=me@media.example&c3=SECURITY_TOKEN",
                loadedUrl(Robolectric.buildActivity(viewprofilevideos.class).setup().get()));
    }

    @Test
    public void approvalScreenShowsWhatIsPendingAndWhatIsApproved() throws Exception {
        signUpAndLogIn("approval@media.example", "Female");
        exec("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, X'00', '.jpg', 'Review')", "approval@media.example");
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Approved', 'approvalcode', X'00')", "approval@media.example");
        exec("INSERT INTO album_photo (email, photo_number, status, photo) VALUES (?, 1, 'Review', X'00')", "approval@media.example");
        loadProfile();
        started(ApprovalActivity.class);
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        assertEquals("Pending", text(approval, R.id.labelApprovalPendingPhoto));
        assertEquals("Approved", text(approval, R.id.labelApprovalPendingVideo));
        assertEquals("Pending", text(approval, R.id.labelApprovalPendingPhotoAlbum));
    }

    /** A member made through the procedure that the app's sign-up sends (DataServiceCreateProfile). */
    private void signUp(String email, String gender) {
        Globals.USER_EMAILID = email;
        Globals.USER_PASSWORD = "secret123";
        Globals.USER_AGE = "30";
        Globals.USER_GENDER = gender;
        Globals.USER_ORIENTATION = "Straight";
        Globals.USER_COUNTRY = "Germany";
        Globals.USER_CITY = "Berlin";
        Globals.USER_CATEGORY = Globals.USER_PREF_CATEGORY = "dating";
        Globals.USER_ABOUT_ME = Globals.USER_ABOUT_DATE = "Kind and curious";
        Globals.USER_INTERESTED_IN = "Dating";
        Globals.USER_DRINK = "Occasionally";
        new DataServiceCreateProfile(null, app).doInBackground();
        assertEquals(1, count("SELECT COUNT(*) FROM member WHERE email = ?", email));
    }

    /** Logged in as the login screen leaves it. */
    private void signUpAndLogIn(String email, String gender) {
        signUp(email, gender);
        Globals.USER_GENDER = ""; // as after the login screen in a new process
        setPref("emailid", email);
        setPref("password", "secret123");
    }

    /** The profile screen once it has loaded the member's profile. */
    private profile loadProfile() {
        setPref("UserProfileXML", null);
        profile screen = Robolectric.buildActivity(profile.class).setup().get();
        waitFor("profile", () -> !pref("UserProfileXML").isEmpty() && !((TextView) screen.findViewById(R.id.labelUserName)).getText().toString().isEmpty());
        return screen;
    }

    private void pick(Activity activity, int button, Uri image) {
        activity.findViewById(button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Waits until the app starts this activity; other starts are passed over. */
    private void started(Class<? extends Activity> screen) {
        waitFor(screen.getSimpleName(), () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Runs the main looper until done holds: the tasks' results are posted to it. */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Uri png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xff8800);
        File file = new File(app.getCacheDir(), "picked" + width + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String pref(String key) {
        return HelperClasses.ReadWritePreferences.GetPreferenceString(app, key);
    }

    private void setPref(String key, String value) {
        HelperClasses.ReadWritePreferences.WritePreferenceString(app, key, value);
    }

    private void setPref(String key, boolean value) {
        HelperClasses.ReadWritePreferences.WritePreferenceBoolean(app, key, value);
    }

    private static ResultSet query(Connection db, String sql, Object... values) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement.executeQuery();
    }

    private static long count(String sql, Object... values) {
        try (Connection db = DataServer.db(); ResultSet rs = query(db, sql, values)) {
            rs.next();
            return rs.getLong(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void exec(String sql, Object... values) throws Exception {
        try (Connection db = DataServer.db(); PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
