package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists dormitories with their number of rooms and description.
 */
public class BoardingListAdapter extends BaseAdapter {
	Context mcon;
	LayoutInflater minflator;
	ArrayList<BoardingListObject> mlist = new ArrayList<BoardingListObject>();

	public BoardingListAdapter(Context con, ArrayList<BoardingListObject> mlist) {
		mcon = con;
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
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = minflator.inflate(R.layout.boarding_list_item, null);
		}
		BoardingListObject dormitory = mlist.get(position);
		((TextView) v.findViewById(R.id.name)).setText(dormitory.name);
		((TextView) v.findViewById(R.id.noofrom)).setText("Rooms: " + dormitory.number_of_room);
		((TextView) v.findViewById(R.id.description)).setText(dormitory.description);
		return v;
	}
}
