/*
 * Adapts a list of EventListObject entries to a ListView, one notice_list_item row per entry,
 * showing only event_name in the heading TextView. Rows are recycled: a Holder stored in each
 * row's tag finds the heading view lazily and keeps it for reuse.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so the adapter shares that list rather
	 * than copying it.
	 */
	ArrayList<EventListObject> mlist = new ArrayList<EventListObject>();
	LayoutInflater minflator;
	Context mcon;

	public EventListAdapter(Context con, ArrayList<EventListObject> mlist) {
		mcon=con;
		minflator = (LayoutInflater) mcon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class Holder {
		private TextView heading,noticeid;
		private View row;

		public Holder(View row) {
			this.row = row;
		}

		/**
		 * Looks up the view on first use only and returns the cached reference afterwards.
		 */
		public TextView getheading() {
			if (heading == null) {
				heading = (TextView) row.findViewById(R.id.heading);
			}
			return heading;
		}
		
	}

	Holder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and given a new Holder only when no recycled view is passed in;
		// otherwise the Holder comes from the tag.
		if (convertView == null) {
			convertView = minflator.inflate(R.layout.notice_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.getheading().setText(mlist.get(position).event_name);
		
		return convertView;
	}

}
