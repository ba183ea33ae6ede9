/*
 * Shows one book's details and lets the user request it or cancel a request. The book is taken
 * from Singleton's shared library list at the index passed as "position", the same list and order
 * that LibraryListActivity shows, so that list must still hold the book when this screen opens.
 * The "islib" extra picks the endpoint and the button label. A tap runs getLibraryAsynctask, which
 * sends the book id to that endpoint through NetworkCommunications and toasts the reply.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class LibraryDetailsActivity extends Activity {
	
	TextView name,category,descp,author,status;
	NetworkCommunications net;
	Button req;
	ProgressDialog pd;
	private ConnectionDetector con;
	String url,bookid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.librarydetails);

		name=(TextView)findViewById(R.id.name);
     	category=(TextView)findViewById(R.id.category);
		descp=(TextView)findViewById(R.id.description);
		author=(TextView)findViewById(R.id.author);
		status=(TextView)findViewById(R.id.status);
		req=(Button)findViewById(R.id.reqcan);
		net=new NetworkCommunications();
		// Missing extras default to 0: position 0 is the first book, and islib 0 selects the
		// cancel endpoint and label.
		int pos=getIntent().getIntExtra("position", 0);
		int islib=getIntent().getIntExtra("islib", 0);
		LibraryListObject lbobj;
		Singleton.getInstance();
		lbobj=Singleton.getMlibrarylist().get(pos);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Library Details");
		con = new ConnectionDetector(this);
		
		name.setText(lbobj.name);
		category.setText(lbobj.category);
		descp.setText(lbobj.description);
		author.setText(lbobj.author);
		status.setText(lbobj.status);
	    bookid=lbobj.bookid;

		// The button is only ever enabled here, for status "available"; for any other or null
		// status it keeps the state the layout gives it.
		if(lbobj.status!=null&&lbobj.status.equals("available"))
		{
			req.setEnabled(true);
		}
		
	    // islib == 1: book comes from the library list, otherwise from the user's own books
	    if(islib==1)
	    {
	    	url="http://api.school.example/RequestBook.php?";
	    	req.setText("Request Book");
	    }
	    
	    else
	    	{
	    	url="http://api.school.example/CancelRequestBook.php?";
	    	req.setText("Cancel Request");
	    	}
	    
	    req.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(con.isConnectingToInternet())
				new getLibraryAsynctask().execute();
				else
		    		Toast.makeText(LibraryDetailsActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
	
			}
	    });
	

	}
    
	public class getLibraryAsynctask extends AsyncTask<Void,Void,String>
	{
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pd!=null)
				pd.dismiss();
			
			// A null reply shows nothing; otherwise the server's text is toasted as it is, and the
			// screen stays open.
			if(result!=null)
				Toast.makeText(LibraryDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd=new ProgressDialog(LibraryDetailsActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String response;
			// bookid and url are fixed in onCreate, so repeated taps send the same request.
			response=net.bookrequest(bookid,url);
			
			return response;
		}
		
	}
	

}
