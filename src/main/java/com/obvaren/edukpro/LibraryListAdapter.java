package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists books by name and author.
 */
public class LibraryListAdapter extends BaseAdapter {
	Context mcon;
	LayoutInflater minflator;
	ArrayList<LibraryListObject> mlist = new ArrayList<LibraryListObject>();

	public LibraryListAdapter(ArrayList<LibraryListObject> mlist, Context con) {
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
			v = minflator.inflate(R.layout.gallery_list_item, null);
		}
		((TextView) v.findViewById(R.id.name)).setText(mlist.get(position).name);
		((TextView) v.findViewById(R.id.desc)).setText(mlist.get(position).author);
		return v;
	}
}
