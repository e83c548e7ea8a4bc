package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dataserver.DataServer;

/**
 * What the job tests share: the replacement data server, members signed up through the app's own
 * sign-up task, the screens they open, the server's store, and a wait on the main looper, where the
 * app's tasks post their results.
 */
public abstract class JobTestBase {
    static final String PASSWORD = "secret123";
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static int pictures;

    interface Check {
        boolean holds() throws Exception;
    }

    @BeforeClass
    public static void startServer() throws Exception {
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
        screens.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the tasks work in the background, until the check holds (20 s at most). */
    static void await(Check done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.holds()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    static String email() {
        return "m" + UUID.randomUUID().toString().substring(0, 8) + "@jobs.example";
    }

    /** A new member in India. */
    static String member(String gender) {
        return signUp(email(), gender, "India", "");
    }

    /** A member made through the procedure that the app's sign-up sends (DataServiceCreateProfile). */
    static String signUp(String email, String gender, String country, String aboutMe) {
        Globals.USER_EMAILID = email;
        Globals.USER_PASSWORD = PASSWORD;
        Globals.USER_AGE = "30";
        Globals.USER_GENDER = gender;
        Globals.USER_ORIENTATION = "Straight";
        Globals.USER_COUNTRY = country;
        Globals.USER_CITY = "Pune";
        Globals.USER_CATEGORY = Globals.USER_PREF_CATEGORY = Globals.USER_INTERESTED_IN = "dating";
        Globals.USER_ABOUT_ME = aboutMe;
        Globals.USER_ABOUT_DATE = "Kind and curious";
        Globals.USER_DRINK = "Occasionally";
        new DataServiceCreateProfile(null, app()).doInBackground();
        assertEquals(1, count("SELECT COUNT(*) FROM member WHERE email = ?", email));
        return email;
    }

    /** The preferences that login and profile leave for a logged-in member, and none of another member; commit them. */
    static SharedPreferences.Editor loggedIn(String email, String gender) {
        return prefs().edit().clear().putString("emailid", email).putString("gender", gender).putString("orientation", "Straight")
                .putBoolean("IsUserLoggedIn", true);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The member leaves the open screen for another app and comes back to it. */
    static void leaveAndReturn(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Opens the screen and leaves it for another app before any task that it starts has run; then comes back and lets them run. */
    static <T extends Activity> T openAndLeaveBeforeItLoads(Class<T> screen) {
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        T opened = open(screen);
        leaveAndReturn(opened);
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.runAll();
        return opened;
    }

    /** Waits for the next activity the app starts, which must be this one (a gallery is passed over), and opens it from the app's intent. */
    static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> {
            while ((next[0] = shadowOf(app()).getNextStartedActivity()) != null && next[0].getComponent() == null) {
                continue; // the gallery, answered by pick
            }
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return open(screen, next[0]);
    }

    /** Waits until the app starts this activity, passing over the others; its intent. */
    static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = startedSoFar(screen)) != null);
        return found[0];
    }

    /** The intent of this activity if the app has started it by now, passing over the others; else null. */
    static Intent startedSoFar(Class<? extends Activity> screen) {
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The member picks the image in the gallery that the button opens. */
    static void pick(Activity activity, int button, Uri image) {
        assertTrue(activity.findViewById(button).performClick());
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Takes the device's network away, or gives it a connected mobile one. */
    static void online(boolean connected) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** What the device's recorder writes into the video file while the camera preview records; these bytes. */
    static byte[] record() throws Exception {
        byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "videointroduction.mp4"), true)) {
            out.write(recorded);
        }
        return recorded;
    }

    /** An image of the device's gallery with these bytes. */
    static Uri galleryImage(byte[] image) {
        Uri uri = Uri.parse("content://media/external/images/media/" + ++pictures);
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        return uri;
    }

    static void send(Activity screen, String message) {
        ((TextView) screen.findViewById(R.id.editMessage)).setText(message);
        screen.findViewById(R.id.buttonSend).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Every text under the view, one per line. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The first text view under the view whose text starts so, or null. */
    static View withText(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View view(Activity screen, String start) {
        return withText(screen.getWindow().getDecorView(), start);
    }

    static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(HelperClasses.ReadWritePreferences.KEY_PREFER_NAME, Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static void pref(String key, String value) {
        HelperClasses.ReadWritePreferences.WritePreferenceString(app(), key, value);
    }

    static String name(String email) {
        return email.substring(0, email.indexOf('@'));
    }

    static String hash(String email) {
        return str("SELECT hash_code FROM member WHERE email = ?", email);
    }

    /** The statement closes with the connection. */
    static ResultSet query(Connection db, String sql, Object... values) throws Exception {
        return prepare(db, sql, values).executeQuery();
    }

    /** The first column of the first row in the server's store, or null. */
    static String str(String sql, Object... values) {
        try (Connection db = DataServer.db(); ResultSet rs = query(db, sql, values)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static long count(String sql, Object... values) {
        return Long.parseLong(str(sql, values));
    }

    static void exec(String sql, Object... values) {
        try (Connection db = DataServer.db(); PreparedStatement statement = prepare(db, sql, values)) {
            statement.executeUpdate();
        } catch (Exception e) {
            throw new AssertionError(e);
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
