package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

/** The background jobs: update notifications from the boot alarm, and push messages routed to their screens. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends JobTestBase {

    // boot schedules the alarm; its tick starts NotificationService, which posts the chat update with the new activities
    @Test
    public void bootAlarmPostsTheChatUpdateForANewChatRequest() throws Exception {
        String ann = member("Female"), bob = member("Male");
        request(ann, bob);
        new DataServiceUpdateInterestForBothUsers(null, app(), ann, "", bob, "", "No", 0, 0).execute("", "", "");
        await(() -> count("SELECT COUNT(*) FROM dating_interest WHERE receiver = ?", bob) == 1);
        loggedIn(bob, "Male").commit();
        open(chatrequests.class); // a screen's menu counts the new activities
        await(() -> prefs().getInt("CurrentActivitiesNew", 0) == 1);
        Intent service = tickAfterBoot();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        await(() -> notifications().getAllNotifications().size() == 1);
        Notification update = notifications().getNotification(0);
        assertEquals("MiveTo Update", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 CReqs 1 Acts ", update.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(profile.class.getName(), shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, prefs().getInt("PreviousChatRequests", -1));
    }

    // a push with a chat request code: notification → login → profile → chatrequests
    @Test
    public void chatRequestPushOpensChatRequestsThroughLoginAndProfile() throws Exception {
        String ann = member("Female"), bob = member("Male");
        request(ann, bob);
        loggedIn(bob, "Male").commit();
        UpdatesService updates = Robolectric.buildService(UpdatesService.class).create().get();
        updates.onMessageReceived(new RemoteMessage(Map.of("UserName", str("SELECT user_name FROM member WHERE email = ?", ann),
                "HashCode", hash(ann), "UpdateCode", "CRR"), "Chat request", "A new chat request"));
        Notification push = notifications().getAllNotifications().get(0);
        assertEquals("Chat request", push.extras.getString(Notification.EXTRA_TITLE));
        push.contentIntent.send();
        Intent toLogin = started(login.class);
        Robolectric.buildActivity(login.class, toLogin).setup();
        Intent toProfile = started(profile.class);
        assertEquals("CRR", toProfile.getStringExtra("UpdateCode"));
        Robolectric.buildActivity(profile.class, toProfile).setup();
        started(chatrequests.class);
        assertEquals(ann, pref("DisplayedUserEmailId"));
    }

    // a member not logged in: the tick starts no service, and a started service fetches nothing
    @Test
    public void memberNotLoggedInGetsNothing() throws Exception {
        String bob = member("Male");
        loggedIn(bob, "Male").commit();
        prefs().edit().putBoolean("IsUserLoggedIn", false).commit();
        assertNull(tickAfterBoot());
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        assertNull(service.atGetChatCounts);
    }

    // no connection: the tick marks the outage and starts nothing; the first tick back online adds the online entry again
    @Test
    public void noConnectionSkipsTheTickUntilTheDeviceIsBackOnline() throws Exception {
        String bob = member("Male");
        loggedIn(bob, "Male").commit();
        online(false);
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(prefs().getBoolean("InternetIsDown", false));

        online(true);
        assertEquals(0, count("SELECT COUNT(*) FROM online_member WHERE email = ?", bob));
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
        assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("InternetIsDown", true));
        await(() -> count("SELECT COUNT(*) FROM online_member WHERE email = ?", bob) == 1);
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

    /** A chat request from one member to another, sent by the app's own task as the profile screens send it. */
    private static void request(String from, String to) throws Exception {
        new DataServiceUpdateChatRequestForBothUsers(null, app(), from, to, 0, 0).execute("", "", "");
        await(() -> count("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND receiver = ? AND status = 'Pending'", from, to) == 1);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
