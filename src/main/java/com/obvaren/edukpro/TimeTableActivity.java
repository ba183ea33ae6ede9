package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the class timetable with one group a day, in the order the days come, and the day's
 * lectures under it.
 */
public class TimeTableActivity extends Activity {
	ExpandableListView lv;
	ProgressDialog pd;
	NetworkCommunications net;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_table_list);
		lv = (ExpandableListView) findViewById(R.id.expandableListView);
		net = new NetworkCommunications();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003F87")));
		getActionBar().setTitle("Time Table");
		ConnectionDetector con = new ConnectionDetector(this);
		if (con.isConnectingToInternet()) {
			new GetTimeTable().execute();
		} else {
			Toast.makeText(this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
		}
	}

	public class GetTimeTable extends AsyncTask<Void, Void, ArrayList<TimeTableListObject>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(TimeTableActivity.this);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected ArrayList<TimeTableListObject> doInBackground(Void... params) {
			return net.getTimeTable();
		}

		@Override
		protected void onPostExecute(ArrayList<TimeTableListObject> result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			if (result.size() == 0) {
				Toast.makeText(TimeTableActivity.this, "No Timetable Available", Toast.LENGTH_SHORT).show();
			} else {
				LinkedHashMap<String, ArrayList<TimeTableListObject>> days = new LinkedHashMap<String, ArrayList<TimeTableListObject>>();
				for (TimeTableListObject lecture : result) {
					if (!days.containsKey(lecture.day))
						days.put(lecture.day, new ArrayList<TimeTableListObject>());
					days.get(lecture.day).add(lecture);
				}
				lv.setAdapter(new TimeTableAdapter(TimeTableActivity.this, days));
			}
		}
	}

	public class TimeTableAdapter extends BaseExpandableListAdapter {
		LayoutInflater minflator;
		ArrayList<String> days;
		LinkedHashMap<String, ArrayList<TimeTableListObject>> lectures;

		public TimeTableAdapter(Context con, LinkedHashMap<String, ArrayList<TimeTableListObject>> lectures) {
			minflator = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lectures = lectures;
			this.days = new ArrayList<String>(lectures.keySet());
		}

		@Override
		public int getGroupCount() {
			return days.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return lectures.get(days.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return days.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return lectures.get(days.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = minflator.inflate(R.layout.time_table_group_row, null);
			((TextView) convertView.findViewById(R.id.lecture_day)).setText(days.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = minflator.inflate(R.layout.time_table_child_row, null);
			TimeTableListObject lecture = (TimeTableListObject) getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.lecture_name)).setText(lecture.lecture);
			((TextView) convertView.findViewById(R.id.start_time)).setText(lecture.starttime);
			((TextView) convertView.findViewById(R.id.end_time)).setText(lecture.endtime);
			((TextView) convertView.findViewById(R.id.teacher_name)).setText(lecture.teacher_name);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
