/*
 * Fills each gallery list row with an album's name and its description, rendered as HTML. Holder
 * looks up each TextView on first use and keeps it for recycled rows.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GalleryListAdapter extends BaseAdapter{
Context mcon;
LayoutInflater minflator;
Holder holder;
ArrayList<GalleryListObject> mlist=new ArrayList<GalleryListObject>();

	public GalleryListAdapter(Context con,ArrayList<GalleryListObject> mlist)

{
		
		this.mcon=con;
		minflator=(LayoutInflater) mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist=mlist;
		
	}
	
	@Override
	public int getCount() {
		
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view==null)
        {
            view=minflator.inflate(R.layout.gallery_list_item,null);
            holder=new Holder(view);
            view.setTag(holder);
        }
        else
        {
            holder=(Holder) view.getTag();
        }
		// A full stop is appended before HTML parsing, so "<b>Sports</b> day" shows a bold
		// "Sports" followed by " day.".
		holder.getdesc().setText(Html.fromHtml(mlist.get(position).description+"."));
        holder.getname().setText(mlist.get(position).name);
		return view;
	}
	
	 public class Holder
	    {
		  private View row;
	      private TextView noticeid,heading;

	      public Holder(View row)
	      {
	          this.row = row;
	      }
	      
	      public TextView getdesc()
	      {
	          // The view is looked up only on first use and then reused, which avoids a
	          // findViewById on every bind.
	          if(noticeid == null)
	          {
	              noticeid = (TextView) row.findViewById(R.id.desc);
	          }
              return noticeid;
	      }
	      

	      public TextView getname()
	      {
	          if(heading == null)
	          {
	              heading = (TextView) row.findViewById(R.id.name);
	          }
	          return heading;
	      }


	    }

}
