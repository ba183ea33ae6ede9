/*
 * Builds the third dashboard page of web-content tiles and chooses a teacher layout or the default
 * one by the stored role. Every tile opens WebViewActivity with a "show_url" address and a "title"
 * extra. Teachers get a knowledge tile and others get an EduHub tile, while four tiles are shared
 * by both layouts.
 */
package com.obvaren.edukpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Fragment3 extends Fragment implements View.OnClickListener {
	LinearLayout llparenting, llbehavioural, lllocator, llcareer, llalert,
			llknowledge, llEduHub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment3, null);
		SharedPreferences settings = Singleton.getmPrefs();
		String selectedRole = settings.getString("selectedRole", "");
		// The default layout is inflated first and replaced for teachers, so the shared ids below
		// are looked up in whichever layout is returned and must exist in both.
		if (selectedRole.toLowerCase().equals("teacher")) {
			v = inflater.inflate(R.layout.fragment3_teacher, null);
			llknowledge = (LinearLayout) v.findViewById(R.id.knowledge);
			llknowledge.setOnClickListener(this);
		} else {
			llEduHub = (LinearLayout) v.findViewById(R.id.eduhub);
			llEduHub.setOnClickListener(this);

		}

		llparenting = (LinearLayout) v.findViewById(R.id.parenting);
		llbehavioural = (LinearLayout) v.findViewById(R.id.behavioural);
		lllocator = (LinearLayout) v.findViewById(R.id.locator);
		llcareer = (LinearLayout) v.findViewById(R.id.career);

		llparenting.setOnClickListener(this);
		llbehavioural.setOnClickListener(this);
		lllocator.setOnClickListener(this);
		llcareer.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Only tiles given a listener in onCreateView can trigger this, so knowledge is reached
		// only with the teacher layout and eduhub only with the default one.
		switch (v.getId()) {
		case R.id.parenting:
			Intent parentingIntent = new Intent(getActivity(),
					WebViewActivity.class);
			parentingIntent.putExtra("show_url",
					"4parents.mobi/effective_parenting.php");
			parentingIntent.putExtra("title", "Parenting");
			startActivity(parentingIntent);

			break;

		case R.id.behavioural:
			Intent behaviouralIntent = new Intent(getActivity(),
					WebViewActivity.class);
			behaviouralIntent.putExtra("show_url",
					"4parents.mobi/behavioral.php");
			behaviouralIntent.putExtra("title", "Behavioural Issue");
			startActivity(behaviouralIntent);
			break;
		case R.id.locator:
			Intent locatorIntent = new Intent(getActivity(),
					WebViewActivity.class);
			locatorIntent.putExtra("show_url", "4parents.mobi/locator.php");
			locatorIntent.putExtra("title", "Locator");
			startActivity(locatorIntent);
			break;
		case R.id.eduhub:
			Intent eduHubIntent = new Intent(getActivity(),
					WebViewActivity.class);
			eduHubIntent.putExtra("show_url", "eduhub.school-portal.example");
			eduHubIntent.putExtra("title", "Edu Hub");
			startActivity(eduHubIntent);
			break;

		case R.id.career:
			Intent careerIntent = new Intent(getActivity(),
					WebViewActivity.class);
			careerIntent.putExtra("show_url", "4parents.mobi/career.php");
			// The title contains a newline, so the receiving screen gets a two-line title string.
			careerIntent.putExtra("title", "Pearson\nCareer Counselling");
			startActivity(careerIntent);
			break;
		case R.id.knowledge:
			Intent knowledgeIntent = new Intent(getActivity(),
					WebViewActivity.class);
			knowledgeIntent.putExtra("show_url",
					"4parents.mobi/teacherdashboard.php");
			knowledgeIntent.putExtra("title", "Knowledge Corner");
			startActivity(knowledgeIntent);
			break;
		}

	}

}
