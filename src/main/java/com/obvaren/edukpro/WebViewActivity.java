package com.obvaren.edukpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewActivity extends Activity implements View.OnClickListener {
	ImageView btn_home, btn_refresh, btn_back;
	String web_view_url;
	private final static String TAG = "Main";
	private WebView webview;
	private String url;
	/**
	 * Shared by the page-loading dialog and LogoutService, which replaces it with its own dialog.
	 */
	private ProgressDialog progressBar;
	ConnectionDetector con;
	NetworkCommunications net;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		web_view_url = getIntent().getStringExtra("show_url");
		// Assigning Objects
		con = new ConnectionDetector(this);
		net = new NetworkCommunications();
		Log.w("Incoming web view url in WebviewActivity >> ", String.valueOf(web_view_url));
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			getActionBar().setTitle(title);
		}
		btn_home = (ImageView) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(this);
		btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// to configure webview to show the urls generated
		webview = (WebView) findViewById(R.id.webView_customurl);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Built once and reused by every load error, so repeated errors update one dialog instead
		// of creating new ones.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Shown at once; onPageFinished dismisses it.
		progressBar = ProgressDialog.show(this, "", "Loading...");
		progressBar.setCanceledOnTouchOutside(false);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "Processing webview url click...");
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "Finished loading URL: " + url);
				// Runs after every page, including later navigations, so only the first call
				// actually dismisses the dialog.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(TAG, "Error: " + description);
				Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				// Any exception from configuring or showing the dialog is caught and logged, so a
				// load error never ends the activity.
				try {
					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							return;
						}
					});
					alertDialog.show();
				} catch (Exception e1) {
					Log.w("Exception Found ", e1.toString());
				}
			}
		});
		Log.w("web view url value just before loading ", web_view_url);

		// Load
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (web_view_url == null || web_view_url.equals("")) {
			webview.loadUrl("http://www.portal.example/index.php");
		} else {

			Log.w("Loading now >>> ", web_view_url);
			webview.loadUrl("http://" + web_view_url);
		}
		// An invoice view hides refresh and back, leaving only home.
		boolean isInvoice = getIntent().getBooleanExtra("isInvoice", false);
		if (isInvoice) {
			btn_refresh.setVisibility(View.GONE);
			btn_back.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Roles are compared after lowercasing; an unknown or missing role inflates no menu,
		// though true is still returned.
		String selectedRole = Singleton.getmPrefs().getString("selectedRole", "");

		if (selectedRole.toLowerCase().equals("parent") || selectedRole.toLowerCase().equals("teacher")) {
			getMenuInflater().inflate(R.menu.main, menu);
		} else if (selectedRole.toLowerCase().equals("admin")) {
			getMenuInflater().inflate(R.menu.menu_webview, menu);
		} else if (selectedRole.toLowerCase().equals("student")) {
			getMenuInflater().inflate(R.menu.menu_webview, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.dis) // student list
		{
			Intent i = new Intent(WebViewActivity.this, StudentListActivity.class);

			// Request codes 2 and 1 tag the student list and profile screens.
			startActivityForResult(i, 2);

		}
		if (item.getItemId() == R.id.general) // editprofile
		{
			Intent i = new Intent(WebViewActivity.this, EditProfileActivity.class);

			startActivityForResult(i, 1);

		}
		if (item.getItemId() == R.id.logout) // logout
		{

			// Runs in the background; the screen closes only once the server confirms.
			new LogoutService().execute();

		}

		// The text comes from the about_school preference and is empty if it is unset.
		if (item.getItemId() == R.id.about) {

			// custom dialog
			final Dialog dialog = new Dialog(WebViewActivity.this);
			dialog.setTitle("About School");
			dialog.setContentView(R.layout.about_dialog);
			TextView tv = (TextView) dialog.findViewById(R.id.text);
			tv.setText(Singleton.getInstance().getmPrefs().getString("about_school", ""));
			dialog.show();

		}

		// No branch returns early, so every item, matched or not, also reaches the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// parent, teacher and guest close this screen; admin, student and any other role,
			// including none, reload the start URL.
			String selectedRole = Singleton.getmPrefs().getString("selectedRole", "");
			if (selectedRole.toLowerCase().equals("parent") || selectedRole.toLowerCase().equals("teacher")
					||selectedRole.toLowerCase().equals("guest")) {
				finish();

			} else if (selectedRole.toLowerCase().equals("admin")) {
				webview.loadUrl("http://" + web_view_url);
			} else if (selectedRole.toLowerCase().equals("student")) {
				webview.loadUrl("http://" + web_view_url);
			} else {
				webview.loadUrl("http://" + web_view_url);
			}

			break;
		case R.id.btn_refresh:
			webview.reload();
			break;
		// With no history this does nothing; the case then runs into default, which only breaks.
		case R.id.btn_back:
			if (webview.canGoBack()) {
				webview.goBack();
			}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		String selectedRole = Singleton.getmPrefs().getString("selectedRole", "");

		// Admin and student get a confirmation, and yes shows the launcher while the app keeps
		// running; other roles go back normally.
		if (selectedRole.toLowerCase().equals("admin")) {
			new AlertDialog.Builder(this)
					.setTitle("Confirm")
					.setMessage("Do you Want to quit this application?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// YES BUTTON CODE
							Intent setIntent = new Intent(Intent.ACTION_MAIN);
							setIntent.addCategory(Intent.CATEGORY_HOME);
							setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(setIntent);

						}
					})
					.setNegativeButton(android.R.string.no, null).show();
		} else if (selectedRole.toLowerCase().equals("student")) {
			new AlertDialog.Builder(this)
					.setTitle("Confirm")
					.setMessage("Do you Want to quit this application?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// YES BUTTON CODE
							Intent setIntent = new Intent(Intent.ACTION_MAIN);
							setIntent.addCategory(Intent.CATEGORY_HOME);
							setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(setIntent);
							
							

						}
					})
					.setNegativeButton(android.R.string.no, null).show();
		} else {
			super.onBackPressed();
		}
		}	



	/**
	 * Returns the server's status string. Only a case-insensitive "true" counts as success; any
	 * other value, null included, leaves the user on this screen still logged in.
	 */
	public class LogoutService extends AsyncTask<Void, Void, String> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			progressBar = new ProgressDialog(WebViewActivity.this);
	  		progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	   	progressBar.setMessage("Loading Please Wait...");
	  	   	progressBar.show();
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			String status = net.logoutService();
			return status;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(progressBar != null)
			{
				progressBar.dismiss();
			}
			Log.w("Logout Result >> ", String.valueOf(result));
			if(result != null && result.equalsIgnoreCase("true"))
			{
			// commit writes the cleared preferences synchronously, before the database is cleared
			// and the dashboard opens.
			Singleton.getInstance().getmPrefs().edit().clear().commit();
			
			DatabaseHandler dbhandler = new DatabaseHandler();
			dbhandler.clearDbOnLogout();
			// Finishing removes this screen from the back stack, so back from the dashboard cannot
			// return to the logged-in page.
			finish();
			Intent i = new Intent(WebViewActivity.this, DashBoardActivity.class);
			startActivity(i);
			}
		}

	}
	
	
}
