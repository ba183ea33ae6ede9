/*
 * Shows a paged list of alerts. When online, a getNoticeAsynctask calls
 * NetworkCommunications.getalert with the page number and the stored role, then builds the list
 * from Singleton's alert list. When offline, the list is loaded once from DatabaseHandler into
 * that same Singleton list. The next and previous buttons change pageid and run the task again.
 * Tapping a row opens AlertListDetails with the row's position, which indexes the same Singleton
 * list. onRestart rebuilds the adapter so rows marked seen in the details screen are recoloured,
 * keeping the scroll position.
 */
package com.obvaren.edukpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class AlertListActivity extends Activity {

	private final String TAG = this.getClass().getName();

	ArrayList<NoticeBoardObject> mlist = new ArrayList<NoticeBoardObject>();

	ListView lv;
	Button next;
	Button prev;
	/**
	 * Page number sent to the server as a string; it starts at 1, and each load disables the
	 * previous button while it is 1.
	 */
	int pageid = 1;
	private ConnectionDetector con;

	ProgressDialog pd;

	DatabaseHandler dbhandler;

	NetworkCommunications net;

	public boolean notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board);
		lv = (ListView) findViewById(R.id.noticelist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		net = new NetworkCommunications();
		dbhandler = new DatabaseHandler();

		// Set the background color
		ActionBar actionBar = getActionBar();
		int color = Color.parseColor("#003F87");
		actionBar.setBackgroundDrawable(new ColorDrawable(color));

		 // Change the title of action bar
		 getActionBar().setTitle("Alerts");

		// Check for network connection
		con = new ConnectionDetector(this);
		// Online, the current page comes from the server; offline, the stored list is shown with
		// no paging request.
		if (con.isConnectingToInternet()) {
			new getNoticeAsynctask().execute();
		} else {
			// Retrieve the alert list from the database
			Singleton.getInstance().setMalertlist(dbhandler.getAlertList());
			// fetch and display the alert list
			if (Singleton.getInstance().getMalertlist().size() > 0) {
				// This is the same list object Singleton holds, so the details screen reads rows
				// at the same positions the adapter shows.
				ArrayList<AlertListObject> malertlist = Singleton.getInstance().getMalertlist();

				AlertListAdpater nadapter = new AlertListAdpater(
						AlertListActivity.this, malertlist);
				lv.setAdapter(nadapter);

			} else
				Toast.makeText(this,
						"Connect to internet and Try Again",
						Toast.LENGTH_SHORT).show();
		}

		//=================================   Onclick listener of the next button
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check for network connection
				if (con.isConnectingToInternet()) {
					// pageid changes before the request runs, so onPostExecute sees the new page
					// number when it sets the button states.
					pageid = pageid + 1;
					new getNoticeAsynctask().execute();
				} else {
					alert("Connect to internet and Try Again");
				}
			}
		});
		
		//=================================   Onclick listener of the previous button
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check for network connection
				if (con.isConnectingToInternet()) {
					// Going below page 1 is prevented only by the button being disabled on page 1,
					// not by a check here.
					pageid = pageid - 1;
					new getNoticeAsynctask().execute();
				} else {
					alert("Connect to internet and Try Again");
				}
			}
		});
		
		//================================== OnClicklistener for list view
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent i = new Intent(AlertListActivity.this,
						AlertListDetails.class);
				// The position is used as a direct index into Singleton's alert list, so the
				// adapter's order must match that list.
				i.putExtra("listid", position);
				startActivity(i);
			}
		});

	}

	
	@Override
	protected void onRestart() {
		super.onRestart();

		// Runs on returning from AlertListDetails, which sets isseen to "1" on the opened alert in
		// the shared list.
		if (Singleton.getInstance().getMalertlist().size() == 0)
			alert("No Alert Available");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Record the first visible row and its pixel offset so the list stays in place
				// after the adapter is replaced; for example, a row at index 5 scrolled 30 px up
				// gives index 5 and top -30.
				int index = lv.getFirstVisiblePosition();
				View v = lv.getChildAt(0);
				// With no visible rows, getChildAt(0) is null and the offset falls back to 0.
				int top = (v == null) ? 0 : v.getTop();

				ArrayList<AlertListObject> malertlist = Singleton.getInstance().getMalertlist();
				AlertListAdpater nadapter = new AlertListAdpater(
						AlertListActivity.this, malertlist);
				lv.setAdapter(nadapter);
				nadapter.notifyDataSetChanged();
				lv.invalidateViews();
				lv.refreshDrawableState();
				// Restore the saved scroll position on the new adapter.
				lv.setSelectionFromTop(index, top);
			}
		});

	}
	
	//=================================== getNoticeAsynctask ============================
	public class getNoticeAsynctask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();

			// The next button is enabled only when getalert returned true.
			if (!result)
				next.setEnabled(false);
			else
				next.setEnabled(true);
			if (pageid == 1)
				prev.setEnabled(false);
			else
				prev.setEnabled(true);

			// show the alert list in the listview
			if (Singleton.getInstance().getMalertlist().size() == 0) {
				// Clearing the adapter stops rows of the previous page from staying on screen when
				// this page is empty.
				lv.setAdapter(null);
				alert("No Alert Available");
			} else {
				Log.i("Test", " "
						+ Singleton.getInstance().getMalertlist().size());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ArrayList<AlertListObject> malertlist = Singleton.getInstance().getMalertlist();
						AlertListAdpater nadapter = new AlertListAdpater(
								AlertListActivity.this, malertlist);
						lv.setAdapter(nadapter);
						nadapter.notifyDataSetChanged();
						lv.invalidateViews();
						lv.refreshDrawableState();
					}
				});

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//----------------- Show the progress dialog
			pd = new ProgressDialog(AlertListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			// Set after show(), so outside taps are ignored only once the dialog is visible.
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The role defaults to an empty string when none is stored, and is lowercased before
			// it is sent.
			SharedPreferences mPrefs = Singleton.getmPrefs();
			String selectedRole = mPrefs.getString("selectedRole", "")
					.toLowerCase();

			Boolean mylist = net.getalert(String.valueOf(pageid), selectedRole);
			return mylist;
		}
	}

	/**
	 * Shows a short toast with the given text.
	 */
	public void alert(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

	}

}
