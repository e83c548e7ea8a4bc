/*
 * Runs one chat-notification check each time the service is started. onStartCommand stores the
 * application context and, only when a connection exists and the user is logged in, reads the
 * email, gender and orientation from preferences and starts a DataServiceChatNotification task.
 * START_NOT_STICKY means Android does not restart the service on its own after killing it.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;

import java.util.Timer;

public class NotificationService extends Service 
{
	private Timer timerActivities=null;
	Context context=null;
	Activity activity=null;
	
	AsyncTask atGetActivitiesCounts=null;
	AsyncTask atGetChatCounts=null;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means the service cannot be bound; it only works through start commands.
		return null;
	}

	@Override
	public void onCreate() 
	{
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		context=getApplicationContext();
		TakeActions();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() 
	{
		// Only drops the handles; cancel is not called on the tasks.
		atGetActivitiesCounts=null;
		atGetChatCounts=null;
	}
	
	private void TakeActions()
	{
		if (CheckConnectivity.checkConnection(context)&&
			ReadWritePreferences.isUserLoggedIn(context))
		{
			TakeUpdateActions(context);
		}
	}

	private void TakeUpdateActions(Context context)
	{
		try
		{
			String emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
			String gender=ReadWritePreferences.GetPreferenceString(context, "gender");
			String orientation=ReadWritePreferences.GetPreferenceString(context, "orientation");
			// The activity argument is null because a service has none; the service itself goes
			// last.
			atGetChatCounts=new DataServiceChatNotification(null, context, emailId, gender, orientation, this).execute("","","");
		}
		catch(Exception ex)
		{
			
		}
	}
}
