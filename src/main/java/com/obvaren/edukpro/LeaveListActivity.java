/*
 * Shows a paged list of leave requests. Online, getLeavesAsynctask asks NetworkCommunications for
 * page pageid; the returned Boolean decides whether Next is enabled, and the rows are then read
 * from the Singleton's leave list. Offline, the cached list from DatabaseHandler is put into the
 * Singleton and shown instead. Next and Prev change pageid before refetching, and the request
 * button opens LeaveRequestActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaveListActivity extends Activity {

	ListView lv;
	Button next,prev,request_leave;
	NetworkCommunications net;
	ProgressDialog pd;
	DatabaseHandler dbhandler;
	/**
	 * Page number starting at 1 and sent to the server as a string; only the Next and Prev
	 * handlers change it.
	 */
	int pageid = 1;
	ConnectionDetector con;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_list);

		lv = (ListView) findViewById(R.id.leavelist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		
		net = new NetworkCommunications();
		dbhandler = new DatabaseHandler();
		
		ActionBar actionBar = getActionBar();
		int color = Color.parseColor("#003F87");
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		getActionBar().setTitle("Leaves");
		
		con = new ConnectionDetector(this);
		
		if(con.isConnectingToInternet()){
			new getLeavesAsynctask().execute();	
		}else{
			// Offline, the cached rows replace the Singleton list; an empty cache leaves the list
			// blank and shows a toast.
			Singleton.getInstance().setMleavelist(dbhandler.getLeaveList());
			if( Singleton.getInstance().getMleavelist().size() > 0){
				LeaveListAdpater nadapter = new LeaveListAdpater(this,Singleton.getInstance().getMleavelist());
				lv.setAdapter(nadapter);
			}else{
				Toast.makeText(this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
			}
		}
		request_leave = (Button)findViewById(R.id.requestLeave);

		request_leave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(LeaveListActivity.this,LeaveRequestActivity.class);
				startActivity(i);	
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				if(con.isConnectingToInternet()){
				// pageid changes only when online, so an offline tap does not skip a page.
				pageid=pageid+1;
				new getLeavesAsynctask().execute();	
				}else
					alert("Please connect to internet");
			
			}
		});

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(con.isConnectingToInternet()){
					// After each fetch onPostExecute disables Prev on page 1, which keeps this
					// button from taking pageid below 1.
					pageid = pageid - 1;
					new getLeavesAsynctask().execute();
				}else
					alert("Please connect to internet");
				
				
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_leave_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/***** GETLEAVELISTASYNCHTASK CHILD CLASS **********/

	public class getLeavesAsynctask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPostExecute(Boolean r) {
			super.onPostExecute(r);

			if(pd != null)
				pd.dismiss();
			
			// A false result means no further page, so Next is disabled.
			if(r==false){
				next.setEnabled(false);
			}else{
				next.setEnabled(true);
			}
			
			// Prev is enabled only when away from the first page.
			if(pageid==1){
				prev.setEnabled(false);
			}else{
				prev.setEnabled(true);
			}
			
			// An empty page shows a toast and leaves the previous adapter and rows on screen.
			if( Singleton.getInstance().getMleavelist().size() == 0){
				alert("No leave requests found");
			}else{
				LeaveListAdpater nadapter = new LeaveListAdpater(LeaveListActivity.this,Singleton.getInstance().getMleavelist());
				lv.setAdapter(nadapter);
			}

				
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(LeaveListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			// Touches outside the dialog do not dismiss it while the page loads.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the UI thread and reads pageid at the moment it runs.
			return net.getLeavesList(String.valueOf(pageid));
		}	

	}
	
	/**
	 * pdate is in epoch seconds and is multiplied by 1000 for Date's milliseconds; the month comes
	 * first here, for example 86400 is one day after the epoch, formatted in the device time zone.
	 */
	public String convertDate(long pdate){
		 
        long d=pdate*1000;
        String date=new SimpleDateFormat("MM/dd/yyyy").format(new Date(d));
 
        return date;
    }
	
	/**
	 * hh is a 12-hour clock with no AM/PM marker, so 01:00 and 13:00 both print as 01.
	 */
	public String convertTime(long pdate){
		 
        long d=pdate*1000;
        String date=new SimpleDateFormat("hh:mm:ss").format(new Date(d));
 
        return date;
    }
	
	/**
	 * Short toast helper used for offline and empty-list messages.
	 */
	public void alert(String text){
		Toast.makeText(LeaveListActivity.this, text, Toast.LENGTH_SHORT).show();
	}
}
