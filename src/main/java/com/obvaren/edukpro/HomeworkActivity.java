/*
 * Shows a paged list of homework and opens a detail screen for a tapped entry. When online,
 * getHomeworkAsynctask fetches the page numbered by pageid through NetworkCommunications and then
 * displays whatever list Singleton holds. When offline, the list comes once from DatabaseHandler
 * and paging is refused. The next and prev buttons share one listener that moves pageid by one
 * before starting a new fetch, and onPostExecute sets both buttons from the fetch result and the
 * new page. Tapping a row copies that HomeworkObject's fields into Intent extras for
 * HomeworkDetailsActivity.
 */
package com.obvaren.edukpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class HomeworkActivity extends Activity {	
	
	ListView lv;
	/**
	 * Current page, starting at 1; after each fetch the prev button is disabled whenever this is
	 * 1.
	 */
	int pageid = 1;
	/**
	 * Replaced by each task's onPreExecute and dismissed in that task's onPostExecute.
	 */
	ProgressDialog pd;
	/**
	 * Stays null while no list is shown; item clicks can only arrive once it has been set as the
	 * list view's adapter.
	 */
	HomeworkAdpater nadapter;
	NetworkCommunications net;
	DatabaseHandler dbhandler;
	ConnectionDetector con;
	Button prev,next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);
		lv = (ListView) findViewById(R.id.homeworklist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		
		net = new NetworkCommunications();
		dbhandler = new DatabaseHandler();
		
		ActionBar actionBar = getActionBar();
		int NewColor = Color.parseColor("#003F87");
		actionBar.setBackgroundDrawable(new ColorDrawable(NewColor)); 
		getActionBar().setTitle("Homework");
		con = new ConnectionDetector(HomeworkActivity.this);
		// Online startup fetches page 1; the offline branch below never touches pageid or the
		// paging buttons.
		if (con.isConnectingToInternet()) {
			new getHomeworkAsynctask().execute();
		} else {
			// Offline: fall back to the locally stored homework
			Singleton.getInstance();
			// The stored homework is put into Singleton and read back from there, so the adapter
			// shows the same list Singleton holds.
			Singleton.setMhomework(dbhandler.getHomework());
			Singleton.getInstance();
			if(Singleton.getMhomework().size()>0){
				Singleton.getInstance();
				ArrayList<HomeworkObject> mhomework= Singleton.getMhomework();
				nadapter = new HomeworkAdpater(HomeworkActivity.this, mhomework);
				lv.setAdapter(nadapter);
			}
			else Toast.makeText(HomeworkActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
		}

		View.OnClickListener page = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (con.isConnectingToInternet()) {
					// pageid moves before the fetch: on page 1, next makes it 2 and requests "2",
					// and prev from 2 goes back to 1. The value is not restored when the fetch
					// returns false.
					pageid += v == next ? 1 : -1;
					new getHomeworkAsynctask().execute();
				} else
					Toast.makeText(HomeworkActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
			}
		};
		next.setOnClickListener(page);
		prev.setOnClickListener(page);

		lv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// The adapter's getItem returns the HomeworkObject at that position, so this cast
				// holds.
				HomeworkObject ho = (HomeworkObject) nadapter.getItem(position);
				Log.w("Got Homework Object to send to details", ho.toString());
				
				Intent i = new Intent(HomeworkActivity.this, HomeworkDetailsActivity.class);
				
				// HomeworkDetailsActivity reads these extras back by these same keys, so renaming
				// one here needs the same change there.
				i.putExtra("homework_id", ho.homework_id);
				i.putExtra("heading", ho.heading);
				i.putExtra("details", ho.details);
				i.putExtra("date", ho.date);
				i.putExtra("is_file_uploaded", ho.is_file_uploaded);
				i.putExtra("fileExt", ho.fileExt);
				i.putExtra("created_by", ho.created_by);
				
				HomeworkActivity.this.startActivity(i);
				
			}
		});
	}

	/**
	 * Runs one page fetch for the current pageid; the boolean it returns decides whether next
	 * stays enabled.
	 */
	public class getHomeworkAsynctask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();

			// A false result disables next, so the user can only page back after it.
			if(!result)
				next.setEnabled(false);
			else next.setEnabled(true);

			if(pageid==1)
				prev.setEnabled(false);
			else prev.setEnabled(true);
			
			Singleton.getInstance();
			// An empty list keeps the previous adapter, if any, on screen and only shows a toast.
			if(Singleton.getMhomework().size()==0){
				Toast.makeText(HomeworkActivity.this, "No records found", Toast.LENGTH_SHORT).show();
			}
			else{
				nadapter = new HomeworkAdpater(HomeworkActivity.this,Singleton.getInstance().getMhomework());
				lv.setAdapter(nadapter);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(HomeworkActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// pageid is read on the background thread when the task runs and is sent as a string,
			// so page 2 goes out as "2".
			boolean res = net.getHomework(String.valueOf(pageid));
			return res;
		}

	}
	
	
}
