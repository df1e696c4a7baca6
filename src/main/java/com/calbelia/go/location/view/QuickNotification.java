/*
 * Posts and removes a single status-bar notification that opens UniversalCreateDialogActivity when
 * tapped. show builds the notification and posts it under a fixed id, and hide cancels that same
 * id. Both get the system NotificationManager from the context given at construction.
 */
package com.calbelia.go.location.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calbelia.go.location.R;
import com.calbelia.go.location.UniversalCreateDialogActivity;

public class QuickNotification {
	
	/**
	 * show and hide share this id, so a second show replaces the posted notification rather than
	 * adding another, and hide removes it.
	 */
	private static final int NOTIFICATION_ID = 1;
	
	private Context context;

	public QuickNotification(Context context) {
		this.context = context;
	}
	
	public void show() {
		NotificationCompat.Builder builder =
		        new NotificationCompat.Builder(context)
		                .setSmallIcon(R.drawable.pokemon_icon)
		                .setContentTitle(context.getString(R.string.add_marker_from_notification_label));
		
		Intent resultIntent = new Intent(context, UniversalCreateDialogActivity.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent for
		// this activity.
		PendingIntent resultPendingIntent =
		    PendingIntent.getActivity(
		    context,
		    0,
		    resultIntent,
		    PendingIntent.FLAG_UPDATE_CURRENT
		);
		builder.setContentIntent(resultPendingIntent);
		builder.setOngoing(false);
		
		NotificationManager notifyMgr = 
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = builder.build(); 
		// Auto-cancel removes the notification once the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		
		notifyMgr.notify(NOTIFICATION_ID, n);
	}

	public void hide() {
		NotificationManager notifyMgr = 
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(NOTIFICATION_ID);
	}

}
