/*
 * Posts a status-bar notification with the default sound. The pushed message is both its ticker
 * and its text, and tapping it opens WelcomePage. FLAG_ACTIVITY_NEW_TASK is set because the held
 * Context need not be an Activity.
 */
package org.elderen.client.coushou;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melroto.coushou.view.a23.WelcomePage;
import com.weibo.android.R;

/**
 * 在状态栏显示推送通知，点击打开应用
 */
public class Notifier {

	private Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	/**
	 * msgType serves as both the PendingIntent request code and the notification id. A later push
	 * of the same type therefore replaces the shown notification and, through FLAG_UPDATE_CURRENT,
	 * updates the same PendingIntent. Pushes of different types stand side by side.
	 */
	public void notify(String notificationId, String apiKey, String title, String message, String uri,
			Integer msgType) {
		NotificationManager notifyMng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = message;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, WelcomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendIntent = PendingIntent.getActivity(context, msgType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, pendIntent);
		notifyMng.notify(msgType, notification);
	}
}
