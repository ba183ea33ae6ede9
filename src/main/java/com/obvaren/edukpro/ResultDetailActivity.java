/*
 * Shows the subject rows for one exam picked on the result list screen. onCreate reads the
 * "exam_id" extra and, if a connection is reported, starts GetResultListDetail. That task shows a
 * progress dialog and calls getResultDetails on a background thread. Back on the UI thread it
 * builds the adapter from Singleton's result-details list. Only a boolean comes back from the
 * call, so the rows shown are whatever that shared list holds when the task ends.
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

import java.util.ArrayList;

public class ResultDetailActivity extends Activity{
	ListView lv;
	NetworkCommunications net;
	String exam_id;
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_detail);
		lv=(ListView)findViewById(R.id.result_detail_list);
		net=new NetworkCommunications();
		// May be null if the caller set no extra; it is passed unchanged to getResultDetails.
		exam_id=getIntent().getStringExtra("exam_id");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Result Details");
		ConnectionDetector con=new ConnectionDetector(this);
		if(con.isConnectingToInternet()){
			new GetResultListDetail().execute();
		}else{
			Toast.makeText(this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
		}
	}
	public class GetResultListDetail extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(pd!=null)
			{
				pd.dismiss();
			}
			// On false the dialog closes and the list stays empty, with no message to the user.
			if(result)
			{
				ArrayList<ResultDetailsObject> mresultdetails=Singleton.getInstance().getMresultdetails();
				ResultDetailAdpater madapter =new ResultDetailAdpater(ResultDetailActivity.this, mresultdetails);
				lv.setAdapter(madapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ResultDetailActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res=net.getResultDetails(exam_id);
			return res;
		}
		
	}
}
