/*
 * Runs on each alarm broadcast and tracks connectivity in the "InternetIsDown" preference. While
 * offline it sets the flag; on the first run back online it clears it and, if "OnlineEntryAdded"
 * is unset, starts DataServiceAddOnlineMemberEntry for the saved email. While online, a logged-in
 * user also gets NotificationService started.
 */
package com.miveto.meetoutsideapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    Intent intent = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (HelperClasses.CheckConnectivity.checkConnection(context))
        {
            if (HelperClasses.ReadWritePreferences.GetPreferenceBoolean(context, "InternetIsDown")) {
                String userEmailID = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

                if (!HelperClasses.ReadWritePreferences.GetPreferenceBoolean(context, "OnlineEntryAdded")) {
                    new DataServiceAddOnlineMemberEntry(null, context, userEmailID).execute("", "", "");
                }

                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "InternetIsDown", false);
            }

            // Logged-out users still get the online-entry step above but no notification service.
            if (!HelperClasses.ReadWritePreferences.isUserLoggedIn(context)) {
                return;
            }

            Intent i = new Intent(context, NotificationService.class);
            try {
                // startService can throw, for example when the app is in the background; the error
                // is ignored and the next alarm tries again.
                context.startService(i);
            } catch (Exception e) {
            }
        }
        else {
            // Writes only on the change from online to offline, so repeated offline alarms do not
            // rewrite the flag.
            if (!HelperClasses.ReadWritePreferences.GetPreferenceBoolean(context, "InternetIsDown"))
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "InternetIsDown", true);
        }
    }
}
