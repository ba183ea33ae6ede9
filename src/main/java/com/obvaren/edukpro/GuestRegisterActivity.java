/*
 * Registers a guest user. The button handler reads name, mobile, email, state and pin code plus
 * the device id into fields, validates them, and, if online, runs doGuestRegistration, which sends
 * them through net.getGuestRegStatus. A reply of "true" in any case saves guestIsRegistered and
 * islogin in preferences, opens DashBoardActivity and closes this screen. Any other reply, or
 * none, shows a failure toast and clears the name, mobile and email boxes.
 */
package com.obvaren.edukpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class GuestRegisterActivity extends Activity {
	EditText edt1,edt2,edt3,edtstate,edtzipcode;
	Button btn;
	String name,mob,email,zipcode,state;
	/**
	 * Ten digits starting with 7, 8 or 9: "9876543210" passes, while "6876543210" and "987654321"
	 * fail.
	 */
	String regexStr="^[789]\\d{9}$";
	String regexst="^[a-zA-Z0-9-\\_.]+@[a-zA-Z0-9-\\_.]+\\.[a-zA-Z0-9.]{2,5}$";
	/**
	 * Exactly six digits: "560001" passes, "56001" fails.
	 */
	String regexZipcode="^\\d{6}$";
	NetworkCommunications net;
	String deviceid;
	ProgressDialog pd;
	private ConnectionDetector con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_register);
		// Views and the button handler are set up on every start, fresh or restored from saved
		// state.
		{
			edt1=(EditText) findViewById(R.id.editText1);
			edt2=(EditText)findViewById(R.id.editText2);
			edt3=(EditText)findViewById(R.id.editText3);
			edtstate=(EditText)findViewById(R.id.txt_state);
			edtzipcode=(EditText)findViewById(R.id.txt_pincode);
			btn=(Button)findViewById(R.id.button1);
			net=new NetworkCommunications();
			con=new ConnectionDetector(this);
			ActionBar aBar = getActionBar();

			ColorDrawable cd = new ColorDrawable(Color.parseColor("#003F87"));
			aBar.setBackgroundDrawable(cd);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean err = false;
					name=edt1.getText().toString();
					mob=edt2.getText().toString();
					email=edt3.getText().toString();
					state=edtstate.getText().toString();
					zipcode=edtzipcode.getText().toString();

					TelephonyManager manager = (TelephonyManager) GuestRegisterActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
					// The device id is read on every tap and kept in a field so the background
					// task can send it.
					deviceid = manager.getDeviceId();

					// Checks run in order, and only the first failure shows a toast; any failure
					// sets err, which blocks the network call.
					if (name.equals("") || mob.equals("") || email.equals("")||state.equals("")|| zipcode.equals("")){
						err = true;
						Toast.makeText(GuestRegisterActivity.this, "Enter All Details", Toast.LENGTH_SHORT).show();
					} else if ((!mob.matches(regexStr))|| ( !email.matches(regexst))) {
						err = true;
						Toast.makeText(GuestRegisterActivity.this, "Enter Valid Mobile Number & Email", Toast.LENGTH_SHORT).show();
					} else if (!zipcode.matches(regexZipcode)) {  err = true;
						Toast.makeText(GuestRegisterActivity.this, "Enter Valid Pin Code", Toast.LENGTH_SHORT).show();

					}

					if (!err) {
						if (con.isConnectingToInternet())
							new doGuestRegistration().execute();

						else {
							Toast.makeText(GuestRegisterActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
						}
					}

				}});
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no menu items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class doGuestRegistration extends AsyncTask<Void, Void,String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(GuestRegisterActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			// Reads the fields captured at the last button tap; the network call runs off the main
			// thread.
			String message=net.getGuestRegStatus(name, mob, deviceid, email,state,zipcode);

			return message;
			
		}
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (pd!=null)
				pd.dismiss();
			if (response!=null) {
			// equalsIgnoreCase lets "TRUE" or "True" count as success as well.
			if (response.equalsIgnoreCase("true"))
			{
				Toast.makeText(GuestRegisterActivity.this, "Registered successfully", Toast.LENGTH_SHORT).show();
				// Each flag is written through its own editor and committed before the dashboard
				// opens.
				Singleton.getInstance().getmPrefs().edit().putBoolean("guestIsRegistered", true).commit();
				Singleton.getInstance().getmPrefs().edit().putBoolean("islogin", true).commit();
				Intent i=new Intent(GuestRegisterActivity.this,DashBoardActivity.class);
				startActivity(i);
				// Finishing removes the form from the back stack, so Back does not return to it.
				finish();
			} else {
				Toast.makeText(GuestRegisterActivity.this, "Registeration Failed Try Again", Toast.LENGTH_SHORT).show();
				// Only name, mobile and email are cleared; the state and pin code are kept for the
				// next attempt.
				edt1.setText("");
				edt2.setText("");
				edt3.setText("");
			}
		} else
			{
				Toast.makeText(GuestRegisterActivity.this, "Server Problem Try Again", Toast.LENGTH_SHORT).show();
				edt1.setText("");
				edt2.setText("");
				edt3.setText("");
			}
			
		}
		
	}
}
