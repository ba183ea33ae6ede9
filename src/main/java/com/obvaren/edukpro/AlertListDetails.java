/*
 * Shows one alert from Singleton's alert list at the index passed as listid, rendering its HTML
 * body with clickable links. The alert is marked seen in memory, and when online the Isseen task
 * reports it to the server. As Html.ImageGetter, each image tag gets a placeholder
 * LevelListDrawable at once. LoadImage then downloads the bitmap, adds it as level 1 and sets the
 * text again so the TextView redraws with the image.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.content.SharedPreferences;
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
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class AlertListDetails extends Activity implements Html.ImageGetter {

	TextView heading;
	TextView timestamptxt;
	TextView msgdetails;
	TextView noticeid;
	int id;
	NetworkCommunications net;
	private ConnectionDetector con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_details);
		getActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#003F87")));
		net = new NetworkCommunications();
		con = new ConnectionDetector(this);
		getActionBar().setTitle("Alert Details");
		heading = (TextView) findViewById(R.id.dheading);
		msgdetails = (TextView) findViewById(R.id.dmsgdetails);

		// -1 means no index was passed; both the server call and the display are then skipped.
		id = getIntent().getIntExtra("listid", -1);
		// Offline, the alert is still shown from memory, but the seen state is not sent to the
		// server.
		if (con.isConnectingToInternet()) {
			if (id != -1)
				new Isseen().execute();
		} else {
			// Show Network not available
			Toast.makeText(this, "Connect to internet and Try Again",
					Toast.LENGTH_SHORT).show();
		}

		Singleton.getInstance();
		if (id != -1) {
			if (Singleton.getInstance().getMalertlist() != null) {
				if (Singleton.getInstance().getMalertlist().size() > 0) {
					ArrayList<AlertListObject> tempalertlist = Singleton.getInstance().getMalertlist();
					Spanned y;
					// Passing this as the image getter makes fromHtml call getDrawable once for
					// each image tag in the body.
					y = Html.fromHtml(tempalertlist.get(id).msgdetails,
							AlertListDetails.this, null);

					msgdetails.setText(y);
					msgdetails.setMovementMethod(LinkMovementMethod
							.getInstance());

					heading.setText(Singleton.getInstance().getMalertlist()
							.get(id).heading);
					String noticeid[] = new String[1];
					noticeid[0] = tempalertlist.get(id).noticeid;

					// Setting isseen here makes AlertListActivity colour the row as seen when it
					// rebuilds its adapter in onRestart.
					tempalertlist.get(id).isseen = "1";
					Singleton.getInstance().setMalertlist(tempalertlist);

				}
			}
		}

	}

	/**
	 * Sends the seen flag for the alert at index id, using the role from preferences, on a
	 * background thread.
	 */
	public class Isseen extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			SharedPreferences mPrefs = Singleton.getmPrefs();
			String selectedRole = mPrefs.getString("selectedRole", "")
					.toLowerCase();

			net.isseen(Singleton.getInstance().getMalertlist().get(id).noticeid,
					selectedRole);
			return null;

		}
	}

	//=========================================================Getting images from server starts

	@Override
	public Drawable getDrawable(String source) {

		Log.e("ImageString", source);
		// Level 0 shows the launcher icon at its own size until the download finishes; level 1 is
		// added later.
		LevelListDrawable d = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
		d.addLevel(0, 0, empty);
		d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

		// The URL and the placeholder are passed as Object arguments and cast back in
		// doInBackground.
		new LoadImage().execute(source, d);

		return d;
	}

	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1];
			Log.d("ImageString", "doInBackground " + source);
			try {
				// The stream closes automatically; decodeStream returns null when the data can't
				// be decoded as an image.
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
			// Any network or URL error leaves a null result, and onPostExecute then keeps the
			// placeholder.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Log.d("ImageString", "onPostExecute drawable " + mDrawable);
			Log.d("ImageString", "onPostExecute bitmap " + bitmap);
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				// The bounds become the bitmap's pixel size, e.g. a 200x100 image gives bounds
				// 0,0,200,100.
				mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				mDrawable.setLevel(1);
				// Set the text again so the TextView redraws with the loaded image
				CharSequence t = msgdetails.getText();
				// Setting the same text again makes the TextView lay out with the new drawable
				// size.
				msgdetails.setText(t);
			}
		}
	}
	
	//=========================================================Getting images from server ends
}
