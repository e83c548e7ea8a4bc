/*
 * Makes the same read-marking call as its parent but sets a different procedure name after the
 * parent constructor, which doInBackground then uses.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;

public class DataServiceUpdateDNConversationMessagesAsReadByThisUser extends DataServiceUpdateConversationMessagesAsReadByThisUser
{
	public DataServiceUpdateDNConversationMessagesAsReadByThisUser(Activity activity, Context context, String sessionUserEmailId, String displayedUserEmailId) 
    { 	    
		super(activity, context, sessionUserEmailId, displayedUserEmailId);
		this.procedureName = Globals.UPDATE_DN_CONVERSATION_MESSAGES_AS_READ;
    }
}
