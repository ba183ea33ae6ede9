/*
 * Shows one event taken from the shared event list in Singleton, using the "listid" intent extra
 * as its position. The venue is rendered from HTML with this activity as the Html.ImageGetter:
 * each image first appears as a placeholder LevelListDrawable, and LoadImage swaps in the
 * downloaded bitmap and re-sets the venue text. When online, showisgoing asks the server whether
 * to reveal the attendance controls, and the button sends Isgoing only if the radio button is
 * checked. Both network tasks look up the event id through the same list position.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventListDetails extends Activity implements Html.ImageGetter{

	TextView eventname, venue, eventid,createdate,classid,eventtime,eventdate,createdby;
	int id;
	RadioButton rdbtn;
	Button isgbtn;
	NetworkCommunications net;
	ProgressDialog pd;
	LinearLayout llisgoing;
	private ConnectionDetector con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);

		eventname = (TextView) findViewById(R.id.deventname);
		net=new NetworkCommunications();
		venue = (TextView) findViewById(R.id.dvenue);
		rdbtn=(RadioButton)findViewById(R.id.isgoing);
		createdate=(TextView) findViewById(R.id.dcreateddate);
		eventtime=(TextView)findViewById(R.id.deventtime);
		eventdate=(TextView)findViewById(R.id.deventdate);
		isgbtn=(Button)findViewById(R.id.btnisgoing);
		llisgoing = (LinearLayout)findViewById(R.id.llisgoing);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		con=new ConnectionDetector(this);
		// Defaults to -1 when the extra is absent, in which case no server check runs and no
		// fields are filled.
		id = getIntent().getIntExtra("listid", -1);
		if(con.isConnectingToInternet())
		{
			if (id != -1)
				new showisgoing().execute();
		}
		else
		{
			Toast.makeText(this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
		}
		isgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click does nothing unless the radio button is checked.
				if(rdbtn.isChecked())
				{
					if(con.isConnectingToInternet())
					{
						new Isgoing().execute();	
					}
					else
					{
						Toast.makeText(EventListDetails.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		getActionBar().setTitle("Event Details");
		Singleton.getInstance();
		if (id != -1) {
			// id is used as a position in the Singleton list; fields are filled only when that
			// list exists and has at least one entry.
			if ((Singleton.getMeventlist() != null)
					&& (Singleton.getMeventlist().size() > 0)) {

				eventname.setText(Singleton.getMeventlist().get(id).event_name);
				// Passing this as the ImageGetter makes every img tag in the venue HTML call
				// getDrawable.
				Spanned span = Html.fromHtml(
						Singleton.getMeventlist().get(id).venue, this, null);
				venue.setText(span);
				createdate.setText(Singleton.getMeventlist().get(id).createddate);
				eventtime.setText(Singleton.getMeventlist().get(id).eventtime);
				eventdate.setText(Singleton.getMeventlist().get(id).eventdate);
		
	}
		}
	}
	
	/**
	 * pdate is seconds since the epoch and is scaled to milliseconds; for example 86400 becomes
	 * 86,400,000 ms, formatted as "01/02/1970" in UTC, using the device's default time zone.
	 */
	public String convertDate(long pdate) { 
		 long d1000 = pdate * 1000;
		 String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date(d1000));
		 return date;
		 }
	public String convertTime(long pdate) { 
		 long d1000 = pdate * 1000;
		 // hh is a 12-hour field with no AM/PM marker, so 13:05:00 and 01:05:00 both format as
		 // "01:05:00".
		 String date = new SimpleDateFormat("hh:mm:ss").format(new Date(d1000));
		 return date;
		 }
	/**
	 * Expects args[0] to be the image URL string and args[1] the placeholder LevelListDrawable
	 * that getDrawable returned.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

	      private LevelListDrawable mDrawable;

	      @Override

	      protected Bitmap doInBackground(Object... args) {

	           String source = (String) args[0];
	           mDrawable = (LevelListDrawable) args[1];
	           Log.d("ImageString", "doInBackground " + source);
	           try {

	        	   // Try-with-resources closes the stream once the bitmap has been decoded.
	        	   try (InputStream is = new URL(source).openStream()) {

	                return BitmapFactory.decodeStream(is);
	        	   }

	                            
	              } catch (FileNotFoundException e) {
	        	    e.printStackTrace();

	              } catch (MalformedURLException e) {

	                e.printStackTrace();

	              } catch (IOException e) {

	                e.printStackTrace();
	              }
	              // Any failure returns null, so the placeholder stays at level 0.
	              return null;
	            }
	      @Override

	      protected void onPostExecute(Bitmap bitmap) {

	          Log.d("ImageString", "onPostExecute drawable " + mDrawable);

	          Log.d("ImageString", "onPostExecute bitmap " + bitmap);
	          if (bitmap != null) {
	                   BitmapDrawable d = new BitmapDrawable(bitmap);
	                   // Level 0 holds the placeholder and level 1 the downloaded bitmap;
	                   // setLevel(1) switches to it after the bounds are resized to the bitmap.
	                   mDrawable.addLevel(1, 1, d);
	                   mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	                   mDrawable.setLevel( 1 );
	                   // re-set the text so the view lays out again with the loaded image
	                   CharSequence t = venue.getText();

	                   venue.setText(t); 
	            }
	      }
	} 
	@Override
	public Drawable getDrawable(String source) {
		Log.e("ImageString", source);
        // Returns at once with the app icon as a level-0 placeholder sized to the icon, while the
        // real image loads in the background.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new LoadImage().execute(source, d);
        return d;
	}

	/**
	 * Asks the server, by the current event's id, whether the attendance row and button should be
	 * shown.
	 */
	public class showisgoing extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EventListDetails.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = net.toShowisGoing(Singleton.getMeventlist().get(id).eventid);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// The controls are made visible only when the reply is "true"; otherwise they keep
			// their layout visibility.
			if(result!=null)
			{
				if(result.equalsIgnoreCase("true"))
				{
					llisgoing.setVisibility(View.VISIBLE);
					isgbtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Posts the attendance response for the current event with no progress dialog; the toast
	 * appears after the call whatever the server returns, since its result is not read.
	 */
	public class Isgoing extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Toast.makeText(EventListDetails.this, "Response Submitted", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			net.isgoing(Singleton.getMeventlist().get(id).eventid);
			return null;
		}
		
	}
}
