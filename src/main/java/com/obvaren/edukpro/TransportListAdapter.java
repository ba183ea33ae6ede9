/*
 * Adapts the shared list of TransportListObject to rows that show only the route name. getView
 * reuses recycled rows through a Holder stored in the view's tag, and each Holder looks up its
 * TextView once and caches it.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TransportListAdapter extends BaseAdapter
{
/**
 * The constructor replaces this with the caller's list, so the adapter shows that same list
 * object.
 */
ArrayList<TransportListObject> mlist = new ArrayList<TransportListObject>();
Context mcon;
LayoutInflater minflator;
Holder holder;
	public TransportListAdapter(Context con ,ArrayList<TransportListObject> mlist)
	{
		this.mcon = con;
		minflator =(LayoutInflater) mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist = mlist;
	}
	@Override
	public int getCount() 
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A row is inflated only when no recycled view is offered; otherwise its Holder comes back
		// from the tag.
		if(convertView==null)
		{
			convertView = minflator.inflate(R.layout.transportlist_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder =(Holder) convertView.getTag();
			
		}
		
		

		(holder.getname()).setText(mlist.get(position).route_name);
		
		return convertView;
	}
	public class Holder
	{
		private TextView heading;
		private View row;
		public Holder(View row)
		{
			this.row = row;
		}
		public TextView getname()
		{
			// Looked up on first use only, then reused on every later bind of this row.
			if(heading ==null)
			{
				heading = (TextView) row.findViewById(R.id.route_name);
			}
			
			return heading;
		}

		
	}
}
