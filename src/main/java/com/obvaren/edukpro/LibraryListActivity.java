/*
 * Shows a paged list of books from one of three server lists (the whole library, the user's own
 * books, or a keyword search) and opens LibraryDetailsActivity for a tapped row. The buttons only
 * change the shared fields url, pageid, keyword and islib, then start getLibraryAsynctask, which
 * passes them to NetworkCommunications.getLibrary in the background. When a load ends, the task
 * sets the paging buttons and shows Singleton's shared library list, whose row positions
 * LibraryDetailsActivity later reads back. Each load first checks ConnectionDetector and toasts a
 * message instead when offline.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class LibraryListActivity extends Activity {

	ListView librarylist;
	Button prev,next,library,mybooks,libsearch;
	/**
	 * Pages count from 1; after each load prev is disabled on page 1, which keeps the button from
	 * taking it below 1.
	 */
	int pageid=1;
	NetworkCommunications net;
	DatabaseHandler dbhandler;
	ArrayList<NoticeBoardObject> mlist=new ArrayList<NoticeBoardObject>();
	ConnectionDetector con;
	ProgressDialog pd;
	EditText searchbox;
	String url="http://api.school.example/lib_BookList.php?";
	/**
	 * Keeps its last search text and is sent with every later request, including library and
	 * my-books loads.
	 */
	String keyword="";
	/**
	 * 1 for the library list, 0 for my books; it is also forwarded to the details screen, where it
	 * chooses request or cancel.
	 */
	int islib=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library);

		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Library");
		librarylist=(ListView)findViewById(R.id.librarylist);
		prev=(Button)findViewById(R.id.prev);
		next=(Button)findViewById(R.id.next);
		library=(Button)findViewById(R.id.library);
		mybooks=(Button)findViewById(R.id.mybooks);
		libsearch=(Button)findViewById(R.id.libsearch);
		con = new ConnectionDetector(this);
		net=new NetworkCommunications();
		searchbox=(EditText)findViewById(R.id.searchbox);
		
		dbhandler=new DatabaseHandler();
		

		if(con.isConnectingToInternet())
		new getLibraryAsynctask().execute();
        else
    		alert("Connect to internet and Try Again");
			
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(con.isConnectingToInternet()){
					// pageid is raised before the load so the task fetches the new page, e.g. from
					// page 2 this requests page 3; offline, pageid is left unchanged.
					pageid++;
					new getLibraryAsynctask().execute();
		        }else
		    		alert("Connect to internet and Try Again");
					
				
			}
		});
		
		prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(con.isConnectingToInternet()){
					// From page 2 this loads page 1, after which onPostExecute disables prev.
					pageid--;
					new getLibraryAsynctask().execute();
		        }else
		    		alert("Connect to internet and Try Again");
					
				
			}
		});
		
		library.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				url="http://api.school.example/lib_BookList.php?";
				islib=1;
				pageid=1;
				if(con.isConnectingToInternet())
					new getLibraryAsynctask().execute();
		        else
		    		alert("Connect to internet and Try Again");
				
			}
			
		});
		
		mybooks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				url="http://api.school.example/MyBookList.php?";
				islib=0;
				pageid=1;
				if(con.isConnectingToInternet())
					new getLibraryAsynctask().execute();
		        else
		    		alert("Connect to internet and Try Again");
				
			}
			
		});
		
		libsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				url="http://api.school.example/lib_BookList_Search.php?";
				pageid=1;
				keyword=searchbox.getText().toString();
				// An empty search box starts no load.
				if(keyword!=null && !keyword.equals(""))
		        {
				if(con.isConnectingToInternet())
					new getLibraryAsynctask().execute();
		        else
		    		alert("Connect to internet and Try Again");
		        }
				
			}
		});


	
	}

	public void alert(String text)
	{
	    	Toast.makeText(LibraryListActivity.this, text, Toast.LENGTH_SHORT).show();
		
	}
	
	public class getLibraryAsynctask extends AsyncTask<Void,Void,Boolean>
	{
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(pd!=null)
				pd.dismiss();
			
			
			// result tells whether a further page is available
			if(!result)
			next.setEnabled(false);
			else
			next.setEnabled(true);
			// The paging buttons are set only here, once a load ends, so they match the page just
			// loaded.
			if(pageid==1)
			prev.setEnabled(false);
			else
			prev.setEnabled(true);

			Singleton.getInstance();
            // On an empty result the previous rows are cleared, as the shared list is empty.
            if(Singleton.getMlibrarylist().size()==0)
			{
			librarylist.setAdapter(null);
			Toast.makeText(LibraryListActivity.this, "No Library Available", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Singleton.getInstance();
			ArrayList<LibraryListObject>mlibrarylist=Singleton.getMlibrarylist();
			LibraryListAdapter nadapter=new LibraryListAdapter(mlibrarylist, LibraryListActivity.this);
			librarylist.setAdapter(nadapter);
			}
			
			// A row's position indexes the same Singleton list the adapter shows, and the details
			// screen reads the book back by that index.
			librarylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					
					Intent i=new Intent(LibraryListActivity.this, LibraryDetailsActivity.class);
					i.putExtra("position", position);
					i.putExtra("islib", islib);
					startActivity(i);
					
				}
			});
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Each load creates a new dialog and keeps it in pd for onPostExecute to dismiss.
			pd=new ProgressDialog(LibraryListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// pageid goes as a decimal string, e.g. 3 becomes "3".
			return net.getLibrary(String.valueOf(pageid),url,keyword,islib);
			
		}
	}
	
	
}
