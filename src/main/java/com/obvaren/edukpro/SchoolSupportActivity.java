/*
 * Shows support entries one server page at a time and has a button that opens
 * AddSupportQueryActivity. When online, onCreate fetches page pageid through getSupportAsynctask.
 * When offline, it loads the stored list from DatabaseHandler into Singleton and shows it, or
 * shows a toast if that list is empty. Next and prev change pageid by one and fetch again. After
 * each fetch, onPostExecute enables next only if the fetch returned true and disables prev on page
 * 1. It then rebinds whatever Singleton's support list holds. pageid is shared by the click
 * handlers and doInBackground, so it must change before execute() is called.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class SchoolSupportActivity extends Activity {

	ConnectionDetector con;
	ListView lv;
	ProgressDialog pd;
	NetworkCommunications net;
	DatabaseHandler dbhandler;
	Button prev, next;
	/**
	 * Page numbers start at 1 and are sent as decimal strings, so page 3 is sent as "3".
	 */
	int pageid=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_support);
		lv = (ListView) findViewById(R.id.supportlist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		net = new NetworkCommunications();
		dbhandler = new DatabaseHandler();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("School Support");
		con = new ConnectionDetector(this);
		if (con.isConnectingToInternet()) {
			new getSupportAsynctask().execute();
		}

		else {
			// Offline: fall back to the locally stored support list
			Singleton.getInstance().setMsupportlist(
					dbhandler.getSupportList());
			// The offline path never touches the enabled state of next or prev, so they keep the
			// state set in the layout.
			if (Singleton.getInstance().getMsupportlist().size() > 0) {
				ArrayList<SupportListObject> msupportlist = Singleton
						.getInstance().getMsupportlist();
				SupportListAdpater nadapter = new SupportListAdpater(
						SchoolSupportActivity.this, msupportlist);
				lv.setAdapter(nadapter);
			} else {
				Toast.makeText(SchoolSupportActivity.this,
						"Connect to internet and Try Again",
						Toast.LENGTH_SHORT).show();
			}
		}

		Button request_query = (Button) findViewById(R.id.submit_support_request);
		request_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(SchoolSupportActivity.this,
						AddSupportQueryActivity.class);
				startActivity(i);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				   if (con.isConnectingToInternet()) {
					   // Incremented before execute() so the background call reads the new page.
					   // If that fetch fails, pageid stays advanced, next is disabled, and prev
					   // can step back.
					   pageid = pageid+1;
					   new getSupportAsynctask().execute();
				   } else {
					   Toast.makeText(SchoolSupportActivity.this,"Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				   }

			}
		});

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				   if (con.isConnectingToInternet()) {
					   // onPostExecute disables prev whenever pageid is 1. Starting from page 2,
					   // one tap fetches page 1 and then greys this button out.
					   pageid = pageid-1;
					   new getSupportAsynctask().execute();
				   } else {
					   Toast.makeText(SchoolSupportActivity.this,"Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				   }

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_school_support, menu);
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

	public class getSupportAsynctask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (pd != null) {
				pd.dismiss();
			}
			// next follows the fetch result. For example, page 3 returning false disables next,
			// and prev stays enabled to return to page 2.
			if(!result)
			{
				next.setEnabled(false);
			}
			else
			{
				next.setEnabled(true);
			}
			
			// Runs after every fetch, success or failure, so prev always reflects the current
			// pageid.
			if(pageid==1)
			{
				prev.setEnabled(false);
			}
			else
			{
				prev.setEnabled(true);
			}

			// The list is rebound whether or not the fetch succeeded. A failed fetch shows
			// whatever the Singleton list holds at that moment.
			if (Singleton.getInstance().getMsupportlist().size() == 0) {
				Toast.makeText(SchoolSupportActivity.this, "No records found",
						Toast.LENGTH_SHORT).show();
			} else {
				ArrayList<SupportListObject> msupportlist = Singleton
						.getInstance().getMsupportlist();
				SupportListAdpater nadapter = new SupportListAdpater(
						SchoolSupportActivity.this, msupportlist);
				lv.setAdapter(nadapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SchoolSupportActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			// Non-cancellable by outside touches, so the dialog stays until onPostExecute
			// dismisses it.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Reads pageid on the background thread. The click handlers set it on the UI thread
			// just before execute().
			return net.getSupportList(String.valueOf(pageid));
		}

	}
}
