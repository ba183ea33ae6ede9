/*
 * Builds the second dashboard page with six service tiles. When a menu list is stored, it shows
 * only the tiles whose ids are 7 to 12, packed two per row into three row containers in list
 * order. Unlike the first page, it reads no role and starts no network task. Each tile click opens
 * its service screen, and the EduSen tile also passes a fixed URL extra.
 */
package com.obvaren.edukpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Fragment2 extends Fragment implements View.OnClickListener {
	LinearLayout lledusen, llfees, llhomework, lltransport, lllibrary,
			llschoolsupport;

	LinearLayout lcontainer_one;
	LinearLayout lcontainer_two;
	LinearLayout lcontainer_three;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment2, null);
		lledusen = (LinearLayout) v.findViewById(R.id.edusen);
		lllibrary = (LinearLayout) v.findViewById(R.id.library);
		lltransport = (LinearLayout) v.findViewById(R.id.transport);
		llhomework = (LinearLayout) v.findViewById(R.id.homework);
		llfees = (LinearLayout) v.findViewById(R.id.fees);
		llschoolsupport = (LinearLayout) v.findViewById(R.id.schoolsupport);

		lcontainer_one = (LinearLayout) v
				.findViewById(R.id.lcontainer_frag2_one);
		lcontainer_two = (LinearLayout) v
				.findViewById(R.id.lcontainer_frag2_two);
		lcontainer_three = (LinearLayout) v
				.findViewById(R.id.lcontainer_frag2_three);
		// comma-separated menu ids; ids above 6 belong to this page, filled two per row
		String menus = Singleton.getmPrefs().getString("dynamic_menu", "");

		// An empty list keeps the inflated layout as it is; a non-empty one hides all six tiles
		// and empties the rows before placing the listed ones.
		if (menus != null && menus.length() > 0) {
			String[] menuIds = menus.split(",");
			lledusen.setVisibility(View.GONE);
			lllibrary.setVisibility(View.GONE);
			lltransport.setVisibility(View.GONE);
			llhomework.setVisibility(View.GONE);
			llfees.setVisibility(View.GONE);
			llschoolsupport.setVisibility(View.GONE);
			lcontainer_one.removeAllViews();
			lcontainer_two.removeAllViews();
			lcontainer_three.removeAllViews();
			int container_one_size, container_two_size, container_three_size;
			container_one_size = container_two_size = container_three_size = 0;
			for (int i = 0; i < menuIds.length; i++) {
				System.out.println(menuIds[i]);
				// Entries must be bare integers; parseInt throws on anything else, such as an
				// entry with a trailing space.
				int menuIndex = Integer.parseInt(menuIds[i]);
				if (menuIndex > 6) {
					LinearLayout tempLinearLayout = null;
					// Each matched tile is first detached from any parent that still holds it,
					// because addView throws IllegalStateException for a child that already has a
					// parent. Ids above 12 match nothing and are skipped.
					switch (menuIndex) {
					case 7:
						if (lledusen.getParent() != null)
							((ViewGroup) lledusen.getParent())
									.removeView(lledusen);
						tempLinearLayout = lledusen;
						break;
					case 8:
						if (lllibrary.getParent() != null)
							((ViewGroup) lllibrary.getParent())
									.removeView(lllibrary);
						tempLinearLayout = lllibrary;
						break;
					case 9:
						if (lltransport.getParent() != null)
							((ViewGroup) lltransport.getParent())
									.removeView(lltransport);
						tempLinearLayout = lltransport;
						break;
					case 10:
						if (llhomework.getParent() != null)
							((ViewGroup) llhomework.getParent())
									.removeView(llhomework);
						tempLinearLayout = llhomework;
						break;
					case 11:
						if (llfees.getParent() != null)
							((ViewGroup) llfees.getParent()).removeView(llfees);
						tempLinearLayout = llfees;
						break;
					case 12:
						if (llschoolsupport.getParent() != null)
							((ViewGroup) llschoolsupport.getParent())
									.removeView(llschoolsupport);
						tempLinearLayout = llschoolsupport;
						break;

					}
					if (tempLinearLayout != null) {
						// Rows take two tiles each, in order; for example, the list "3,10,7,12,8"
						// ignores 3, puts homework and EduSen in row one, and puts school support
						// and library in row two.
						if (container_one_size < 2) {
							lcontainer_one.addView(tempLinearLayout);
							container_one_size++;
						} else if (container_two_size < 2) {
							lcontainer_two.addView(tempLinearLayout);
							container_two_size++;
						} else if (container_three_size < 2) {
							lcontainer_three.addView(tempLinearLayout);
							container_three_size++;
						}
						// Visibility must be restored here because every tile was set to GONE
						// above.
						tempLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Listeners are set after placement; detaching and re-adding a tile does not drop them,
		// since they belong to the view itself.
		lledusen.setOnClickListener(this);
		lllibrary.setOnClickListener(this);
		lltransport.setOnClickListener(this);
		llhomework.setOnClickListener(this);
		llfees.setOnClickListener(this);
		llschoolsupport.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the EduSen tile passes its address to EduSenActivity as the "URL"
		// extra.
		switch (v.getId()) {
		case R.id.edusen:
			Intent edusenIntent = new Intent(getActivity(),
					EduSenActivity.class);
			edusenIntent.putExtra("URL", "http://edusen.school-portal.example");
			startActivity(edusenIntent);

			break;

		case R.id.transport:
			Intent transportIntent = new Intent(getActivity(),
					TransportActivity.class);
			startActivity(transportIntent);
			break;
		case R.id.library:
			Intent libraryIntent = new Intent(getActivity(),
					LibraryListActivity.class);
			startActivity(libraryIntent);
			break;
		case R.id.homework:

			Intent homeworkIntent = new Intent(getActivity(),
					HomeworkActivity.class);
			startActivity(homeworkIntent);
			break;
		case R.id.fees:

			Intent feesIntent = new Intent(getActivity(),
					InvoiceListActivity.class);
			startActivity(feesIntent);
			break;
		case R.id.schoolsupport:

			Intent schoolSupportIntent = new Intent(getActivity(),
					SchoolSupportActivity.class);
			startActivity(schoolSupportIntent);
			break;
		}
	}
}
