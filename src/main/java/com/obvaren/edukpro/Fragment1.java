/*
 * Builds the first dashboard page of tiles and picks a teacher or non-teacher layout from the
 * stored role. When a menu list is stored, it shows only the tiles that list names, packed two per
 * row into three row containers. Each tile click opens its matching screen through onClick. For
 * non-teachers a background task fetches dashboard counts from NetworkCommunications and writes
 * them into the alert and event badges, both when the view is created and again on every resume.
 * That task reads the net field, so onCreateView must assign it before any task starts.
 */
package com.obvaren.edukpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Fragment1 extends Fragment implements View.OnClickListener {
	LinearLayout lledusen, llfees, llhomework, lltransport, lllibrary,
			llleave, llresult, llnoticeb, llevents, lltimetbale, llgallery,
			llschoolsupport;
	TextView alert_counts, notice_counts, event_counts;
	private static final String TAG = "Fragment1";
	LinearLayout lcontainer_one;
	LinearLayout lcontainer_two;
	LinearLayout lcontainer_three;
	NetworkCommunications net;
	ProgressDialog pd;
	LinearLayout llalert;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SharedPreferences settings = Singleton.getmPrefs();
		// The role is compared case-insensitively with "teacher"; an absent role reads as empty
		// and gets the non-teacher layout.
		String selectedRole = settings.getString("selectedRole", "");
		View v = inflater.inflate(R.layout.fragment1, null);
		llresult = (LinearLayout) v.findViewById(R.id.result);
		llresult.setOnClickListener(this);
		// For teachers the returned view becomes the teacher layout, so that layout must contain
		// every id looked up below, or findViewById returns null and the calls on it throw.
		if (selectedRole.toLowerCase().equals("teacher")) {

			v = inflater.inflate(R.layout.frag_teacher_edualert, null);
			llleave = (LinearLayout) v.findViewById(R.id.leave);
			llleave.setOnClickListener(this);

		}
		llnoticeb = (LinearLayout) v.findViewById(R.id.noticeb);
		llevents = (LinearLayout) v.findViewById(R.id.events);
		lltimetbale = (LinearLayout) v.findViewById(R.id.timetable);
		llgallery = (LinearLayout) v.findViewById(R.id.gallery);
		llalert = (LinearLayout) v.findViewById(R.id.llalert);

		lcontainer_one = (LinearLayout) v.findViewById(R.id.lcontainer_one);
		lcontainer_two = (LinearLayout) v.findViewById(R.id.lcontainer_two);
		lcontainer_three = (LinearLayout) v
				.findViewById(R.id.lcontainer_three);

		// comma-separated menu ids; ids below 7 belong to this page, filled two per row
		String menus = Singleton.getmPrefs().getString("dynamic_menu", "");
		Log.i(TAG, "menus: " + menus);
		// With no stored list, the layout keeps the arrangement and visibility it was inflated
		// with. Otherwise every tile is hidden and the rows are emptied first, so only listed ids
		// reappear.
		if (menus != null && menus.length() > 0) {
			String[] menuIds = menus.split(",");
			llresult.setVisibility(View.GONE);
			llnoticeb.setVisibility(View.GONE);
			llevents.setVisibility(View.GONE);
			lltimetbale.setVisibility(View.GONE);
			llgallery.setVisibility(View.GONE);
			llalert.setVisibility(View.GONE);

			// removeAllViews detaches the tiles from the rows, which lets addView take them again
			// below without their having a second parent.
			lcontainer_one.removeAllViews();
			lcontainer_two.removeAllViews();
			lcontainer_three.removeAllViews();

			int container_one_size, container_two_size, container_three_size;
			container_one_size = container_two_size = container_three_size = 0;
			for (int i = 0; i < menuIds.length; i++) {
				System.out.println(menuIds[i]);
				// Each entry must be a bare integer; a blank entry or a spaced one such as " 3"
				// makes parseInt throw, and the view is not created.
				int menuIndex = Integer.parseInt(menuIds[i]);
				if (menuIndex < 7) {
					LinearLayout tempLinearLayout = null;
					// Ids 1 to 6 map to alert, notice, result, gallery, events and timetable; any
					// other value below 7, such as 0, leaves the tile null and it is skipped.
					switch (menuIndex) {
					case 3:
						tempLinearLayout = llresult;
						break;
					case 2:
						tempLinearLayout = llnoticeb;
						break;
					case 5:
						tempLinearLayout = llevents;
						break;
					case 6:
						tempLinearLayout = lltimetbale;
						break;
					case 4:
						tempLinearLayout = llgallery;
						break;
					case 1:
						tempLinearLayout = llalert;
						break;

					}
					if (tempLinearLayout != null) {
						// Rows fill in order, two tiles each, so at most six tiles are placed; for
						// example, the list "2,9,1,6" skips 9, puts notice and alert in row one
						// and puts timetable in row two.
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
						tempLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Listeners are attached after the reordering, whichever layout and arrangement was
		// chosen; the leave tile already got its listener in the teacher branch.
		llnoticeb.setOnClickListener(this);
		llevents.setOnClickListener(this);
		lltimetbale.setOnClickListener(this);
		llgallery.setOnClickListener(this);
		llalert.setOnClickListener(this);
		alert_counts = (TextView) v.findViewById(R.id.alert_counts);
		notice_counts = (TextView) v.findViewById(R.id.notice_counts);
		event_counts = (TextView) v.findViewById(R.id.event_counts);

		net = new NetworkCommunications();

		// Counts are fetched only for non-teachers, so with the teacher layout the badges are
		// never filled here.
		if (!selectedRole.toLowerCase().equals("teacher")) {
			new getDashBoardCount().execute();
		}
		return v;
	}

	@Override
	public void onResume() {
		// Runs each time the page returns to the front, so the badge counts are fetched again
		// after the user leaves an opened screen and comes back.
		super.onResume();
		SharedPreferences settings = Singleton.getmPrefs();
		String selectedRole = settings.getString("selectedRole", "");
		if (!selectedRole.toLowerCase().equals("teacher")) {
			new getDashBoardCount().execute();
		}
	}

	@Override
	public void onClick(View v) {

		// Notice and events both open the same notice screen and differ only in the boolean
		// "isnotice" extra, true for notices and false for events.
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
		case R.id.llalert:
			Intent alertIntent = new Intent(getActivity(),
					AlertListActivity.class);
			startActivity(alertIntent);
			break;
		case R.id.noticeb:

			Intent noticeIntent = new Intent(getActivity(),
					NoticeBoardActivity.class);
			noticeIntent.putExtra("isnotice", true);
			startActivity(noticeIntent);
			break;
		case R.id.leave:

			Intent leaveIntent = new Intent(getActivity(),
					LeaveListActivity.class);
			startActivity(leaveIntent);
			break;
		case R.id.gallery:

			Intent galleryIntent = new Intent(getActivity(),
					GalleryListActivity.class);
			startActivity(galleryIntent);
			break;
		case R.id.events:

			Intent eventsisnoticeIntent = new Intent(getActivity(),
					NoticeBoardActivity.class);
			eventsisnoticeIntent.putExtra("isnotice", false);
			startActivity(eventsisnoticeIntent);
			break;
		case R.id.timetable:

			Intent timetableintent = new Intent(getActivity(),
					TimeTableActivity.class);
			startActivity(timetableintent);
			break;
		case R.id.result:

			Intent resultIntent = new Intent(getActivity(),
					ResultListActivity.class);
			startActivity(resultIntent);

			break;

		default:
			break;
		}
	}

	/**
	 * Calls net.getDashBoardCount off the main thread, then applies the result to the badge
	 * TextViews on the main thread.
	 */
	public class getDashBoardCount extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {

				// Expects a "Dashboard_count" object holding "alert_count" and "event_count"
				// values readable by getString. A null result or a missing key throws and is
				// caught below, leaving the badges as they were.
				JSONObject object = jsonObject
						.getJSONObject("Dashboard_count");
				String alert_counts_str = object.getString("alert_count");
				String event_counts_str = object.getString("event_count");

				// The alert badge, like the event badge, is hidden again when the count is "0".
				if (!alert_counts_str.equals("0")) {
					alert_counts.setVisibility(View.VISIBLE);

					// A one-digit count gets a leading space, so "5" shows as " 5", while "12" is
					// shown unchanged.
					if (alert_counts_str.length() == 1) {
						alert_counts.setText(" " + alert_counts_str);
					} else {
						alert_counts.setText(alert_counts_str);
					}

				} else {
					alert_counts.setVisibility(View.GONE);
				}
				if (!event_counts_str.equals("0")) {
					event_counts.setVisibility(View.VISIBLE);
					if (event_counts_str.length() == 1) {
						event_counts.setText(" " + event_counts_str);
					} else {
						event_counts.setText(event_counts_str);
					}

				}

				else {
					event_counts.setVisibility(View.GONE);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			SharedPreferences settings = Singleton.getmPrefs();
			String selectedRole = settings.getString("selectedRole", "")
					.toLowerCase();
			JSONObject jsonObject = net.getDashBoardCount();
			return jsonObject;
		}
	}

}
