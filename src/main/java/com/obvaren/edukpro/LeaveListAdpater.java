/*
 * Binds LeaveListObject rows to list_item_leave views. Each row shows a date line, the status with
 * its first letter capitalised and colored by keyword, and the leave note. getItem always returns
 * null and getItemId always returns 0, so only the position identifies a row.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LeaveListAdpater extends BaseAdapter{
	Context mcon;
	LayoutInflater minflator;
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter reads the
	 * same list object the caller holds.
	 */
	ArrayList<LeaveListObject> mlist = new ArrayList<LeaveListObject>();

	public LeaveListAdpater(Context con,ArrayList<LeaveListObject> list) {
		super();
		mcon=con;
		minflator=(LayoutInflater) mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlist = list;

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

		View v = convertView;

		// A recycled convertView is reused; a new row view is inflated only when none is passed
		// in.
		if(v == null){
			LayoutInflater vi = (LayoutInflater)mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_leave, null);
		}

		TextView t_days = (TextView) v.findViewById(R.id.days);
		TextView t_status = (TextView) v.findViewById(R.id.status);
		TextView t_note = (TextView) v.findViewById(R.id.note);

		LeaveListObject leave_request = mlist.get(position);
		String days = "";
		
		// Dates are epoch-second strings parsed with Long.parseLong, and non-numeric text throws;
		// "half_day" shows the start date only, while any other value shows a range, e.g. start
		// "0", end "86400", days "2" gives "01/01/1970 to 02/01/1970 (2d)" in UTC.
		if(leave_request.full_half_day.equals("half_day")){
			days = days + convertDate(Long.parseLong(leave_request.start_date)) + "  (Half Day)";
		}else{
			days = days + convertDate(Long.parseLong(leave_request.start_date)) + " to " + convertDate(Long.parseLong(leave_request.end_date)) + " (" + leave_request.days + "d)";
		}
		
		String status = leave_request.status.toLowerCase();
		// Lowercases the status and capitalises its first character, e.g. "APPROVED" becomes
		// "Approved"; an empty status throws at charAt(0).
		status = Character.toString(status.charAt(0)).toUpperCase() + status.substring(1);

		t_days.setText(days);
		t_status.setText(status);
		t_note.setText(leave_request.leave_note);
		
		// Checked in order: approve, then reject, then pending; a status matching none leaves the
		// text color unchanged.
		if(status.toLowerCase().contains("approve")){
			t_status.setTextColor(Color.rgb(1, 169, 58));
		}else if(status.toLowerCase().contains("reject")){
			t_status.setTextColor(Color.RED);
		}else if(status.toLowerCase().contains("pending")){
			t_status.setTextColor(Color.GRAY);
		}
	
		return v;
	}

	public String convertDate(long pdate){
		 
		 // Seconds are converted to milliseconds; unlike LeaveListActivity, the day comes first
		 // here.
		 long d=pdate*1000;
	     String date=new SimpleDateFormat("dd/MM/yyyy").format(new Date(d));
	      
	     return date;
	    }

}
