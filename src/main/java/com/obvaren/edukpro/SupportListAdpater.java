package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists support questions and the school's answers. An entry of type "answer" takes the
 * right-hand row, every other entry the left-hand one.
 */
public class SupportListAdpater extends BaseAdapter {
	Context mcon;
	LayoutInflater minflator;
	ArrayList<SupportListObject> mlist = new ArrayList<SupportListObject>();

	public SupportListAdpater(Context con, ArrayList<SupportListObject> mlist) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return "answer".equals(mlist.get(position).type) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = minflator.inflate(getItemViewType(position) == 1 ? R.layout.list_item_support_right
					: R.layout.list_item_support, null);
		}
		SupportListObject support = mlist.get(position);
		((TextView) v.findViewById(R.id.question)).setText(support.question);
		((TextView) v.findViewById(R.id.date)).setText(support.date);
		((TextView) v.findViewById(R.id.created_by)).setText(support.created_by);
		return v;
	}
}
