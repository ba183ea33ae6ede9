/*
 * Turns each incoming push message into one tappable system notification. onMessageReceived logs a
 * few bundle fields and passes the whole bundle to sendNotification. sendNotification picks a
 * target screen and the body text from the first content key it finds in the bundle. For a parent,
 * it can also copy a stored student's details into the shared preferences read through Singleton.
 * It then posts the notification under a fixed id.
 */
package com.obvaren.edukpro.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.obvaren.edukpro.AlertListActivity;
import com.obvaren.edukpro.DashBoardActivity;
import com.obvaren.edukpro.DatabaseHandler;
import com.obvaren.edukpro.GalleryListActivity;
import com.obvaren.edukpro.InvoiceListActivity;
import com.obvaren.edukpro.LandingPageActivity;
import com.obvaren.edukpro.LeaveListActivity;
import com.obvaren.edukpro.NoticeBoardActivity;
import com.obvaren.edukpro.R;
import com.obvaren.edukpro.SchoolSupportActivity;
import com.obvaren.edukpro.Singleton;
import com.obvaren.edukpro.StudentListObject;

import java.util.ArrayList;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Tag for every Log.d call in this service.
     */
    private static final String TAG = "MyGcmListenerService";

    /**
     * Created anew only when a parent notification names a different student. It keeps the last
     * handler after sendNotification returns.
     */
    DatabaseHandler dbhandler;

    /**
     * Called when message is received.
     *
     * @param from   SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     *               For Set of keys use bundle.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {

        // These values are read only for logging here; sendNotification reads the bundle again
        // itself. The key "Type" is capitalised, unlike the other keys.
        String message = bundle.getString("message");
        String type = bundle.getString("Type");
        String id = bundle.getString("userid");
        String schoolcode = bundle.getString("schoolcode");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "Type: " + type);
        Log.d(TAG, "data: " + id);
        Log.d(TAG, "data: " + schoolcode);
        // Writes the whole bundle to standard output as well as to the log.
        System.out.println(TAG + ", Bundle data: " + bundle.toString());
        sendNotification(bundle);
    }

	// Creates notification based on title and body received
    private void sendNotification(Bundle bundle) {
        Intent intent = new Intent(this, LandingPageActivity.class);
    	String mMessage ;
		Intent newintent ; 
		// The title comes only from "msg_title", whichever branch below supplies the body.
		String mTitle = bundle.getString("msg_title");
		
		// The keys are tested in a fixed order and the first non-null one wins. Its value becomes
		// the notification body and decides the screen. For example, a bundle holding both "alert"
		// and "fees" opens AlertListActivity with the alert text.
		if(bundle.getString("noticeboard")!=null)
		{
			newintent = new Intent(this, NoticeBoardActivity.class);	
			mMessage = bundle.getString("noticeboard");
		}
		
		else if(bundle.getString("alert")!=null)
		{
			newintent = new Intent(this, AlertListActivity.class);
			mMessage = bundle.getString("alert");
		}
		
		else if(bundle.getString("teacher_alert")!=null)
		{
			newintent = new Intent(this, AlertListActivity.class);
			mMessage = bundle.getString("teacher_alert");
		}
		
		else if(bundle.getString("event")!=null)
		{
			newintent = new Intent(this, NoticeBoardActivity.class);
			// Events reuse the notice board screen, told by the "isnotice" extra set to false.
			newintent.putExtra("isnotice", false);
			mMessage = bundle.getString("event");
		}
		
		else if(bundle.getString("fees")!=null)
		{
			newintent = new Intent(this, InvoiceListActivity.class);
			mMessage = bundle.getString("fees");
		}
		
		else if(bundle.getString("absent")!=null)
		{
			// Absence and late-mark messages both land on the dashboard.
			newintent = new Intent(this, DashBoardActivity.class);
			mMessage = bundle.getString("absent");
		}
		
		else if(bundle.getString("late_mark")!=null)
		{
			newintent = new Intent(this, DashBoardActivity.class);
			mMessage = bundle.getString("late_mark");
		}
		
		else if(bundle.getString("leave")!=null)
		{
			newintent = new Intent(this, LeaveListActivity.class);
			mMessage = bundle.getString("leave");
		}
		
		else if(bundle.getString("gallery")!=null)
		{
			newintent = new Intent(this, GalleryListActivity.class);
			mMessage = bundle.getString("gallery");
		}
		
		else if(bundle.getString("school_support")!=null)
		{
			newintent = new Intent(this, SchoolSupportActivity.class);
			mMessage = bundle.getString("school_support");
		}
		
		else
		{
			// Fallback when none of the ten content keys is present.
			newintent = new Intent(this, DashBoardActivity.class);
			mMessage = bundle.getString("noticeboard");
		}
		
		Log.d(TAG,"mMessage: "+ mMessage);
		String id ; 
		id = bundle.getString("userid"); 
		bundle.getString("schoolcode"); 
		// A missing role defaults to "". The comparison is case-insensitive, so "Parent" also
		// matches, and any other role skips the student switch.
		String role = Singleton.getmPrefs().getString("selectedRole","");

		// For parents, switch the selected student to the one the notification is for
		if(role.toLowerCase().equals("parent"))
		{
			// The student switch is skipped when the notification names no student or the student
			// already selected.
			if(id != null && !id.equals(Singleton.getmPrefs().getString("student_id","")))
			{
				dbhandler = new DatabaseHandler();
				// Linear scan of the locally stored student list for the id named in the message.
				// If no entry matches, no preference is changed.
				ArrayList<StudentListObject> stdlis = dbhandler.getStudentList();
				for(int i = 0 ; i<stdlis.size();i++)
				{
					StudentListObject obj = stdlis.get(i);
					if(id.equals(obj.student_id))
					{
						Singleton.getInstance();
						// The matched student's id is stored under "grno" here, and under
						// "student_id" further down.
						Singleton.getmPrefs().edit().putString("grno", stdlis.get(i).student_id).apply();
						Singleton.getInstance();
						Singleton.getmPrefs().edit().putString("schoolcode", stdlis.get(i).school_code).apply();
						Singleton.getInstance();
						Singleton.getmPrefs().edit().putString("schoollogo", stdlis.get(i).school_logo).apply();
						Singleton.getInstance();
						Singleton.getmPrefs().edit().putString("schoolname", stdlis.get(i).school_name).apply();

						Singleton.getInstance();
						// The saved user name and password are replaced only when one is already
						// stored. An empty value therefore stays empty.
						if(!Singleton.getmPrefs().getString("userName","").equals(""))
						{
							Singleton.getInstance();
							Singleton.getmPrefs().edit().putString("userName", stdlis.get(i).userName).apply();
						}

						Singleton.getInstance();
						if(!Singleton.getmPrefs().getString("passWord","").equals(""))
						{
							Singleton.getInstance();
							Singleton.getmPrefs().edit().putString("passWord", stdlis.get(i).passWord).apply();
						}
                        Singleton.getInstance();
                        // In this and each following block, the value is written either way.
                        // commit writes synchronously when the key was empty before, and apply
                        // writes in the background otherwise.
                        if(Singleton.getmPrefs().getString("student_id","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("student_id", stdlis.get(i).student_id).commit();
                        }else{
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("student_id", stdlis.get(i).student_id).apply();
                        }
                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("class_id","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("class_id", stdlis.get(i).stud_class).commit();
                        }else{
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("class_id", stdlis.get(i).stud_class).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("facebook","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("facebook", stdlis.get(i).facebook).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("facebook", stdlis.get(i).facebook).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("twitter","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("twitter", stdlis.get(i).twitter).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("twitter", stdlis.get(i).twitter).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("gplus","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("gplus", stdlis.get(i).gplus).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("gplus", stdlis.get(i).gplus).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("home","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("home", stdlis.get(i).home).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("home", stdlis.get(i).home).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("about_school","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("about_school", stdlis.get(i).about_school).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("about_school", stdlis.get(i).about_school).apply();
                        }

                        Singleton.getInstance();
                        if(Singleton.getmPrefs().getString("student_name","").equals("")) {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("student_name",stdlis.get(i).name).commit();
                        }else {
                            Singleton.getInstance();
                            Singleton.getmPrefs().edit().putString("student_name", stdlis.get(i).name).apply();
                        }

                        // Stops at the first matching entry, so if the list holds the same id
                        // twice, the earlier entry's details are used.
                        break;
					}
				}
			}
		}

		// If the target activity is already in the task, the activities above it are closed and it
		// is brought forward.
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping opens the screen chosen above; FLAG_ONE_SHOT lets this pending intent be sent
        // only once, and FLAG_UPDATE_CURRENT gives an unsent one this message's extras.
        PendingIntent mPendingIntent  = PendingIntent.getActivity(this, 0, newintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the device's default notification sound rather than a bundled one.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification once tapped. Title and body come from the values
        // chosen above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(mPendingIntent);
       

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always 0, so each new message replaces the notification already shown instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
