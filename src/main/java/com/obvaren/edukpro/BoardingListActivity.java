/*
 * Shows a paged boarding list. When online, a getNoticeAsynctask calls
 * NetworkCommunications.getBoardingList with the page number, then shows Singleton's boarding list
 * through BoardingListAdapter. The next and previous buttons change pageid and run the task again.
 * There is no offline fallback, so without a connection only a toast is shown.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class BoardingListActivity extends Activity {
	ListView gallerylist;
	Button next;
	Button prev;
	ProgressDialog pd;
	NetworkCommunications net;
	/**
	 * Page number sent as a string, starting at 1; the previous button is disabled while it is 1.
	 */
	int pageid = 1;
	ConnectionDetector con;
	ArrayList<NoticeBoardObject> mlist = new ArrayList<NoticeBoardObject>();
	DatabaseHandler dbhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boarding_list);
		gallerylist = (ListView) findViewById(R.id.boardinglist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		net = new NetworkCommunications();
		con = new ConnectionDetector(this);
		dbhandler = new DatabaseHandler();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Boarding");
		// Offline, nothing is loaded and the list stays empty.
		if (con.isConnectingToInternet()) {
			new getNoticeAsynctask().execute();
		} else {
			alert("Please connect to internet");
		}

		// Onclick listener of the next button
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check for network connection
				if (con.isConnectingToInternet()) {
					// pageid is changed before the request, so onPostExecute judges the button
					// states by the new page.
					pageid = pageid + 1;
					new getNoticeAsynctask().execute();
				} else {
					alert("Please connect to internet");
				}
			}
		});

		// Onclick listener of the previous button
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check for network connection
				if (con.isConnectingToInternet()) {
					// Going below 1 is prevented only by the previous button being disabled on
					// page 1.
					pageid = pageid - 1;
					new getNoticeAsynctask().execute();
				} else {
					alert("Please connect to internet");
				}
			}
		});

	}

	public class getNoticeAsynctask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();

			// The next button is enabled only when getBoardingList returned true.
			if (!result)
				next.setEnabled(false);
			else
				next.setEnabled(true);
			if (pageid == 1)
				prev.setEnabled(false);
			else
				prev.setEnabled(true);
			// On an empty list the adapter is not replaced, so rows already shown stay on screen.
			if (Singleton.getInstance().getMboardinglist().size() == 0) {
				Toast.makeText(BoardingListActivity.this,
						"No Boarding Available", Toast.LENGTH_SHORT).show();
			} else {
				BoardingListAdapter nadapter = new BoardingListAdapter(
						BoardingListActivity.this, Singleton.getInstance()
								.getMboardinglist());
				gallerylist.setAdapter(nadapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the alert list, this dialog keeps the default handling of outside taps.
			pd = new ProgressDialog(BoardingListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// ================== Get the boarding list ===========================
			Boolean mylist = net.getBoardingList(String.valueOf(pageid));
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
