/*
 * Shows the fees and dues list. When online, onCreate starts GetInvoiceList, which fetches through
 * NetworkCommunications and then shows whatever list Singleton holds through an
 * InvoiceListAdapter. Offline, it only shows a toast and leaves the list empty, with no retry on
 * this screen.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

public class InvoiceListActivity extends Activity {
	ListView invoice;
	/**
	 * Created by the task's onPreExecute and dismissed by its onPostExecute.
	 */
	ProgressDialog pd;
	NetworkCommunications net;
	ConnectionDetector con;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		invoice=(ListView) findViewById(R.id.invoice_list);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));;
		getActionBar().setTitle("Fees & Dues");
		
		net = new NetworkCommunications();
		con = new ConnectionDetector(InvoiceListActivity.this);
		if (con.isConnectingToInternet()) 
		{
			new GetInvoiceList().execute();
			
		} else {
			Toast.makeText(InvoiceListActivity.this,
					"Please Connect to Internet", Toast.LENGTH_SHORT).show();
		}
		
	}




	public class GetInvoiceList extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			
			
			// A false result and an empty list both show the same toast; an adapter is set only
			// after a successful fetch with at least one invoice.
			if (result)
			{
				Singleton.getInstance();
				if(Singleton.getMinvoicelist().size()==0)
				{
					Toast.makeText(
							InvoiceListActivity.this,
							"No Fees Available", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
				InvoiceListAdapter madapter=new InvoiceListAdapter(InvoiceListActivity.this, Singleton.getInstance().getMinvoicelist());
				invoice.setAdapter(madapter);
				}
				
			} 
			else
			{
				Toast.makeText(
						InvoiceListActivity.this,
						"No Fees Available", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(InvoiceListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			// A touch outside does not close the dialog, so it stays until the fetch ends.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on the background thread; its boolean chooses between showing the list and the
			// toast.
			boolean res = net.getInoviceList();
			return res;
		}

	}
}
