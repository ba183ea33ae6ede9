/*
 * Turns a list of NoticeBoardObject into rows that show only the heading. An inflated row is
 * reused through the Holder stored in its tag.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NoticeBoardAdpater extends BaseAdapter {
	Context mcon;
	LayoutInflater minflator;
	/**
	 * The constructor replaces this with the caller's list by reference, so getCount and getView
	 * see later changes to that list.
	 */
	ArrayList<NoticeBoardObject> mlist=new ArrayList<NoticeBoardObject>();
	Holder holder;

	public NoticeBoardAdpater(Context con, ArrayList<NoticeBoardObject> mlist) {
		mcon = con;
		minflator = (LayoutInflater) mcon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist=mlist;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its Holder in its tag, so only new rows are inflated.
		View v = convertView;
		if (v == null) {
			v = minflator.inflate(R.layout.notice_list_item, null);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		
		
		
		holder.getheading().setText(mlist.get(position).heading);
		return v;
	}

	public class Holder {
		private View row;
		private TextView heading;

		public Holder(View row) {
			this.row = row;
		}

		/**
		 * The view is looked up on first use and then cached for later rebinds of the same row.
		 */
		public TextView getheading() {
			if (heading == null) {
				heading = (TextView) row.findViewById(R.id.heading);
			}
			return heading;
		}

	}

}
