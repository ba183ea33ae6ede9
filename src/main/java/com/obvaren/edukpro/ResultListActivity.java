/*
 * Lists the exams that have results and opens the detail screen for the tapped exam. onCreate
 * checks the connection and starts GetResultList. The task shows a progress dialog and calls
 * getResultList in the background. On the UI thread it binds Singleton's result list to the
 * ListView, or shows a toast if that list is empty. The click listener reads the tapped row's
 * exam_id from that same Singleton list and passes it as the "exam_id" extra that
 * ResultDetailActivity reads.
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

public class ResultListActivity extends Activity {
	ListView lv;
	NetworkCommunications net;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_list);
		lv = (ListView) findViewById(R.id.result_list);
		net = new NetworkCommunications();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Result List");

		ConnectionDetector con = new ConnectionDetector(this);
		if (con.isConnectingToInternet()) {
			new GetResultList().execute();
		} else {
			Toast.makeText(this, "Connect to internet and Try Again",
					Toast.LENGTH_SHORT).show();
		}
	}

	public class GetResultList extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			if (result) {
				// This runs only on success: an empty list gets a toast and no adapter, so the
				// ListView stays blank.
				if (Singleton.getInstance().getMresultlist().size() == 0) {
					Toast.makeText(ResultListActivity.this,
							"No Resultt Available", Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<ResultListObject> mresultlist = Singleton
							.getInstance().getMresultlist();
					ResultListAdapter madapter = new ResultListAdapter(
							ResultListActivity.this, mresultlist);
					lv.setAdapter(madapter);
				}
			}
			// The listener is set after every fetch, even a failed one. With no adapter there are
			// no rows to tap, so it only matters once a list is bound.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(ResultListActivity.this,
							ResultDetailActivity.class);
					// The position indexes the Singleton list directly. This matches the visible
					// row because the adapter was built from that same list reference. If a setter
					// replaces the list before a tap, the index points into the new list.
					i.putExtra("exam_id", Singleton.getInstance()
							.getMresultlist().get(position).exam_id);
					startActivity(i);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ResultListActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res = net.getResultList();
			return res;
		}

	}

}
