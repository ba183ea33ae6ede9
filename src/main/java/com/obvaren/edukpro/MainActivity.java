/*
 * A registration form for name, mobile number and email. Checks run in this order: no field is
 * empty, the mobile format, the email format, and connectivity. The values and the device id are
 * then sent through NetworkCommunications on a background task. A "true" reply stores "isregister"
 * and moves to LoginActivity; any other reply, or null, clears the form.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
	EditText edt1, edt2, edt3;
	Button btn;
	NetworkCommunications net;
	ProgressDialog pd;
	private ConnectionDetector con;
	String deviceid;
	String name, mob, email;
	/**
	 * Exactly ten digits, the first being 7, 8 or 9: "9876543210" matches, "5876543210" and
	 * "+919876543210" do not.
	 */
	String regexStr = "^[789]\\d{9}$";
	String regexst = "^[a-zA-Z0-9-\\_.]+@[a-zA-Z0-9-\\_.]+\\.[a-zA-Z0-9.]{2,5}$";
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		edt1 = (EditText) findViewById(R.id.editText1);
		edt2 = (EditText) findViewById(R.id.editText2);
		edt3 = (EditText) findViewById(R.id.editText3);
		btn = (Button) findViewById(R.id.button1);
		net = new NetworkCommunications();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		// Checking For Internet Connection
		con = new ConnectionDetector(MainActivity.this);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Getting details from edittext
				name = edt1.getText().toString();
				mob = edt2.getText().toString();
				email = edt3.getText().toString();

				// Unique Device ID
				TelephonyManager tManager = (TelephonyManager) MainActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The device id is read on every tap, even when validation then fails.
				deviceid = tManager.getDeviceId();
				// A bad mobile number and a bad email show the same message, so the user is not
				// told which one failed.
				if (!name.equals("") && !mob.equals("") && !email.equals("")) {
					if (mob.matches(regexStr)) {
						if (email.matches(regexst)) {
							if (con.isConnectingToInternet()) {
								new doRegistration().execute();
							} else {
								Toast toast = Toast.makeText(
										MainActivity.this,
										"Connect to internet and Try Again",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						} else {
							Toast toast = Toast.makeText(MainActivity.this,
									"Enter Valid Mobile Number & Email",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Toast toast = Toast.makeText(MainActivity.this,
								"Enter Valid Mobile Number & Email",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(MainActivity.this,
							"Enter All Detials", Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		});

	}

	/**
	 * Reads name, mob, email and deviceid as the last tap set them, from the worker thread.
	 */
	public class doRegistration extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MainActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String status = net.getregstatus(name, mob, deviceid, email);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			if (result != null) {
				if (result.equalsIgnoreCase("true")) {
					Toast toast = Toast.makeText(MainActivity.this,
							"register successfully", Toast.LENGTH_SHORT);
					toast.show();
					// Stored with commit before leaving, so the flag is written before
					// LoginActivity starts.
					Singleton.getmPrefs().edit()
							.putBoolean("isregister", true).commit();
					Intent i = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(i);
					finish();
				} else {
					Toast toast = Toast.makeText(MainActivity.this,
							"Registeration Failed Try Again",
							Toast.LENGTH_SHORT);
					toast.show();
					// Any reply other than "true" empties all three fields for a fresh attempt.
					edt1.setText("");
					edt2.setText("");
					edt3.setText("");
				}
			} else {
				Toast toast = Toast.makeText(MainActivity.this,
						"Server Problem Try Again", Toast.LENGTH_SHORT);
				toast.show();
				edt1.setText("");
				edt2.setText("");
				edt3.setText("");
			}
		}
	}

}
