/*
 * Collects a school code, username and password, checks connectivity, and runs one background
 * login through NetworkCommunications. The role saved under "selectedRole" in the Singleton
 * preferences picks both the heading text and which login call is made. On a "true" reply, a start
 * with the "multiplestudent" extra just returns RESULT_OK to the caller. Otherwise the
 * credentials, device id and school code are saved, admin or student web-view URLs are built, and
 * the dashboard opens.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity {

	/**
	 * In order, the school code, username and password that are handed to LoginStatus.
	 */
	EditText edt1, edt2, edt3;
	Button btn;
	Button login;
	/**
	 * Created in onCreate and then used from LoginStatus.doInBackground on a worker thread.
	 */
	NetworkCommunications net;
	/**
	 * Null until the first login attempt; created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog pd;
	// connection detector class
	ConnectionDetector con;
	/**
	 * Telephony id read at click time; LoginStatus may send a saved token in its place.
	 */
	String deviceid;
	/**
	 * When true, a successful login only sets "islogin" and returns RESULT_OK, leaving the stored
	 * credentials untouched.
	 */
	boolean ismultiple;
	TextView mLoginTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		login = (Button) findViewById(R.id.login);
		edt1 = (EditText) findViewById(R.id.editText1);
		edt1.setFocusableInTouchMode(true);
		edt1.requestFocus();
		
		edt2 = (EditText) findViewById(R.id.editText2);
		edt3 = (EditText) findViewById(R.id.editText3);

		mLoginTextView = (TextView) findViewById(R.id.loginTextView);
		// Getting the selected role from preferences
		String role = Singleton.getInstance().getmPrefs().getString("selectedRole","");
		// Roles are compared after toLowerCase, so "Admin" and "admin" match; an empty or unknown
		// role, including the "" default, gets the guest text.
		if(role.toLowerCase().equals("admin")){
			 mLoginTextView.setText(R.string.admin_login_text);
		}else if(role.toLowerCase().equals("teacher")){
			 mLoginTextView.setText(R.string.teacher_login_text);
		}else if(role.toLowerCase().equals("parent")){
			 mLoginTextView.setText(R.string.parent_login_text);
		}else if(role.toLowerCase().equals("student")){
			 mLoginTextView.setText(R.string.student_login_text);
		}else{
			mLoginTextView.setText(R.string.guest_login_text);
		}
		
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Login");
		net = new NetworkCommunications();
		ismultiple = getIntent().getBooleanExtra("multiplestudent", false);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked again on every tap, not once at startup.
				con = new ConnectionDetector(LoginActivity.this);
				// checking for internet connection
				if (con.isConnectingToInternet()) {

					// All three fields must be non-empty; nothing is trimmed, so a field holding
					// only spaces counts as filled.
					if (!edt1.getText().toString().equals("")
							&& !edt2.getText().toString().equals("")
							&& !edt3.getText().toString().equals("")) {

						// getting uniques device id
						TelephonyManager tManager = (TelephonyManager) LoginActivity.this
								.getSystemService(Context.TELEPHONY_SERVICE);
						deviceid = tManager.getDeviceId();
						new LoginStatus(edt1.getText().toString(), edt2
								.getText().toString(),
								edt3.getText().toString(), deviceid).execute();
					} else {
						Toast toast = Toast.makeText(LoginActivity.this,
								"Enter Proper Details", Toast.LENGTH_SHORT);
						toast.show();
					}

				} else {
					Toast toast = Toast.makeText(LoginActivity.this,
							"Connect to internet and Try Again",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}

	/**
	 * Performs one login request; the inputs are copied at construction, so editing the fields
	 * afterwards does not change a request already running.
	 */
	public class LoginStatus extends AsyncTask<Void, Void, String> {
		String schcode, user, pass, deviceid;

		public LoginStatus(String schlcode, String username, String password,
				String device_id) {
			schcode = schlcode;
			user = username;
			pass = password;
			// when ever is called it will check whether token is created or not
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Once "sentTokenToServer" is set in the default shared preferences, the stored
			// "TOKEN" replaces the hardware id as the device id sent and later saved.
			boolean sentToken = sharedPreferences.getBoolean(
					"sentTokenToServer", false);
			if (sentToken) {
				deviceid = sharedPreferences.getString("TOKEN", "");
			} else {
				deviceid = device_id;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(LoginActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			// Outside touches cannot close the dialog, so it stays up until onPostExecute
			// dismisses it.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The role is read again here; "parent" uses getloginstatus and every other value,
			// including empty, uses getlogintypestatus.
			String selectedRole = Singleton.getInstance().getmPrefs()
					.getString("selectedRole", "").toLowerCase();
			String status;
			if (selectedRole.equals("parent")) {
				status = net.getloginstatus(schcode, user, pass, deviceid,
						selectedRole);
			} else {
				status = net.getlogintypestatus(schcode, user, pass, deviceid,
						selectedRole);
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			 Log.w("LoginActivity Result >> ", String.valueOf(result));
			// Replies are compared ignoring case: "true" means success, "added" means the student
			// already exists, and anything else or null shows "Try Again".
			if (result != null) {
				if (result.equalsIgnoreCase("true")) {
					// Set before the branch, so both the multiple-student path and the normal path
					// record the login.
					Singleton.getInstance().getmPrefs().edit()
							.putBoolean("islogin", true)
							.commit();

					if (ismultiple) {
						setResult(RESULT_OK);
						finish();
					} else {
						
						// Each of the four values is always overwritten with this login's value;
						// commit (synchronous) is used when none was stored and apply
						// (asynchronous) otherwise, so the end state is the same.
						if (Singleton.getInstance().getmPrefs()
								.getString("userName", "").equals("")) {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("userName", user)
									.commit();
						} else {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("userName", user)
									.apply();
						}

						if (Singleton.getInstance().getmPrefs()
								.getString("passWord", "").equals("")) {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("passWord", pass)
									.commit();
						} else {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("passWord", pass)
									.apply();
						}

						if (Singleton.getInstance().getmPrefs()
								.getString("deviceId", "").equals("")) {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("deviceId", deviceid)
									.commit();
						} else {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("deviceId", deviceid)
									.apply();
						}

						if (Singleton.getInstance().getmPrefs()
								.getString("schoolcode", "")
								.equals("")) {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("schoolcode", schcode)
									.commit();
						} else {
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("schoolcode", schcode)
									.apply();
						}

						
						// Only admin and student build a web-view URL; the other roles go straight
						// to the dashboard.
						String selectedRole = Singleton.getInstance()
								.getmPrefs()
								.getString("selectedRole", "")
								.toLowerCase();
						if (selectedRole.equals("admin")) {
							String base_path = Singleton.getInstance()
									.getmPrefs()
									.getString("base_path", "");
							String version = Singleton.getInstance()
									.getmPrefs().getString("version", "");

							String username = user.contains("@") ? user.substring(0,
									user.lastIndexOf("@")) : user;

							String domain = user.contains("@") ? user.substring(
									user.lastIndexOf("@") + 1, user.length()) : "";

							String admin_webview_url = base_path
									+ "/index.php?login/loginmobi/admin/"
									+ username + "/" + domain + "/" + pass + "/"
									+ version;
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("admin_webview_url",
											admin_webview_url).commit();
						}
						if (selectedRole.equals("student")) {
							String email = Singleton.getInstance().getmPrefs()
									.getString("email", "");
							String base_path = Singleton.getInstance()
									.getmPrefs()
									.getString("base_path", "");
							String version = Singleton.getInstance()
									.getmPrefs().getString("version", "");
							String student_id = Singleton.getInstance()
									.getmPrefs()
									.getString("student_id", "");
							String domain = email.substring(
									email.lastIndexOf("@") + 1, email.length());
							// Built from the saved student_id and the typed password, not from the
							// typed username.
							String student_webview_url = base_path
									+ "/index.php?login/loginmobi/student/" + student_id
									+ "/" +  pass + "/"
									+ version;
							Singleton
									.getInstance()
									.getmPrefs()
									.edit()
									.putString("student_webview_url",
											student_webview_url).commit();
						}
						
						// Finishing after the start means Back on the dashboard does not return to
						// this form.
						Intent i = new Intent(LoginActivity.this,
								DashBoardActivity.class);
						startActivity(i);
						finish();
					}

				} else if (result.equalsIgnoreCase("added")) {
					Toast.makeText(LoginActivity.this,
							"Student Already Added", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this, "Try Again",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "Try Again",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Replaces the default Back behaviour: the landing page opens and this activity finishes.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(LoginActivity.this,
				LandingPageActivity.class);
		startActivity(i);
		finish();
	}
}
