package com.obvaren.edukpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.obvaren.edukpro.gcm.ImagePagerFragment;

// *************************************
// Shows the images in a pager, starting at the passed image position
// *************************************

public class ActivityImagesViewPager extends FragmentActivity {

	/**
	 * Stays 0 when the intent has no extras, so the pager then opens at the first image.
	 */
	private int imagePostion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the window throws once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_images_view_pager);

		Intent newIntent = getIntent();
		Bundle bundle = newIntent.getExtras();

		if (bundle != null) {
			imagePostion = bundle.getInt("imagePosition");
		}

		// load the FRAGMENT to the container
		ImagePagerFragment fr = new ImagePagerFragment();
		FragmentTransaction transaction;

		//send the postion details to Fragment
		Bundle args = new Bundle();
		// Forwards the position under the same "imagePosition" key the caller used.
		args.putInt("imagePosition", imagePostion);
		fr.setArguments(args);

		transaction = getSupportFragmentManager().beginTransaction();
		// The pager fragment is added into R.id.container under the tag "TAG".
		transaction.add(R.id.container, fr, "TAG");
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_images_view_pager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
