package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the user type a support question and send it. On success it returns to
 * SchoolSupportActivity.
 */
public class AddSupportQueryActivity extends Activity {
	Context context;
	// Edit Text for the support question
	EditText edt_question;

	// Progress Dialog declaration
	ProgressDialog pd;

	// declare object for network class
	NetworkCommunications net;

	private ConnectionDetector con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_support_query);
		context = this;
		// initiate the edit text and assign it to objects
		edt_question = (EditText) findViewById(R.id.edt_question);

		net = new NetworkCommunications();
		con = new ConnectionDetector(this);

		Button submit_support_request = (Button) findViewById(R.id.submit_support_request);
		submit_support_request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Boolean error_found = false;
				// Only an exactly empty string is rejected. Text made of spaces passes and is
				// sent.
				if (edt_question.getText().toString().equals("")) {
					error_found = true;
					Toast.makeText(AddSupportQueryActivity.this,
							"Enter Proper Details", Toast.LENGTH_SHORT).show();
				}

				if (!error_found) {
					// When offline no task is started, and the user only sees the toast.
					if (con.isConnectingToInternet()) {
						new SupportRequest().execute();
					}				
				else {
					Toast.makeText(AddSupportQueryActivity.this,
							"Connect to internet and Try Again",
							Toast.LENGTH_SHORT).show();
				}
				}
			}
		});
	}

	// ================== Class to send the Support Request ===================
	public class SupportRequest extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ===================== Show the progress dialog
			pd = new ProgressDialog(AddSupportQueryActivity.this);
			// The no-title feature has to be requested before show().
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String note = edt_question.getText().toString();
		
			// ================== Send the support request ===========================
			String status = net.sendSupportRequest(note);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			Log.w("LoginActivity Result >> ", result.toString());

			// check if the status is true or false
			if (result.equalsIgnoreCase("true")) {
				// Go back to the school support list
				Intent i = new Intent(AddSupportQueryActivity.this,
						SchoolSupportActivity.class);
				startActivity(i);
				// Finishing here means Back from the support list does not return to the filled-in
				// form.
				finish();
			} else {
				Toast.makeText(AddSupportQueryActivity.this, "Try Again",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ======================= Functions to create menu
	// ====================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_leave_request, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
}
