package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import dataserver.DataServer;

/** The background jobs: update notifications from the boot alarm, and push messages routed to their screens. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static int members;

    @BeforeClass
    public static void server() throws Exception {
        DataServer.start();
    }

    // a. boot schedules the alarm; its tick starts NotificationService, which posts the chat update with the new activities
    @Test
    public void bootAlarmPostsTheChatUpdateForANewChatRequest() throws Exception {
        String ann = member("Female"), bob = member("Male");
        request(ann, bob);
        new DataServiceUpdateInterestForBothUsers(null, app(), ann, "", bob, "", "No", 0, 0).execute("", "", "");
        waitFor(() -> "1".equals(str("SELECT COUNT(*) FROM dating_interest WHERE receiver = ?", bob)));
        logIn(bob, "Male");
        Robolectric.buildActivity(chatrequests.class).setup(); // a screen's menu counts the new activities
        waitFor(() -> app().getSharedPreferences("MiveToPreferences", 0).getInt("CurrentActivitiesNew", 0) == 1);
        Intent service = tickAfterBoot();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        waitFor(() -> notifications().getAllNotifications().size() == 1);
        Notification update = notifications().getNotification(0);
        assertEquals("MiveTo Update", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 CReqs 1 Acts ", update.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(profile.class.getName(), shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, app().getSharedPreferences("MiveToPreferences", 0).getInt("PreviousChatRequests", -1));
    }

    // b. a push with a chat request code: notification → login → profile → chatrequests
    @Test
    public void chatRequestPushOpensChatRequestsThroughLoginAndProfile() throws Exception {
        String ann = member("Female"), bob = member("Male");
        request(ann, bob);
        logIn(bob, "Male");
        UpdatesService updates = Robolectric.buildService(UpdatesService.class).create().get();
        updates.onMessageReceived(new RemoteMessage(Map.of("UserName", str("SELECT user_name FROM member WHERE email = ?", ann),
                "HashCode", str("SELECT hash_code FROM member WHERE email = ?", ann), "UpdateCode", "CRR"), "Chat request", "A new chat request"));
        Notification push = notifications().getAllNotifications().get(0);
        assertEquals("Chat request", push.extras.getString(Notification.EXTRA_TITLE));
        push.contentIntent.send();
        Intent toLogin = next(login.class, "UpdateCode");
        Robolectric.buildActivity(login.class, toLogin).setup();
        Intent toProfile = next(profile.class, "UpdateCode");
        assertEquals("CRR", toProfile.getStringExtra("UpdateCode"));
        Robolectric.buildActivity(profile.class, toProfile).setup();
        next(chatrequests.class, null);
        assertEquals(ann, app().getSharedPreferences("MiveToPreferences", 0).getString("DisplayedUserEmailId", ""));
    }

    // a member not logged in: the tick starts no service, and a started service fetches nothing
    @Test
    public void memberNotLoggedInGetsNothing() throws Exception {
        String bob = member("Male");
        logIn(bob, "Male");
        prefs().putBoolean("IsUserLoggedIn", false).commit();
        assertNull(tickAfterBoot());
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        assertNull(service.atGetChatCounts);
    }

    // no connection: the tick marks the outage and starts nothing; the first tick back online adds the online entry again
    @Test
    public void noConnectionSkipsTheTickUntilTheDeviceIsBackOnline() throws Exception {
        String bob = member("Male");
        logIn(bob, "Male");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(app().getSharedPreferences("MiveToPreferences", 0).getBoolean("InternetIsDown", false));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals("0", str("SELECT COUNT(*) FROM online_member WHERE email = ?", bob));
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
        assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(app().getSharedPreferences("MiveToPreferences", 0).getBoolean("InternetIsDown", true));
        waitFor(() -> "1".equals(str("SELECT COUNT(*) FROM online_member WHERE email = ?", bob)));
    }

    /** BOOT_COMPLETED as the system sends it, then the scheduled alarm fires once; the service that tick started, if any. */
    private static Intent tickAfterBoot() throws Exception {
        new AutoStartAlarmBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(30000, alarm.interval);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedService();
    }

    /** A member signed up through the app's own sign-up task. */
    private static String member(String gender) throws Exception {
        String email = "bg" + (++members) + "x" + (System.nanoTime() % 100000) + "@jobs.example";
        Globals.USER_EMAILID = email;
        Globals.USER_PASSWORD = "secret1";
        Globals.USER_GENDER = gender;
        Globals.USER_ORIENTATION = "Straight";
        Globals.USER_AGE = "30";
        Globals.USER_COUNTRY = "India";
        Globals.USER_CITY = "Pune";
        new DataServiceCreateProfile(null, app()).execute("", "", "");
        waitFor(() -> "1".equals(str("SELECT COUNT(*) FROM member WHERE email = ?", email)));
        return email;
    }

    /** A chat request from one member to another, sent by the app's own task as the profile screens send it. */
    private static void request(String from, String to) throws Exception {
        new DataServiceUpdateChatRequestForBothUsers(null, app(), from, to, 0, 0).execute("", "", "");
        waitFor(() -> "1".equals(str("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND receiver = ? AND status = 'Pending'", from, to)));
    }

    /** The preferences that login and profile leave for a logged-in member. */
    private static void logIn(String email, String gender) {
        prefs().clear().putString("emailid", email).putString("gender", gender).putString("orientation", "Straight")
                .putBoolean("IsUserLoggedIn", true).commit();
    }

    /** The next activity of that class the app starts (with that extra, when one is named), skipping others. */
    private static Intent next(Class<?> screen, String extra) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName()) && (extra == null || i.hasExtra(extra))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the main looper while the tasks work in the background, until the check holds (20 s at most). */
    private static void waitFor(Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.holds(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static android.content.SharedPreferences.Editor prefs() {
        return app().getSharedPreferences("MiveToPreferences", 0).edit();
    }

    private static String str(String sql, Object... values) throws Exception {
        try (Connection db = DataServer.db(); PreparedStatement statement = prepare(db, sql, values); ResultSet rs = statement.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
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
