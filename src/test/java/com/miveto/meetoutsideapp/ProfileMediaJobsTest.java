/*
 * Drives the profile, photo, album and video screens under Robolectric against the data server,
 * and checks both the stored rows and what the screens show. Most tests sign a member up and set
 * the login preferences with signUpAndLogIn, then open screens and poll with await for the results
 * of background tasks. Approval is simulated by updating a row's status in the store directly,
 * after which the screen is built again. loadProfile is used both to show the profile and to wait
 * until the profile XML has been fetched, which some screens read afterwards. Images are PNG files
 * of known sizes, and a shown image is identified by its bitmap width.
 */
package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import dataserver.DataServer;

/** The profile and media jobs against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaJobsTest extends JobTestBase {
    /**
     * Video pages load this address followed by the video's code.
     */
    private static final String PLAYER = "https://www.dataservice.example/mobile/viewapprovedapp.aspx?c1=";

    @Test
    public void editProfileFillsTheFormSavesAndProfileShowsTheChange() throws Exception {
        // Sign-up stores the drink Occasionally, which the form must show.
        signUpAndLogIn("edit@media.example", "Male");
        loadProfile();
        // The first visit stores the category and organization lists in the preferences; this
        // instance is then dropped.
        Robolectric.buildActivity(EditProfileActivity.class).setup(); // the first visit downloads the lists it lacks
        await(() -> HelperClasses.ReadWritePreferences.GetPreferenceStringSet(app(), "CategoriesList") != null
                && HelperClasses.ReadWritePreferences.GetPreferenceStringSet(app(), "OrganizationsList") != null);
        // A second visit fills the form, now that the lists are present.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("edit", text(edit, R.id.textSUUserName));
        assertEquals("Occasionally", ((Spinner) edit.findViewById(R.id.ddListSUDrink)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.textSUAboutMe)).setText("Hiking, jazz and good coffee");
        // Saving sends the form and opens the profile screen.
        edit.findViewById(R.id.btnSUDetails).performClick();
        started(profile.class);
        // The row keeps the other fields and has the new about-me text.
        assertEquals(1, count("SELECT COUNT(*) FROM member WHERE email = ? AND about_me = ? AND gender = 'Male' AND drink = 'Occasionally'",
                "edit@media.example", "Hiking, jazz and good coffee"));
        // loadProfile fetches the profile again, so the label shows the saved text.
        assertEquals("Hiking, jazz and good coffee", text(loadProfile(), R.id.labelUserAboutMe));
    }

    @Test
    public void profilePhotoWaitsInReviewThenShowsOnProfileAndAsIcon() throws Exception {
        signUpAndLogIn("photo@media.example", "Female");
        // The gender preference selects the default female image while there is no photo.
        pref("gender", "Female");
        ImageView none = loadProfile().findViewById(R.id.imageUserProfilePhoto);
        await(() -> none.getDrawable() != null && shadowOf(none.getDrawable()).getCreatedFromResId() == R.drawable.default_female);

        AddProfilePhotoActivity add = Robolectric.buildActivity(AddProfilePhotoActivity.class).setup().get();
        // A 40 by 30 image is picked and uploaded into review.
        pick(add, R.id.btnSUDetailsUP, png(40, 30));
        started(profile.class);
        assertEquals(1, count("SELECT COUNT(*) FROM profile_photo WHERE email = ? AND status = 'Review'", "photo@media.example"));
        // After the upload the cached profile XML is empty.
        assertEquals("", pref("UserProfileXML"));

        // Approval is done directly in the store.
        exec("UPDATE profile_photo SET status = 'Approved' WHERE email = ?", "photo@media.example");
        ImageView photo = loadProfile().findViewById(R.id.imageUserProfilePhoto);
        // Width 40 shows that the uploaded image is the one displayed.
        await(() -> width(photo) == 40);
        ImageView icon = add.findViewById(R.id.imageViewSUDetailsPF);
        // The icon is cleared so the wait below passes only once the task has set it again.
        icon.setImageDrawable(null);
        // The icon task is run directly against the add screen's image view.
        new DataServiceGetProfilePhotoIcon(add, app(), "photo@media.example", "ChatRequests", R.id.imageViewSUDetailsPF).execute("", "", "");
        await(() -> width(icon) == 40);
    }

    @Test
    public void albumUploadsWaitInReviewAndApprovedPhotosShow() throws Exception {
        signUpAndLogIn("album@media.example", "Male");
        UpdatePhotoAlbumActivity album = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        // Slots 1 and 3 are filled; slot 2 is left empty.
        pick(album, R.id.btnUploadPhoto1, png(41, 31));
        pick(album, R.id.btnUploadPhoto3, png(42, 32));
        // Each button shows that its own upload has finished.
        await(() -> "Photo uploaded...".equals(text(album, R.id.btnUploadPhoto1)) && "Photo uploaded...".equals(text(album, R.id.btnUploadPhoto3)));
        assertEquals(2, count("SELECT COUNT(*) FROM album_photo WHERE email = ? AND status = 'Review'", "album@media.example"));
        // The proceed layout shows once uploads are made.
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutBtnProceed).getVisibility());
        album.findViewById(R.id.btnProceed).performClick();
        started(profile.class);

        // own album while it is in review: only approved photos are shown
        loadProfile();
        // Views the album as the session member while its photos are still in review.
        prefs().edit().putBoolean("IsViewPAOSessionUser", true).commit();
        Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup();
        // The toast is read straight after setup, with no wait.
        assertEquals("Album is under review. You can view approved album only.", ShadowToast.getTextOfLatestToast());

        // Once approved, the album shows the photos and no upload controls.
        exec("UPDATE album_photo SET status = 'Approved' WHERE email = ?", "album@media.example");
        loadProfile();
        UpdatePhotoAlbumActivity view = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        ImageView photo3 = view.findViewById(R.id.photoView3);
        // Width 42 is the image from slot 3.
        await(() -> width(photo3) == 42);
        assertEquals(View.GONE, view.findViewById(R.id.layoutUploadPhoto1).getVisibility());
        // The empty slot 2 shows the default image.
        assertEquals(R.drawable.default_photo_sharing, shadowOf(((ImageView) view.findViewById(R.id.photoView2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void albumPhotoOver8MbOrPickedOfflineIsNotUploaded() throws Exception {
        // Only the email is set; this member is never stored, and nothing is expected to be
        // uploaded.
        pref("emailid", "nobody@media.example");
        UpdatePhotoAlbumActivity album = Robolectric.buildActivity(UpdatePhotoAlbumActivity.class).setup().get();
        File big = new File(app().getCacheDir(), "big.png");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(big, "rw")) {
            // A 9 MB file, made by setting its length, is over the 8 MB limit.
            file.setLength(9 * 1024 * 1024);
        }
        pick(album, R.id.btnUploadPhoto2, Uri.fromFile(big));
        assertEquals("Image size should be less than 8 MB", ShadowToast.getTextOfLatestToast());
        // The slot's button keeps its browse text, so nothing has started.
        assertEquals("Browse Photo", text(album, R.id.btnUploadPhoto2));

        // a pick while offline leaves the slot free to try again
        online(false);
        // Offline, the pick leaves the button enabled and the busy marker hidden.
        pick(album, R.id.btnUploadPhoto1, png(43, 33));
        assertTrue(album.findViewById(R.id.btnUploadPhoto1).isEnabled());
        assertEquals(View.INVISIBLE, album.findViewById(R.id.busyImageUploadPhoto1).getVisibility());
        // No row is stored for the offline pick.
        assertEquals(0, count("SELECT COUNT(*) FROM album_photo WHERE email = ?", "nobody@media.example"));
    }

    @Test
    public void recordedVideoIntroductionIsUploadedIntoReview() throws Exception {
        signUpAndLogIn("video@media.example", "Female");
        // A front camera is registered so that the screen finds one to record with.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AddVideoIntroductionActivity add = Robolectric.buildActivity(AddVideoIntroductionActivity.class).setup().get();
        // The preview is the first child of the camera frame.
        CameraPreviewRecording preview = (CameraPreviewRecording) ((FrameLayout) add.findViewById(R.id.camera_preview)).getChildAt(0);
        // Calling surfaceCreated by hand starts the recording, as the label shows.
        preview.surfaceCreated(preview.getHolder()); // the preview's surface is ready
        assertEquals(Globals.RECORDING, text(add, R.id.labelRecordingText));
        // Writes the bytes the recorder would, into the cache file that is uploaded.
        byte[] recorded = record();
        // Lifting the touch stops the recording and starts the upload.
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The label reads Done after the upload.
        await(() -> "Done".equals(text(add, R.id.labelRecordingText)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layoutBtnProceed).getVisibility());
        try (Connection db = DataServer.db(); ResultSet rs = query(db, "SELECT video FROM video_introduction WHERE email = ? AND status = 'Review'",
                "video@media.example")) {
            assertTrue(rs.next());
            // The stored video matches the written bytes exactly.
            assertArrayEquals(recorded, rs.getBytes(1));
        }
        add.findViewById(R.id.btnProceed).performClick();
        started(profile.class);
    }

    @Test
    public void ownVideoShowsInReviewThenLiveOnceApproved() throws Exception {
        signUpAndLogIn("self@media.example", "Male");
        // An own video in review with a known code, so the player address can be checked.
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Review', 'selfcode', X'00')", "self@media.example");
        viewvideointroself self = Robolectric.buildActivity(viewvideointroself.class).setup().get();
        // The own video plays even while it is in review.
        await(() -> (PLAYER + "selfcode").equals(loadedUrl(self)));
        assertEquals("Video Dating Introduction is currently under review.", text(self, R.id.labelVideoDescMessage3));

        // After approval the same code plays, and the label says the video is live.
        exec("UPDATE video_introduction SET status = 'Approved' WHERE email = ?", "self@media.example");
        viewvideointroself live = Robolectric.buildActivity(viewvideointroself.class).setup().get();
        await(() -> "Video Dating Introduction is live.".equals(text(live, R.id.labelVideoDescMessage3)));
        await(() -> (PLAYER + "selfcode").equals(loadedUrl(live)));
    }

    @Test
    public void memberVideoPlaysUntilBannedAndCanBeReported() throws Exception {
        signUpAndLogIn("viewer@media.example", "Male");
        // The shown member is only signed up; the viewer is the one logged in.
        signUp("shown@media.example", "Female", "Germany", "Kind and curious");
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Approved', 'showncode', X'00')", "shown@media.example");
        // The displayed member's email and name are what the screen reads.
        pref("DisplayedUserEmailId", "shown@media.example");
        pref("DisplayedUserUserName", "shown");

        viewvideointrofinal screen = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        // An approved video plays for another member.
        await(() -> (PLAYER + "showncode").equals(loadedUrl(screen)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutReportUser).getVisibility());
        screen.findViewById(R.id.btnReport).performClick();
        // Reporting stores one row from viewer to shown.
        await(() -> count("SELECT COUNT(*) FROM reported_user WHERE reported_by = ? AND reported_user = ?",
                "viewer@media.example", "shown@media.example") == 1);
        // Banning stores the ban, changes the button to Allow and hides the player.
        screen.findViewById(R.id.btnBanUser).performClick();
        await(() -> "Allow".equals(text(screen, R.id.btnBanUser)));
        assertEquals(1, count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ? AND banned_user = ?", "viewer@media.example", "shown@media.example"));
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());

        // banned by me: no video, and Allow lifts the ban and plays it again
        viewvideointrofinal banned = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        // A fresh screen records the ban in KeyIsUserBanned, shows Allow and loads no video.
        await(() -> "Banned".equals(pref("KeyIsUserBanned")));
        assertEquals("Allow", text(banned, R.id.btnBanUser));
        assertNull(loadedUrl(banned));
        // Allow removes the ban row and loads the video again.
        banned.findViewById(R.id.btnBanUser).performClick();
        await(() -> (PLAYER + "showncode").equals(loadedUrl(banned)));
        assertEquals(0, count("SELECT COUNT(*) FROM communication_ban WHERE banned_by = ?", "viewer@media.example"));

        // banned by the member: neither ban nor report is offered
        exec("INSERT INTO communication_ban (banned_by, banned_user) VALUES (?, ?)", "shown@media.example", "viewer@media.example");
        // When the shown member has banned the viewer, the ban button and the report controls are
        // hidden and no video loads.
        viewvideointrofinal bannedBy = Robolectric.buildActivity(viewvideointrofinal.class).setup().get();
        await(() -> bannedBy.findViewById(R.id.btnBanUser).getVisibility() == View.GONE);
        assertEquals(View.GONE, bannedBy.findViewById(R.id.layoutReportUser).getVisibility());
        assertNull(loadedUrl(bannedBy));
    }

    @Test
    public void profileVideoPagesLoadWithTheMembersValues() throws Exception {
        signUp("other@media.example", "Female", "Germany", "Kind and curious");
        signUpAndLogIn("me@media.example", "Male");
        // The recording page gets the session member's email as c1.
        assertEquals("https://www.datingsite.example/mobile/addvideosa.aspx?c1=me@media.example&c2=SECURITY_TOKEN",
                loadedUrl(Robolectric.buildActivity(recordprofilevideos.class).setup().get()));
        // recorded on the website, which stores it, and approved there
        exec("INSERT INTO profile_video (email, status, video) VALUES (?, 'Approved', X'00')", "other@media.example");
        // Viewing the other member, whose approved profile video shows the play controls.
        pref("DisplayedUserEmailId", "other@media.example");
        linkprofile profile = Robolectric.buildActivity(linkprofile.class).setup().get();
        await(() -> profile.findViewById(R.id.layoutProfileVideos).isShown());
        profile.findViewById(R.id.btnPlayProfileVideos).performClick();
        started(viewprofilevideos.class);
        // The page gets the shown member as c1 and the session member as c2.
        assertEquals("https://www.datingsite.example/mobile/profilevideosa.aspx?c1=other@media.example&c2=me@media.example&c3=SECURITY_TOKEN",
                loadedUrl(Robolectric.buildActivity(viewprofilevideos.class).setup().get()));
    }

    @Test
    public void approvalScreenShowsWhatIsPendingAndWhatIsApproved() throws Exception {
        signUpAndLogIn("approval@media.example", "Female");
        // A photo in review, an approved video and an album photo in review; the approval screen
        // shows Pending, Approved, Pending.
        exec("INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, X'00', '.jpg', 'Review')", "approval@media.example");
        exec("INSERT INTO video_introduction (email, status, code, video) VALUES (?, 'Approved', 'approvalcode', X'00')", "approval@media.example");
        exec("INSERT INTO album_photo (email, photo_number, status, photo) VALUES (?, 1, 'Review', X'00')", "approval@media.example");
        loadProfile();
        // Loading the profile starts the approval screen, which is then opened by hand.
        started(ApprovalActivity.class);
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        assertEquals("Pending", text(approval, R.id.labelApprovalPendingPhoto));
        assertEquals("Approved", text(approval, R.id.labelApprovalPendingVideo));
        assertEquals("Pending", text(approval, R.id.labelApprovalPendingPhotoAlbum));
    }

    /** Logged in as the login screen leaves it. */
    private void signUpAndLogIn(String email, String gender) {
        signUp(email, gender, "Germany", "Kind and curious");
        // signUp leaves the member's gender in Globals; clearing it copies a fresh process.
        Globals.USER_GENDER = ""; // as after the login screen in a new process
        pref("emailid", email);
        // The email and password are the preferences the login screen would leave.
        pref("password", PASSWORD);
    }

    /** The profile screen once it has loaded the member's profile. */
    private profile loadProfile() throws Exception {
        // The cached profile XML is cleared before the screen is built.
        pref("UserProfileXML", null);
        profile screen = Robolectric.buildActivity(profile.class).setup().get();
        // pref returns "" for a missing key, so this waits until the profile XML has been fetched
        // and the name label filled.
        await(() -> !pref("UserProfileXML").isEmpty() && !text(screen, R.id.labelUserName).isEmpty());
        return screen;
    }

    private Uri png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // One pixel is set; the width and height are what identify the image.
        image.setRGB(0, 0, 0xff8800);
        // The file name includes the width, so images of different sizes do not overwrite each
        // other.
        File file = new File(app().getCacheDir(), "picked" + width + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private static int width(ImageView view) {
        // Returns -1 when there is no bitmap yet, so the width waits keep polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }
}
