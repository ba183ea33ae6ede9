/*
 * Binds ResultListObject rows to result_list_item views, showing each exam's date followed by a
 * period and its name. Recycled views carry a Holder in their tag, so the two TextViews are looked
 * up once per view. The caller's list reference is kept as given, and row positions match its
 * indexes.
 */
package com.obvaren.edukpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {

	Holder holder;
	Context mcon;
	LayoutInflater minflator;
	ArrayList<ResultListObject> mlist = new ArrayList<ResultListObject>();

	public ResultListAdapter(Context con, ArrayList<ResultListObject> mlist) {
		this.mcon = con;
		this.minflator = (LayoutInflater) mcon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so click handlers must index the backing list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = minflator.inflate(R.layout.result_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Uses string concatenation, so a null date shows as the text "null." instead of failing.
		holder.getdate().setText(mlist.get(position).date + ".");
		holder.getname().setText(mlist.get(position).name);
		return convertView;
	}

	public class Holder {

		private View row;
		private TextView noticeid;
		private TextView heading;

		public Holder(View row) {
			this.row = row;
		}

		/**
		 * Caches the R.id.date view in the field named noticeid. getname does the same for
		 * R.id.ename in heading.
		 */
		public TextView getdate() {
			if (noticeid == null) {
				noticeid = (TextView) row.findViewById(R.id.date);
			}
			return noticeid;
		}

		public TextView getname() {
			if (heading == null) {
				heading = (TextView) row.findViewById(R.id.ename);
			}
			return heading;
		}

	}
}
