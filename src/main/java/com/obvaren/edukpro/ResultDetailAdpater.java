/*
 * Turns a list of ResultDetailsObject rows into result_detail_item views, one row per element.
 * getView reuses recycled views and keeps a Holder in each view's tag, so each view's TextViews
 * are looked up only once. It then copies the five string fields of the row at that position into
 * those TextViews. The constructor keeps the caller's list reference and does not copy it.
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

public class ResultDetailAdpater extends BaseAdapter {

	/**
	 * Overwritten on every getView call; it carries nothing from one row to the next.
	 */
	Holder holder;
	Context mcon;
	LayoutInflater minflator;
	ArrayList<ResultDetailsObject> mlist=new ArrayList<ResultDetailsObject>();

	public ResultDetailAdpater(Context con, ArrayList<ResultDetailsObject> mlist) {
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
		// No item object is exposed: every position gives null here and id 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means the list has no recycled row to offer, so a new one is inflated
		// and its Holder is stored as the tag for later reuse.
		if (convertView == null) {
			convertView = minflator.inflate(R.layout.result_detail_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each field is a String, so a null field shows as empty text rather than throwing.
		holder.getsubject().setText(mlist.get(position).subject );
		holder.getmarks().setText(mlist.get(position).marks);
		holder.getoutof().setText(mlist.get(position).outof);
		holder.getattendance().setText(mlist.get(position).attendance);
		holder.getcomment().setText(mlist.get(position).comment);
		return convertView;
	}

	/**
	 * Finds each TextView on first request and caches it, so later binds of the same row view skip
	 * findViewById.
	 */
	public class Holder {

		private View row;
		private TextView subject;
		private TextView marks;
		private TextView outof;
		private TextView attendance;
		private TextView comment;

		public Holder(View row) {
			this.row = row;
		}

		public TextView getsubject() {
			if (subject == null) {
				subject = (TextView) row.findViewById(R.id.subject);
			}
			return subject;
		}
		public TextView getmarks(){
			if(marks==null)
			{
				marks=(TextView)row.findViewById(R.id.marks);
			}
			return marks;
		}
		
		public TextView getoutof(){
			if(outof==null)
			{
				outof=(TextView)row.findViewById(R.id.outof);
			}
			return outof;
		}
		
		public TextView getattendance(){
			if(attendance==null)
			{
				attendance=(TextView)row.findViewById(R.id.attendance);
			}
			return attendance;
		}
		
		public TextView getcomment(){
			if(comment==null)
			{
				comment=(TextView)row.findViewById(R.id.comment);
			}
			return comment;
		}
		
	}
}
