package com.obvaren.edukpro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Looks for a new broadcast of the school on a worker thread when started and then every 15
 * minutes, while someone is logged in, and shows it as a notification that opens the dashboard.
 */
public class TimeService extends Service {
	static final long INTERVAL = 15 * 60 * 1000;
	static final int NOTIFICATION_ID = 1;
	HandlerThread worker;
	Handler handler;
	NetworkCommunications net;

	final Runnable check = new Runnable() {
		@Override
		public void run() {
			SharedPreferences prefs = Singleton.getmPrefs();
			if (prefs.getBoolean("islogin", false)) {
				String role = prefs.getString("selectedRole", "").toLowerCase();
				BroadCastObject broadcast;
				if (role.equals("admin")) {
					broadcast = net.getAdminBroadcast(prefs.getString("user_id", ""));
				} else if (role.equals("teacher")) {
					broadcast = net.getTeacherBroadcast(prefs.getString("schoolcode", ""),
							prefs.getString("teacher_id", ""));
				} else {
					broadcast = net.getBroadcast(prefs.getString("schoolcode", ""),
							prefs.getString("student_id", ""));
				}
				if (broadcast != null)
					sendNotification(broadcast);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		net = new NetworkCommunications();
		worker = new HandlerThread("TimeService");
		worker.start();
		handler = new Handler(worker.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(check);
		handler.post(check);
		return START_STICKY;
	}

	private void sendNotification(BroadCastObject broadcast) {
		Intent intent = new Intent(this, DashBoardActivity.class);
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(broadcast.heading)
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentIntent(mPendingIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	@Override
	public void onDestroy() {
		worker.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
