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
	public View getView(int arg0, View arg1, ViewGroup arg2) 
	{
		if(arg1==null)
		{
			arg1 = minflator.inflate(R.layout.transportlist_item, null);
			holder = new Holder(arg1);
			arg1.setTag(holder);
		}
		else
		{
			holder =(Holder) arg1.getTag();
			
		}
		
		

		(holder.getname()).setText(mlist.get(arg0).route_name);
		
		return arg1;
	}
	public class Holder
	{
		private TextView heading;
		private View row;
		public Holder(View arg1)
		{
			row = arg1;
		}
		public TextView getname()
		{
			if(heading ==null)
			{
				heading = (TextView) row.findViewById(R.id.route_name);
			}
			
			return heading;
		}

		
	}
}
