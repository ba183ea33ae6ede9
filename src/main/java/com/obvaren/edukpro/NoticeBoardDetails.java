package com.obvaren.edukpro;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows one notice of Singleton's notice list, chosen by the "listid" position.
 */
public class NoticeBoardDetails extends Activity {
	TextView heading, msgdetails, timestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Notice Details");
		heading = (TextView) findViewById(R.id.dheading);
		msgdetails = (TextView) findViewById(R.id.dmsgdetails);
		timestamp = (TextView) findViewById(R.id.dtimestamp);
		int id = getIntent().getIntExtra("listid", -1);
		if (id != -1 && Singleton.getMnoticeliost() != null && Singleton.getMnoticeliost().size() > id) {
			NoticeBoardObject notice = Singleton.getMnoticeliost().get(id);
			heading.setText(notice.heading);
			msgdetails.setText(Html.fromHtml(notice.msgdetails));
			timestamp.setText(notice.timestamp);
		}
	}
}
