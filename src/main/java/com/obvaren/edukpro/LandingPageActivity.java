/*
 * Shows a list of roles and routes the user on a tap: the choice is saved under "selectedRole",
 * guests go to the dashboard if "guestIsRegistered" exists or to guest registration if not, and
 * every other role goes to LoginActivity. On each creation, a role saved earlier replays the same
 * routing without a tap. For non-guest roles it reads the saved credentials and runs the inner
 * LoginStatus task, which shares the activity's pd and net fields. On success the task saves the
 * credentials again, builds web-view URLs for admin and student roles, and opens the dashboard.
 * Separately, GCM registration starts once a Play Services check passes.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvaren.edukpro.gcm.RegistrationIntentService;

import java.util.ArrayList;
import java.util.Arrays;

public class LandingPageActivity extends Activity {

	/**
	 * Display order of the role list; the click handler reads the string back by position and
	 * compares it lowercased, so "Guest" matches "guest".
	 */
	ArrayList<String> roles=new ArrayList<String>(Arrays.asList("Admin","Parent","Teacher" ,"Student","Guest"));
	/**
	 * Created in LoginStatus.onPreExecute and dismissed in onPostExecute; kept as an activity
	 * field so both callbacks reach the same dialog.
	 */
	ProgressDialog pd;

	String mRole;

	Button btn;
	ConnectionDetector con;
	/**
	 * Filled in onCreate only from non-empty saved values; a missing or empty preference leaves
	 * the field null, and that null is passed into LoginStatus.
	 */
	String schcode,user,pass,deviceid;
	EditText edt1,edt2,edt3;
	/**
	 * Read in LoginStatus.onPostExecute: when true, a successful login returns RESULT_OK and
	 * finishes without saving credentials or opening the dashboard.
	 */
	boolean ismultiple;
	Button login;
	NetworkCommunications net;


	/**
	 * Request code handed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String TAG = "MainActivity";

	/**
	 * Built in onCreate; when a broadcast arrives it picks its message from the
	 * "sentTokenToServer" flag in the default shared preferences.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private ProgressBar mRegistrationProgressBar;
	private TextView mInformationTextView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_page);

		// Final so the anonymous click listener can read the tapped item back from the list.
		final ListView lv_role = (ListView) findViewById(R.id.lv_select_role);
		ArrayAdapter<String> roleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, roles);
		lv_role.setAdapter(roleAdapter);
		roleAdapter.notifyDataSetChanged();

		con = new ConnectionDetector(this);
		net = new NetworkCommunications();

		// Built once and shared by the click handler and by the saved-role check further down.
		final Intent loginIntent = new Intent(this, LoginActivity.class);
		final Intent guestRegisterIntent = new Intent(this, GuestRegisterActivity.class);
		final Intent dashboardIntent = new Intent(this, DashBoardActivity.class);

		lv_role.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {

				String selectedRole = (String)lv_role.getItemAtPosition(position);
				// commit writes synchronously, so the role is stored before the next screen
				// starts; LoginStatus later reads this key to choose the login endpoint.
				Singleton.getInstance().getmPrefs().edit().putString("selectedRole", selectedRole).commit();

				if(selectedRole.toLowerCase().equals("guest")){
					// Only the presence of the key matters here, not its stored value.
					if(Singleton.getInstance().getmPrefs().contains("guestIsRegistered")){

						//START DASHBOARD
						Log.w(this.getClass().getName() ,"Guest already registered, starting dashboardActivity");
						startActivity(dashboardIntent);
						// Finishing keeps Back from returning to the role list once the dashboard
						// is open.
						finish();

					}else{

						//START REGISTRATION ACTIVITY 
						Log.w(this.getClass().getName() ,"Inside :: need to start GuestRegisterActivity");
						// The landing page is not finished here, so Back from registration returns
						// to the role list.
						startActivity(guestRegisterIntent);

					}
				}else{

					//START LOGINACTIVITY
					Log.w(this.getClass().getName() ,"Inside :: need to start LOGIN ");
					startActivity(loginIntent);
					finish();
				}

			}
		});

		/*************** IF SELECTED ROLE ALREADY PRESENT IN PREFERENCES ************/
		if(!Singleton.getInstance().getmPrefs().getString("selectedRole", "").equals("")){

			// Runs on every creation; with no saved role nothing starts and the list waits for a
			// tap.
			mRole = Singleton.getInstance().getmPrefs().getString("selectedRole", "");
			if(mRole.toLowerCase().equals("guest")){
				if(Singleton.getInstance().getmPrefs().contains("guestIsRegistered")){

					//START DASHBOARD
					Log.w(this.getClass().getName() ,"Guest already registered, starting dashboardActivity");
					startActivity(dashboardIntent);
					finish();

				}else{
					// An unregistered guest is not sent anywhere automatically; the user must tap
					// Guest again to reach registration.
					Log.w(this.getClass().getName() ,"Inside :: need to start GuestRegisterActivity");

				}
			}else{

				/********** GET USERNAME,PASSWORD AND PERFORM LOGIN ************/

				if(!Singleton.getInstance().getmPrefs().getString("userName","").equals("")){	
					user = Singleton.getInstance().getmPrefs().getString("userName","");	
				}
				if(!Singleton.getInstance().getmPrefs().getString("passWord","").equals("")){	
					pass = Singleton.getInstance().getmPrefs().getString("passWord","");	
				}		
				if(!Singleton.getInstance().getmPrefs().getString("deviceId","").equals("")){	
					deviceid = Singleton.getInstance().getmPrefs().getString("deviceId","");	
				}	
				if(!Singleton.getInstance().getmPrefs().getString("schoolcode","").equals("")){	
					schcode = Singleton.getInstance().getmPrefs().getString("schoolcode","");	
				}

				//START LOGIN API
				if(con.isConnectingToInternet()){
					// The task's constructor runs here, before the registration service below is
					// started, so it sees only a token flag saved by an earlier run.
					new LoginStatus(schcode, user, pass,deviceid).execute();
				}else{
					// Offline, no login is tried and the role list stays on screen.
					Toast.makeText(this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				}

			}

		}

		/************* GCM RELATED *************/

		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive (Context context, Intent intent) {
				mRegistrationProgressBar.setVisibility(ProgressBar.GONE);
				SharedPreferences sharedPreferences =
						PreferenceManager.getDefaultSharedPreferences(context);
				// Default shared preferences also hold the "TOKEN" value that LoginStatus reads.
				boolean sentToken = sharedPreferences
						.getBoolean("sentTokenToServer", false);
				if (sentToken) {
					mInformationTextView.setText(getString(R.string.gcm_send_message));
				} else {
					mInformationTextView.setText(getString(R.string.token_error_message));
				}
			}
		};

		// The service is started only when checkPlayServices returns true; on failure that method
		// has already shown a dialog or finished the activity.
		if (checkPlayServices()) {
			// Start IntentService to register this application with GCM.
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}


	}



	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */

	private boolean checkPlayServices() {
		// Only ConnectionResult.SUCCESS counts as available; a recoverable error shows the Play
		// Services dialog, and any other error logs and finishes the activity.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			// Both failure branches return false, so onCreate does not start the registration
			// service.
			return false;
		}
		return true;
	}



	/************** asynctask child class to perform login ***************/

	public class LoginStatus extends AsyncTask<Void, Void, String> {


		/**
		 * These shadow the activity fields of the same names; the task works on the copies
		 * captured by its constructor.
		 */
		String schoolcode,user,pass,deviceid;

		public LoginStatus(String schlcode,String username,String password,String device_id){

			schoolcode = schlcode;
			user = username;
			pass = password;

			// Device id choice: if "sentTokenToServer" is true the saved "TOKEN" replaces the
			// passed device_id, otherwise the passed value is used, e.g. flag false and device_id
			// "d1" sends "d1".
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
			if(sentToken){
				deviceid = sharedPreferences.getString("TOKEN" , "");
			}else{
				deviceid = device_id;
			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Stored in the activity's pd field and shown on the UI thread before doInBackground
			// starts.
			pd = new ProgressDialog(LandingPageActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... unused) {
			String login;

			// Only "parent" uses getloginstatus; admin, teacher, student and guest all go to
			// getlogintypestatus, and both calls receive the lowercased role.
			String mrole = Singleton.getInstance().getmPrefs().getString("selectedRole", "").toLowerCase();

			if(mrole.equals("parent")){
				login = net.getloginstatus(schoolcode, user, pass,deviceid,mrole);
			}else{
				login = net.getlogintypestatus(schoolcode, user, pass,deviceid,mrole);
			}
			return login;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(pd != null)
				pd.dismiss();

			Log.w("LoginActivity Result >> ", String.valueOf(result));

			// A null result is handled like a failed login and shows "Try Again".
			if(result!=null){

				// "true" or "added", in any letter case, counts as success and sets "islogin".
				if(result.equalsIgnoreCase("true") || result.equalsIgnoreCase("added")){
					Singleton.getInstance().getmPrefs().edit().putBoolean("islogin", true).commit();

					if(ismultiple){		
						setResult(Activity.RESULT_OK);
						finish();

					}else{

						/*************** STORE USERNAME,PASSWORD,DEVICE_ID,SCHOOLCODE IN PREFERENCE **********/

						if(Singleton.getInstance().getmPrefs().getString("userName","").equals("")){		
							// Each value is written whether or not it changed: commit
							// (synchronous) when the key was empty, apply (asynchronous) when a
							// value already existed.
							Singleton.getInstance().getmPrefs().edit().putString("userName",user).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("userName",user).apply();
						}
						if(Singleton.getInstance().getmPrefs().getString("passWord","").equals("")){				
							Singleton.getInstance().getmPrefs().edit().putString("passWord",pass).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("passWord",pass).apply();
						}
						if(Singleton.getInstance().getmPrefs().getString("deviceId","").equals("")){				
							Singleton.getInstance().getmPrefs().edit().putString("deviceId",deviceid).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("deviceId",deviceid).apply();
						}   	
						if(Singleton.getInstance().getmPrefs().getString("schoolcode","").equals("")){			
							Singleton.getInstance().getmPrefs().edit().putString("schoolcode",schoolcode).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("schoolcode",schoolcode).apply();
						}  

						/******** CREATE WEBVIEW URLS ************/

						String role = Singleton.getInstance().getmPrefs().getString("selectedRole", "").toLowerCase();

						//For Admin
						if(role.equals("admin")){
							// Splits user at the last "@": for user "a@b", pass "p", base_path "B"
							// and version "v" the URL is
							// "B/index.php?login/loginmobi/admin/a/b/p/v"; a user with no "@"
							// leaves the domain segment empty, giving "…/admin/a//p/v".
							String base_path = Singleton.getInstance().getmPrefs().getString("base_path", "");
							String version = Singleton.getInstance().getmPrefs().getString("version", "");
							String username = user.contains("@") ? user.substring(0,user.lastIndexOf("@")) : user;
							String domain = user.contains("@") ? user.substring(user.lastIndexOf("@")+1) : "";
							String admin_webview_url = base_path+"/index.php?login/loginmobi/admin/"+username+"/"+domain+"/"+pass+"/"+version;
							Singleton.getInstance().getmPrefs().edit().putString("admin_webview_url" , admin_webview_url).commit();
						}

						//For Student
						if(role.equals("student")){
							// The student URL uses the saved student_id and the password, not the
							// user name; any missing preference becomes an empty path segment.
							String email = Singleton.getInstance().getmPrefs().getString("email", "");
							String base_path = Singleton.getInstance().getmPrefs().getString("base_path", "");
							String version = Singleton.getInstance().getmPrefs().getString("version", "");
							String student_id = Singleton.getInstance().getmPrefs().getString("student_id", "");

							String domain = email.substring(email.lastIndexOf("@")+1);

							String student_webview_url = base_path+"/index.php?login/loginmobi/student/"+student_id+"/"+pass+"/"+version;
							Singleton.getInstance().getmPrefs().edit().putString("student_webview_url" , student_webview_url).commit();
						}

						//START DASHBOARD
						final Intent i = new Intent(LandingPageActivity.this,DashBoardActivity.class);
						startActivity(i);
						finish();

					}

				}else if(result.equalsIgnoreCase("added")){
					Toast.makeText(LandingPageActivity.this, "Student Already Added", Toast.LENGTH_SHORT).show();
				}else{
					// Any other non-null response is treated as a failure.
					Toast.makeText(LandingPageActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(LandingPageActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
			}

		}
	}



}
