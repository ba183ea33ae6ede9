/*
 * Binds a list of HomeworkObject to rows of the list_item_homework layout, showing heading,
 * details and date, with the date in gray. Rows are recycled through convertView, and getItem
 * hands back the stored object so HomeworkActivity can build its detail Intent from it.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HomeworkAdpater extends BaseAdapter{
	
	Context mcon;
	LayoutInflater minflator;
	ArrayList<HomeworkObject> mlist=new ArrayList<HomeworkObject>();
	
	public HomeworkAdpater(Context con,ArrayList<HomeworkObject> mlist) 
	{
		mcon=con;
		minflator=(LayoutInflater)mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist=mlist;
	}
	
	@Override
	public int getCount() 
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the list element itself; callers cast it to HomeworkObject.
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
	     // Only a missing row is inflated. The texts below are always set again, so a reused row
	     // shows this position's data.
	     if (v == null) 
	     {
	     LayoutInflater vi = (LayoutInflater)mcon.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	     v = vi.inflate(R.layout.list_item_homework, null);
	     }
	     TextView t_heading = (TextView) v.findViewById(R.id.heading);
	     TextView t_details = (TextView) v.findViewById(R.id.details);
	     TextView t_date = (TextView) v.findViewById(R.id.date);
	     
	     HomeworkObject homework = mlist.get(position);
	     
	     t_heading.setText(homework.heading);
	     t_details.setText(homework.details);
	     t_date.setText(homework.date);
	     t_date.setTextColor(Color.GRAY);
		
		return v;
	}
}
