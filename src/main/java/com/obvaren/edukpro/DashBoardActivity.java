package com.obvaren.edukpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Opened after login, registration, logout and from notifications. Without a login it goes back
 * to the role choice; admins and students get their web dashboard; parents, teachers and guests
 * get the three tile pages with the school's name and logo.
 */
public class DashBoardActivity extends FragmentActivity {
	ViewPager pager;
	TextView schoolname;
	ImageView schlogo;
	NetworkCommunications net;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = Singleton.getmPrefs();
		if (!prefs.getBoolean("islogin", false)) {
			startActivity(new Intent(this, LandingPageActivity.class));
			finish();
			return;
		}
		String role = prefs.getString("selectedRole", "").toLowerCase();
		if (role.equals("admin") || role.equals("student")) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("show_url", prefs.getString(role + "_webview_url", ""));
			startActivity(i);
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Dashboard");
		schoolname = (TextView) findViewById(R.id.schoolname);
		schlogo = (ImageView) findViewById(R.id.schlogo);
		pager = (ViewPager) findViewById(R.id.pager);
		schoolname.setText(prefs.getString("schoolname", ""));
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return new Fragment1();
				if (position == 1)
					return new Fragment2();
				return new Fragment3();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		net = new NetworkCommunications();
		new SchoolLogo().execute();
	}

	public class SchoolLogo extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			return net.getSchoolLogo();
		}

		@Override
		protected void onPostExecute(Bitmap logo) {
			super.onPostExecute(logo);
			if (logo != null)
				schlogo.setImageBitmap(logo);
		}
	}
}
