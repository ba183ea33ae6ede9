/*
 * Pages through the list of gallery albums from the server. pageid starts at 1; the next and prev
 * buttons change it and rerun getNoticeAsynctask, which calls net.getGalleryList for that page.
 * The task returns only a Boolean; the albums themselves are read back from Singleton's gallery
 * list. After each load, the buttons are enabled or disabled, a fresh GalleryListAdapter is set,
 * and a row tap opens GalleryImagesActivity with that album's id.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class GalleryListActivity extends Activity {
ListView gallerylist;
/**
 * One-based page number sent to the server.
 */
int pageid=1;
Button next,prev;
NetworkCommunications net;
ProgressDialog pd;
DatabaseHandler dbhandler;
ConnectionDetector con;
ArrayList<NoticeBoardObject> mlist=new ArrayList<NoticeBoardObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_list);
		gallerylist=(ListView) findViewById(R.id.gallerylist);
		prev=(Button)findViewById(R.id.prev);
		next=(Button) findViewById(R.id.next);
		net=new NetworkCommunications();
		dbhandler=new DatabaseHandler();
		con=new ConnectionDetector(this);
		ActionBar aBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#003F87"));
		aBar.setBackgroundDrawable(cd);
		aBar.setTitle("Gallery");
		// The first page is fetched only when a connection is found; otherwise the list stays
		// empty until next or prev is tapped online.
		if (con.isConnectingToInternet()){
		new getNoticeAsynctask().execute();
		} else{
             alert("Connect to internet and Try Again");
		}
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (con.isConnectingToInternet()){
				// The page number changes only when online, so an offline tap leaves the current
				// page unchanged.
				pageid+=1;
				new getNoticeAsynctask().execute();
				}else{
					alert("Connect to internet and Try Again");
				}
			}
		});
		
		prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (con.isConnectingToInternet()){
				pageid-=1;
				new getNoticeAsynctask().execute();
				}else{
					alert("Connect to internet and Try Again");
				}
			}
		});
		
		// This listener is in force only until the first load finishes, when onPostExecute
		// replaces it with one that opens GalleryImagesActivity.
		gallerylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent i=new Intent(GalleryListActivity.this,NoticeBoardDetails.class);
				i.putExtra("listid", position);
				startActivity(i);
				
				
			}
		});
		
	}
	
	public class getNoticeAsynctask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd!=null)
				pd.dismiss();
			// next stays enabled only while getGalleryList reports true for the page just fetched.
			if (!result){
			next.setEnabled(false);
			}else{
				next.setEnabled(true);
			}
			// Disabling prev on page 1 stops taps from moving below the first page.
			if (pageid==1){
				prev.setEnabled(false);
			}else{
				prev.setEnabled(true);
			}

             
			// On an empty page the previous rows are cleared, as the shared list is empty.
			if (Singleton.getInstance().getMgallerylist().size()==0)
			{
				gallerylist.setAdapter(null);
				Toast.makeText(GalleryListActivity.this, "No Gallery Available", Toast.LENGTH_SHORT).show();
			}else{
			ArrayList<GalleryListObject> mgallerylist=Singleton.getInstance().getMgallerylist();
			GalleryListAdapter nadapter=new GalleryListAdapter(GalleryListActivity.this,mgallerylist);
			gallerylist.setAdapter(nadapter);
	
			}
            gallerylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(GalleryListActivity.this,GalleryImagesActivity.class);
                    // The album id is taken by row index from the same Singleton list the adapter
                    // shows, so row i matches album i.
                    intent.putExtra("galleryid",Singleton.getInstance().getMgallerylist().get(i).id);
                    startActivity(intent);
                }
            });
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=new ProgressDialog(GalleryListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}
		@Override
		protected Boolean doInBackground(Void... params) {

			// The page number goes to the server as text, for example page 3 as "3".
			return net.getGalleryList(String.valueOf(pageid));
		}
		
	}
	
public void alert(String msg)
{
	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
}
}
