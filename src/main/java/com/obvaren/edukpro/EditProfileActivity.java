/*
 * Loads the current user's profile from the server when the screen opens, fills the edit form with
 * it, and lets the user either save profile edits or change the password. The device id read from
 * TelephonyManager in onCreate identifies the user for both loading and saving. Three AsyncTasks
 * share the activity's NetworkCommunications instance and its ProgressDialog field: each creates a
 * fresh dialog in onPreExecute and dismisses it in onPostExecute. Both buttons check their input
 * and connectivity before they start a task. A save or password change that returns "true" sets
 * RESULT_OK and finishes the activity.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends Activity {

	
	/**
	 * Form fields; ProfileInfo fills name, email, prof, number and relation from the server, while
	 * add is sent on save but is not filled by the load.
	 */
	EditText name,email,relation,number,add,prof;

	Button submit;
	/**
	 * Shared by all three tasks; each onPreExecute replaces it with a new dialog, so only the most
	 * recently started task's dialog is referenced here.
	 */
	ProgressDialog pd;
	NetworkCommunications net;
	ConnectionDetector con;
	/**
	 * Key sent to the server for both loading and saving the profile; it is set in onCreate before
	 * ProfileInfo starts.
	 */
	String deviceid="";
	EditText mOldPassword,mNewPassWord,mConfirmPassword;
	Button mChangePasswordButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofile);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Edukonnect");
		
		name=(EditText)findViewById(R.id.name);
		name.setFocusableInTouchMode(true);
		name.requestFocus();
		email=(EditText)findViewById(R.id.emailtxt);
		relation=(EditText)findViewById(R.id.relation);
		number=(EditText)findViewById(R.id.contno);
		add=(EditText)findViewById(R.id.address);
		prof=(EditText)findViewById(R.id.profession);
		
		submit=(Button)findViewById(R.id.submit);
		
		net=new NetworkCommunications();
		con=new ConnectionDetector(this);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceid = telephonyManager.getDeviceId();
		
		mOldPassword=(EditText)findViewById(R.id.oldPasswordEditText);
		mNewPassWord=(EditText)findViewById(R.id.newPasswordEditText);
		mConfirmPassword=(EditText)findViewById(R.id.confirmPasswordEditText);
		mChangePasswordButton=(Button)findViewById(R.id.changePasswordButton);
		
		// Starts empty, so the contact-number check on submit fails until the server load or the
		// user supplies a number.
		number.setText("");
		
		// The profile is loaded only when a connection is detected; otherwise the form stays empty
		// and only a toast is shown.
		if(con.isConnectingToInternet())
		{
			new ProfileInfo(deviceid).execute();
		}
		else 
		{
			alert("Connect to internet and Try Again");
		}
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in this order: name, then contact number, then connectivity; email,
				// relation, address and profession may be left empty.
				if(name.getText().toString().equals(""))
				{
					alert("Please enter Parent Name");
				}
				else if(number.getText().toString().equals(""))
				{
					alert("Please enter Contact No.");
				}
				else if (con.isConnectingToInternet()) {
					// The constructor takes name, email, relation, number, address and profession
					// in that order, which differs from the order LoginStatus later passes to
					// saveEditProfile.
					new LoginStatus(name.getText().toString(),email.getText().toString(), relation.getText().toString(), 
							number.getText().toString(),add.getText().toString(), prof.getText().toString()).execute();
				} else {
					alert("Please connect to internet");
				}	
				

			}
		});
		
		mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(con.isConnectingToInternet()){
					// All three password fields must be non-empty; whether the new and confirm
					// values match is not checked here, and all three are sent as typed.
					if(mOldPassword.getText().toString().length() != 0 &&
							mNewPassWord.getText().toString().length() != 0 &&
							mConfirmPassword.getText().toString().length() !=0){
						new ChangePassword(mOldPassword.getText().toString(),mNewPassWord.getText().toString(), 
								mConfirmPassword.getText().toString()).execute();	
					}else{
						alert("Please enter all details");
					}
				}else{
					alert("Connect to internet and Try Again");
				}
			}
		});
	}
	
	/**
	 * Short toast used for every validation and connectivity message in this screen.
	 */
	public void alert(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Sends the edited profile fields to the server in the background and closes the screen when
	 * the reply is "true".
	 */
	public class LoginStatus extends AsyncTask<Void, Void, String> {
		String name , email , number , add , prof;

		public LoginStatus(String name,String email, String realtion, String number, String add, String prof) {
			this.name=name;
			this.email=email;
			this.realtiontxt=realtion;
			this.number=number;
			this.add=add;
			this.prof=prof;
			
		}

		/**
		 * Holds the relation value passed as the constructor's third argument.
		 */
		String realtiontxt;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditProfileActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Argument order is deviceid, name, number, address, profession, relation, email.
			String object = net.saveEditProfile(deviceid,name,number,add,prof,realtiontxt,email);
			
			return object;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// Only the text "true", in any letter case, counts as success; any other reply
			// dismisses the dialog and leaves the form open without a message.
			if (result.equalsIgnoreCase("true")) 
			{
				Toast.makeText(EditProfileActivity.this, "Saved Successfully",
						0).show();
				setResult(Activity.RESULT_OK);
				finish();

			} 
		}

	}

	/**
	 * Fetches the profile as a JSONArray and copies fields from its first element into the form.
	 */
	public class ProfileInfo extends AsyncTask<Void, Void, JSONArray> {
		
		String deviceId;
		
		public ProfileInfo(String deviceId){
			this.deviceId = deviceId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditProfileActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			// Queries with the activity's deviceid field; the deviceId stored by the constructor
			// holds the same value when started from onCreate.
			JSONArray object = net.getProfileInfo(deviceid);
			return object;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			
			// A null result leaves the form unchanged; an empty array or a missing key throws
			// JSONException, which is logged, and any fields already set before it keep their new
			// values.
			if(result!=null){
				JSONObject jo;
				try {
					jo = result.getJSONObject(0);
				
				name.setText(jo.getString("name"));
				email.setText(jo.getString("email_id"));
				prof.setText(jo.getString("profession"));
				number.setText(jo.getString("mobile_no"));
				relation.setText(jo.getString("relation"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}
	}
	
	/**
	 * Sends the old, new and confirm passwords to the server in the background and closes the
	 * screen when the reply is "true".
	 */
	public class ChangePassword extends AsyncTask<Void, Void, String> {

		String oldPassword, newPassword, confirmPassword;

		public ChangePassword(String oldPassword, String newPassword,String confirmPassword) {

			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
			this.confirmPassword = confirmPassword;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditProfileActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			// Unlike the other two tasks, this dialog does not turn off cancelling on an outside
			// touch.
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String status = net.changePassword(oldPassword,newPassword,confirmPassword);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}

			// Same success rule as the profile save: only "true", ignoring case, shows the toast,
			// sets RESULT_OK and finishes.
			if(result.equalsIgnoreCase("true")){
				Toast.makeText(EditProfileActivity.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_OK);
				finish();
			}
		}

	}
}
