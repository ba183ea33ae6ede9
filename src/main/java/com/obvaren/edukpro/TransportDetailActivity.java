/*
 * Shows one transport route and opens its location on a map. onCreate reads the row index sent by
 * TransportActivity, takes that TransportListObject from the Singleton list and fills the text
 * views, keeping the route name and transport id in fields. The location button starts
 * GetLocation, which asks NetworkCommunications for coordinates by transport id in the background
 * and then fires a geo: view intent for whatever map app handles it.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class TransportDetailActivity extends Activity
{
TextView drivername;
TextView routename;
TextView description;
TextView routefare;
TextView mobile1;
TextView mobile2;
Button location;
NetworkCommunications net;
ProgressDialog pd;
String transportid;
String rtname;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_detail);
		
		drivername = (TextView) findViewById(R.id.drivername);
		routename = (TextView) findViewById(R.id.route_name);
		description =(TextView) findViewById(R.id.description);
		routefare = (TextView) findViewById(R.id.routefare);
		mobile1 = (TextView) findViewById(R.id.mobile1);
		mobile2 = (TextView) findViewById(R.id.mobile2);
		location =(Button) findViewById(R.id.loc);
		net = new NetworkCommunications();
		
		// Defaults to 0 when the extra is absent, so the first route is shown.
		int pos = getIntent().getIntExtra("position", 0);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Transport Details");
		
		// Relies on TransportActivity having filled the list; an index outside it throws.
		TransportListObject tobj = Singleton.getInstance().getMtransportlist().get(pos);
		
		// Kept in fields because GetLocation reads them after onCreate has returned.
		rtname = tobj.route_name;
		
		transportid = tobj.transport_id;
		
		routename.setText(tobj.route_name);
		
		drivername.setText(tobj.driver_name);
		
		description.setText(tobj.description);
		
		routefare.setText(tobj.route_fare);
		
		mobile1.setText(tobj.mobile1);
		
		mobile2.setText(tobj.mobile2);
		
		location.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				new GetLocation().execute();
				
			}
		});
	} // on create
	
	
public class GetLocation extends AsyncTask<Void ,Void,TransportDetailObject>
{
	@Override
	protected void onPostExecute(TransportDetailObject result) 
	{
		super.onPostExecute(result);
		
		if(pd!=null)
			pd.dismiss();
		 
		 String label =rtname;
         // Example: lat 12.9, longt 77.6 and route North give
         // geo:12.9,77.6?q=12.9%2C77.6(North)&z=16; q asks for a pin labelled with the route name
         // and z sets the zoom.
         String in = "geo:"+result.lat+","+result.longt;
         String query = result.lat+","+ result.longt+ "("+ label+")";

         // Only the query is encoded, so spaces or & in a route name cannot break the URI while
         // the geo: prefix stays raw.
         String encodedQuery = Uri.encode(query);

         String uriLoc = in+"?q="+encodedQuery+"&z=16";
         Log.d(uriLoc, "no log");

         Uri uri = Uri.parse(uriLoc);
         Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        
         startActivity(intent);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		pd = new ProgressDialog(TransportDetailActivity.this);
	 pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 pd.setMessage("Loading Please Wait...");
	pd.setCanceledOnTouchOutside(false);
	 // The dialog is made non-cancellable by outside touches before it is shown, and onPostExecute
	 // dismisses it.
	 pd.show();
		 
	}

	@Override
	protected TransportDetailObject doInBackground(Void... params)
	{
		// The id is the one taken from the list object in onCreate.
		TransportDetailObject res = net.getLocation(transportid);
		return res;
		
	}
	
}

	
	
}
