/*
 * Shows the list of transport routes. onCreate checks connectivity and, if online, starts
 * GetResultList, which fetches routes off the main thread through NetworkCommunications into the
 * shared Singleton list and then binds that list to the ListView. Tapping a row opens
 * TransportDetailActivity with the row position, which indexes the same Singleton list, so that
 * list must stay unchanged between the two screens.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class TransportActivity extends Activity
{
ListView lv;
ProgressDialog pd;
NetworkCommunications net;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_list);
		
		
		 lv = (ListView) findViewById(R.id.transport_list);
		 net = new NetworkCommunications();
		 
		 getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		 getActionBar().setTitle("Transport");
			
			 ConnectionDetector con = new ConnectionDetector(this);
				// When offline no task runs, so the list gets no adapter and no click listener.
				if(con.isConnectingToInternet())
				{
					new GetResultList().execute();
    	
				}
				else
				{
					Toast.makeText(this, "Connect to internet and Try Again",Toast.LENGTH_SHORT).show();
				}
	}
	/**
	 * doInBackground runs on a worker thread and the other two callbacks run on the UI thread; the
	 * Boolean reports whether the fetch succeeded.
	 */
	public class GetResultList extends AsyncTask<Void,Void,Boolean>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(TransportActivity.this);
			 pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        pd.setMessage("Loading Please Wait...");
		        pd.show();
		        pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) 
		{
			boolean res = net.getTransportList();
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
			
			if(pd!=null)
				pd.dismiss();
			
			// A successful but empty fetch and a failed fetch show the same toast and leave the
			// list without an adapter.
			if(result == true)
			{
				 
				 if(Singleton.getInstance().getMtransportlist().size() ==0)
		    		{
		    			Toast.makeText(TransportActivity.this, "No Transport Available", Toast.LENGTH_SHORT).show();;
		    		}
		    		else
		    		{
		    			ArrayList<TransportListObject> mtransportlist =Singleton.getInstance().getMtransportlist();
		    			 TransportListAdapter madapter = new TransportListAdapter(TransportActivity.this,mtransportlist);
				       	 lv.setAdapter(madapter);
		    			
		    		}
				 
			}
			else
			{
				Toast.makeText(TransportActivity.this, "No Transport Available", Toast.LENGTH_SHORT).show();
			}
			 // Set after every fetch, even a failed one; with no adapter there are simply no rows
			 // to tap.
			 lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3)
						{
							Intent i = new Intent(TransportActivity.this ,TransportDetailActivity.class );
							// Only the index travels; the detail screen reads the object from the
							// Singleton list at that index.
							i.putExtra("position", position);
							startActivity(i);
							
						}
				});
		 
		}
		
	}
	
	
}
