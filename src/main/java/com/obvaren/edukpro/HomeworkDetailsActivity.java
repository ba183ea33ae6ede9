/*
 * Shows one homework entry from the Intent extras sent by HomeworkActivity and, when the entry has
 * an attachment, lets the download icon fetch it. The attachment URL is built from the base_path
 * preference, the homework id and the file extension. A downloadAttahcment task then copies the
 * file into a folder on external storage and hands it to whatever app handles its type. The shared
 * pd field links the task's steps: onPreExecute shows the dialog and onPostExecute dismisses it.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HomeworkDetailsActivity extends Activity {

	NetworkCommunications net;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_details);
		getActionBar().setTitle("Homework Details");
		net = new NetworkCommunications();

		TextView t_heading = (TextView) findViewById(R.id.heading);
		TextView t_details = (TextView) findViewById(R.id.details);
		TextView t_date = (TextView) findViewById(R.id.date);
		ImageView i_dld = (ImageView) findViewById(R.id.imgdownload);

		t_heading.setText(getIntent().getStringExtra("heading"));
		t_details.setText(getIntent().getStringExtra("details"));
		final String hw_date = getIntent().getStringExtra("date");
		t_date.setText(hw_date);

		final String fileExt = getIntent().getStringExtra("fileExt");
		// The flag is text compared case-insensitively, so "True" and "TRUE" also enable the
		// download; any other value hides the icon.
		if (getIntent().getStringExtra("is_file_uploaded").toLowerCase()
				.equals("true")) {
			
			String base_path = Singleton.getmPrefs().getString(
					"base_path", "");
			
			// The scheme is added only when "http" appears nowhere in the base, so a value that
			// already starts with https is left as it is.
			if(!base_path.contains("http"))
				base_path = "http://" + base_path;
			
			// fileExt is appended directly and must carry its own dot: id 42 with ".pdf" gives a
			// path ending in /uploads/homework/42.pdf.
			final String remote_file_url = base_path + "/uploads/homework/"
					+ getIntent().getStringExtra("homework_id") + fileExt;

				i_dld.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						downloadAttahcment da = new downloadAttahcment(
								remote_file_url, hw_date, fileExt);
						da.execute();
					}
				});

		} else {
			// INVISIBLE keeps the icon's space in the layout, so the other views do not shift.
			i_dld.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_homework_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Downloads one attachment. doInBackground sets downloaded_file, and onPostExecute reads it
	 * afterwards, because AsyncTask runs onPostExecute on the UI thread once the background step
	 * has finished.
	 */
	public class downloadAttahcment extends AsyncTask<Void, Void, Boolean> {
		String hw_date;
		String fileExt;
		String remote_file_url;
		File downloaded_file;

		public downloadAttahcment(String in_remote_file_url, String in_hw_date,
				String in_fileExt) {
			hw_date = in_hw_date;
			fileExt = in_fileExt;
			remote_file_url = in_remote_file_url;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();

			if (result) {
				Toast.makeText(HomeworkDetailsActivity.this,
						"Doc Saved to SD Card", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				if (fileExt.toString().contains(".doc")
						|| fileExt.toString().contains(".docx"))
					intent.setDataAndType(Uri.fromFile(downloaded_file),
							"application/msword");
				else if (fileExt.toString().contains(".xls")
						|| fileExt.toString().contains(".xlsx"))
					intent.setDataAndType(Uri.fromFile(downloaded_file),
							"application/vnd.ms-excel");
				else if (fileExt.toString().contains(".ppt")
						|| fileExt.toString().contains(".pptx"))
					intent.setDataAndType(Uri.fromFile(downloaded_file),
							"application/vnd.ms-powerpoint");
				else if (fileExt.toString().contains(".pdf"))
					intent.setDataAndType(Uri.fromFile(downloaded_file),
							"application/pdf");
				else
					intent.setDataAndType(Uri.fromFile(downloaded_file), "*/*");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HomeworkDetailsActivity.this.startActivity(intent);

			} else {
				Toast.makeText(HomeworkDetailsActivity.this,
						"Something went wrong.", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(HomeworkDetailsActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// The folder is created if missing. mkdirs' result is ignored, so a failure surfaces
			// when the output stream is opened, and the task then returns false.
			File filepath = Environment.getExternalStorageDirectory();
			File dir = new File(filepath.getAbsolutePath()
					+ "/EduKonnect Homework/");
			dir.mkdirs();
			// The name is "hmwrk-" plus the homework date plus fileExt, so two entries with the
			// same date and extension share one file and the later download overwrites it.
			downloaded_file = new File(dir, "hmwrk-" + hw_date + fileExt);
			Log.w("Downloaded File >> ", downloaded_file.toString());

			try {
				String dirPath = dir.getCanonicalPath() + File.separator;
				// Canonical paths resolve ".." and links; if the date or extension would place the
				// file outside dir, nothing is downloaded and the task reports failure.
				if (!downloaded_file.getCanonicalPath().startsWith(dirPath)) {
					return false;
				}

				URL u = new URL(remote_file_url);
				URLConnection conn = u.openConnection();
				// Caches are turned off, so each tap reads the file from the server again.
				conn.setUseCaches(false);
				conn.connect();
				// Copy raw bytes so binary attachments stay intact
				try (InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(downloaded_file)) {
					// Bytes are copied in 4096-byte chunks until read returns -1;
					// try-with-resources closes both streams even if the copy throws.
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				}
				return true;
			} catch (Exception e) {
				// Any network or storage failure falls through to false, which leads to the
				// "Something went wrong." toast.
				e.printStackTrace();
			}

			return false;
		}
	}

}
