/*
 * Shows one page of a gallery's images in a grid, with previous and next buttons for paging. The
 * gallery id comes from the launching intent, and pageid, starting at 1, selects the page. Each
 * load runs getImagesAsynctask, which fetches the page from NetworkCommunications off the main
 * thread and then rebuilds the grid adapter. The next button is enabled from the helper's
 * imagesnextpage flag read after the fetch, previous is disabled on page 1, and a loading dialog
 * covers each fetch.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class GalleryImagesActivity extends Activity {

	private GridView galleryGridView;
	Button prev, next;
	/**
	 * The current page number, counted from 1; the buttons change it before each load.
	 */
	int pageid = 1;
	ListView galimg;
	ProgressDialog pd;
	NetworkCommunications net;
	DatabaseHandler dbhandler;
	ArrayList<NoticeBoardObject> mlist = new ArrayList<NoticeBoardObject>();
	ConnectionDetector con;
	String galleryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallary_grid);

		
		galleryGridView = (GridView) findViewById(R.id.grid);
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);

		net = new NetworkCommunications();
		dbhandler = new DatabaseHandler();
		this.getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		this.getActionBar().setTitle("Gallery Images");
		galleryid = getIntent().getStringExtra("galleryid");
		con = new ConnectionDetector(GalleryImagesActivity.this);
		// Without a connection nothing is loaded and the grid stays empty; the buttons still
		// respond and check the connection again on each press.
		if (con.isConnectingToInternet()) {
			new getImagesAsynctask().execute();
		} else {
			Toast.makeText(GalleryImagesActivity.this,
					"Connect to internet and Try Again", Toast.LENGTH_SHORT)
					.show();
		}
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (con.isConnectingToInternet()) {
					// The page number moves before the fetch starts, so the task reads the new
					// value.
					pageid = pageid + 1;
					new getImagesAsynctask().execute();
				} else {
					alert("Connect to internet and Try Again");
				}

			}

		});

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (con.isConnectingToInternet()) {
					pageid = pageid - 1;
					new getImagesAsynctask().execute();
				} else {
					alert("Connect to internet and Try Again");
				}

			}

		});
	}

	public void alert(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public class getImagesAsynctask extends
			AsyncTask<Void, Void, Boolean> {

		private ArrayList<GallaryModel> imagesNameList;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			// imagesnextpage is read in doInBackground right after the fetch, so the flag reflects
			// this page's request.
			if(!result){
				next.setEnabled(false);
			}
			else{
				next.setEnabled(true);
			}
			// Page 1 is the lowest page, so previous is turned off there and turned on for any
			// other page.
			if (pageid == 1) {
				prev.setEnabled(false);
			}
			else{
				prev.setEnabled(true);
			}
			// A new adapter for each page replaces the whole grid instead of appending to it.
			GalleryImagesAdapter adpter = new GalleryImagesAdapter(
					GalleryImagesActivity.this, imagesNameList);
			galleryGridView.setAdapter(adpter);
			
			
			galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position,
						long id) {
					
					// Only the tapped position within the current page is passed, not the image
					// list or the page number.
					Intent imageIntent = new Intent(GalleryImagesActivity.this, ActivityImagesViewPager.class);
					imageIntent.putExtra("imagePosition", position);
					startActivity(imageIntent);
				}
			});

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created for each load and stored in pd so onPostExecute can dismiss
			// it; touches outside the dialog do not cancel it.
			pd = new ProgressDialog(GalleryImagesActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the main thread; the list is kept in a task field for onPostExecute, which
			// runs on the main thread after this returns.
			imagesNameList = net.getImagesNameList(GalleryImagesActivity.this,pageid,
					galleryid);
			boolean returnVal=net.imagesnextpage;

			return returnVal;
		}
	}
}
