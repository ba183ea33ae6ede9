/*
 * Shows a paged list of either notices or events, chosen by the "isnotice" extra, which defaults
 * to notices. When online, getNoticeAsynctask fetches page pageid through NetworkCommunications.
 * onPostExecute then shows the Singleton's notice or event list rather than a value returned by
 * the task. When offline, that Singleton list is filled from DatabaseHandler and shown only if it
 * is non-empty. Next and prev change pageid and fetch again; tapping a row opens the matching
 * details screen with the row position as "listid".
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class NoticeBoardActivity extends Activity {

	ListView lv;
	Button prev, next;
	/**
	 * Pages count from 1; after each fetch, prev is disabled on page 1.
	 */
	int pageid = 1;
	 NetworkCommunications net;
	 ArrayList<NoticeBoardObject> mlist=new ArrayList<NoticeBoardObject>();
	 /**
	  * True selects notices and false selects events; this also picks the details screen opened on
	  * a row tap.
	  */
	 public boolean notice;
	 DatabaseHandler dbhandler;
	 ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board);
		lv = (ListView) findViewById(R.id.noticelist);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		
		net=new NetworkCommunications();
		dbhandler=new DatabaseHandler();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		
		notice=getIntent().getBooleanExtra("isnotice", true);

		if(notice){
			getActionBar().setTitle("Notice Board Details");

		}else{
			getActionBar().setTitle("Events");
		} 
		// Internet Connection
		final ConnectionDetector con=new ConnectionDetector(NoticeBoardActivity.this);
		
		
		// This check runs once and picks network or database as the source; the buttons check
		// again on each tap.
		if(con.isConnectingToInternet()){
			new getNoticeAsynctask().execute();
		}else{
			
			if(notice){
				// Offline, the Singleton list is replaced with the database copy before it is
				// shown.
				Singleton.getInstance().setMnoticeliost(dbhandler.getNoticeBoard());
				if(Singleton.getInstance().getMnoticeliost().size()>0){
					ArrayList<NoticeBoardObject> mnoticeliost = Singleton.getInstance().getMnoticeliost();
					NoticeBoardAdpater nadapter=new NoticeBoardAdpater(NoticeBoardActivity.this, mnoticeliost);
					lv.setAdapter(nadapter);
				}else{
					Toast.makeText(NoticeBoardActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				}	
				}else{
					getActionBar().setTitle("Events");
					Singleton.getInstance().setMeventlist(dbhandler.getEventList());
					if(Singleton.getInstance().getMeventlist().size()>0){
						ArrayList<EventListObject> meventlist = Singleton.getInstance().getMeventlist();
						EventListAdapter nadapter=new EventListAdapter(NoticeBoardActivity.this, meventlist);
						lv.setAdapter(nadapter);
					}else{
						Toast.makeText(NoticeBoardActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
					}
				}
			
		}
		
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(con.isConnectingToInternet()){
					// The page number is changed before the fetch; the fetch result then decides
					// whether next stays enabled.
					pageid++;
					new getNoticeAsynctask().execute();
				}else{
					Toast.makeText(NoticeBoardActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		prev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(con.isConnectingToInternet()){
					// The button is disabled on page 1 after every fetch, which stops this from
					// going below 1 from the fetched view.
					pageid--;
					new getNoticeAsynctask().execute();
				}else{
					Toast.makeText(NoticeBoardActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(notice){
				Intent i=new Intent(NoticeBoardActivity.this,NoticeBoardDetails.class);
				// The position is an index into whichever list the adapter currently shows.
				i.putExtra("listid", position);
				startActivity(i);	
				}else{
					Intent i=new Intent(NoticeBoardActivity.this,EventListDetails.class);
					i.putExtra("listid", position);
					startActivity(i);
				}
			}
		});
	}
	
	/**
	 * The Boolean from the fetch only controls the next button; the rows come from the Singleton
	 * lists.
	 */
	public class getNoticeAsynctask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// Never null, because doInBackground boxes a primitive boolean.
			if (!result) {
				next.setEnabled(false);
			} else {
				next.setEnabled(true);
			}
			if (pageid == 1) {
				prev.setEnabled(false);
			} else {
				prev.setEnabled(true);
			}
			
			if(notice){
		// An empty list clears the adapter so stale rows disappear; events reuse the notice
		// message.
		if(Singleton.getInstance().getMnoticeliost().size()==0){
			lv.setAdapter(null);
			Toast.makeText(NoticeBoardActivity.this, "No Notice Available", Toast.LENGTH_SHORT).show();
		}else{
			
			
			ArrayList<NoticeBoardObject> mnoticeliost = Singleton.getInstance().getMnoticeliost();
			NoticeBoardAdpater nadapter=new NoticeBoardAdpater(NoticeBoardActivity.this, mnoticeliost);
			lv.setAdapter(nadapter);
		}	
			}else{
				if(Singleton.getInstance().getMeventlist().size()==0){
					lv.setAdapter(null);
					Toast.makeText(NoticeBoardActivity.this, "No Notice Available", Toast.LENGTH_SHORT).show();
				}else{
					ArrayList<EventListObject> meventlist = Singleton.getInstance().getMeventlist();
					EventListAdapter nadapter=new EventListAdapter(NoticeBoardActivity.this, meventlist);
					lv.setAdapter(nadapter);
				}
			}
			
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(NoticeBoardActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// This local shadows the next button field; it holds only the fetch flag.
			boolean next;
			if(notice){
			// The page number is sent as text, so pageid 3 becomes "3".
			next = net.getnoticeinfo(String.valueOf(pageid));
			}else{
				next=net.geteventinfo(String.valueOf(pageid));
			}
			return next;
		}

	}

	/**
	 * Dismisses a dialog still showing when the activity is destroyed mid-fetch, so it does not
	 * outlive its window.
	 */
	@Override
	protected void onDestroy() {
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}
}
