/*
 * Binds Singleton's alert list to rows inflated from notice_list_item, showing each alert's
 * heading. A row's background shows whether its alert has been seen. Holder is stored as the row's
 * tag so recycled rows reuse the views it has already looked up. getItem and getItemId return
 * placeholders, so callers use the row position instead.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

//=======================ADAPTER CLASS FOR ALERT LISTING
public class AlertListAdpater extends BaseAdapter {

	Context mcon;
	Holder holder;
	ArrayList<AlertListObject> mlist = new ArrayList<AlertListObject>();
	LayoutInflater minflator;

	public AlertListAdpater(Context con, ArrayList<AlertListObject> mlist) {
		this.mcon = con;
		minflator = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list reference is kept, not copied, so changes to that list show up on the
		// next getView.
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A null convertView means no recycled row is available, so a new row and Holder are made.
		if (row == null) {
			row = minflator.inflate(R.layout.notice_list_item, null);
			holder = new Holder(row);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}

		// An isseen of exactly "1" (case ignored) gives the ListCell colour; any other value gives
		// isseencolor, and a null value would throw.
		if (mlist.get(position).isseen.equalsIgnoreCase("1"))
			holder.getlayout().setBackgroundColor(
					mcon.getResources().getColor(R.color.ListCell));
		else
			holder.getlayout().setBackgroundColor(
					mcon.getResources().getColor(R.color.isseencolor));
		holder.getheading().setText(mlist.get(position).heading);

		return row;
	}

	/**
	 * Looks up each child view on first use and caches it for later binds of the same row.
	 */
	public class Holder {
		private TextView heading;
		private TextView noticeid;
		private View row;
		private LinearLayout alertlayout;

		public Holder(View row) {
			this.row = row;
		}

		public TextView getheading() {
			if (heading == null)
				heading = (TextView) row.findViewById(R.id.heading);
			return heading;
		}

		public LinearLayout getlayout() {
			if (alertlayout == null)
				alertlayout = (LinearLayout) row.findViewById(R.id.alertlayout);
			return alertlayout;
		}
	}
}
