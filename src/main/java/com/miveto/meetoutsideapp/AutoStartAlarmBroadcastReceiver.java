/*
 * On boot it registers the saved user as online through DataServiceAddOnlineMemberEntry, then
 * schedules a repeating wakeup alarm that broadcasts to AlarmReceiver, first 20 seconds after boot
 * handling and then every 30 seconds.
 */
package com.miveto.meetoutsideapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AutoStartAlarmBroadcastReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared case-insensitively; any broadcast other than boot completed is
        // ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            // Kept in a field because SetupAlarmForUpdates takes no parameters and reads the
            // context from here.
            this.context = context;
            SetupAlarmForUpdates();
        }
    }

    private void SetupAlarmForUpdates()
    {
        String userEmailID = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
        new DataServiceAddOnlineMemberEntry(null, context, userEmailID).execute("", "", "");

        final long ONE_SECOND = 1000;

        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, AlarmReceiver.class);
        // The same request code and intent give back the matching PendingIntent, and setRepeating
        // with a matching PendingIntent replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // setRepeating() lets you specify a precise custom interval--in this case,
        // 30 seconds, starting after 20 seconds
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (ONE_SECOND * 20), (ONE_SECOND * 30), pi);
    }
}
