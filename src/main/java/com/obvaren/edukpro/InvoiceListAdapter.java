/*
 * Turns a list of InvoiceListObject into invoice rows with title, description, amount, status and
 * due date. Each row finds its views once, through a Holder kept in the row's tag. A Pay Now
 * button appears only for unpaid invoices, and only when the online_payment preference allows it.
 * Tapping that button opens WebViewActivity on the invoice's page, built from the school code and
 * the invoice id.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InvoiceListAdapter extends BaseAdapter {
	Context mcon;
	LayoutInflater minflator;
	DatabaseHandler dbHandler;
	/**
	 * Holds only the holder of the row bound most recently; each row keeps its own holder in its
	 * tag.
	 */
	Holder holder;

	ArrayList<InvoiceListObject> mlist = new ArrayList<InvoiceListObject>();

	public InvoiceListAdapter(Context con,
			ArrayList<InvoiceListObject> alphabet_list) {
		mcon = con;
		minflator = (LayoutInflater) mcon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlist = alphabet_list;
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

	/**
	 * Looks up each child view on first use and caches it, so a recycled row skips findViewById.
	 */
	public class Holder {
		private TextView title, indescp, amount, status, duedate;
		private View row;
		private Button payNow;

		public Holder(View v) {

			row = v;
		}

		public TextView gettitle() {
			if (title == null) {
				title = (TextView) row.findViewById(R.id.title);

			}
			return title;
		}

		public TextView getdescp() {
			if (indescp == null) {
				indescp = (TextView) row.findViewById(R.id.indescp);

			}
			return indescp;
		}

		public Button getPayNow() {
			if (payNow == null) {
				payNow = (Button) row.findViewById(R.id.payNow);

			}
			return payNow;
		}

		public TextView getamt() {
			if (amount == null) {
				amount = (TextView) row.findViewById(R.id.amount);

			}
			return amount;
		}

		public TextView getstatus() {
			if (status == null) {
				status = (TextView) row.findViewById(R.id.status);

			}
			return status;
		}

		public TextView getddate() {
			if (duedate == null) {
				duedate = (TextView) row.findViewById(R.id.duedate);

			}
			return duedate;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = minflator.inflate(R.layout.invoice_list_item, null);
			// The holder goes into the tag so that a recycled row finds it again in the else
			// branch.
			holder = new Holder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.gettitle().setText(mlist.get(position).title);
		holder.getdescp().setText(mlist.get(position).description);
		holder.getamt().setText(mlist.get(position).amount);
		holder.getstatus().setText(mlist.get(position).status);
		Boolean payment=false;

		// Online payment is enabled unless the preference is empty or "False"
		if (!Singleton.getInstance().getmPrefs()
				.getString("online_payment", "").equals(""))
			if (!Singleton.getInstance().getmPrefs()
					.getString("online_payment", "").equals("False"))
				payment=true;

		// The status must be exactly "unpaid": with online_payment "True", status "unpaid" shows
		// the button, while "Unpaid", or online_payment "False", hides it.
		if (mlist.get(position).status.equals("unpaid")&&payment) {
			System.out.println("Fees & Dues: unpaid");
			holder.getPayNow().setVisibility(View.VISIBLE);
			// position is final, so this listener opens the invoice of the row it was set on;
			// binding a recycled row replaces the listener.
			holder.getPayNow().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String schoolcode = Singleton.getInstance().getmPrefs()
							.getString("schoolcode", "");
					// Built from the schoolcode preference, which is empty if unset, and this
					// row's invoice_id.
					String url = "fees-portal.example/feepal/invoice_details.php?schoolcode="
							+ schoolcode
							+ "&invoice_id="
							+ mlist.get(position).invoice_id;
					
					Intent i = new Intent(mcon, WebViewActivity.class);
					
					Singleton.getInstance();
					String admin_webview_url = Singleton.getInstance().getmPrefs()
							.getString("admin_webview_url", "");
					
					i.putExtra("show_url", url);
					i.putExtra("isInvoice", true);
					i.putExtra("title", "Invoice Details");
					mcon.startActivity(i);
				}
			});

		}
		else
		{
			System.out.println("Fees & Dues: paid");
			// GONE is set here too because a recycled row may still show the button from an
			// earlier unpaid invoice.
			holder.getPayNow().setVisibility(View.GONE);
		}
		
		holder.getddate().setText(mlist.get(position).duedate);

		return convertView;
	}

	/**
	 * Treats pdate as seconds since the epoch and multiplies by 1000 for Date, so 86400 formats as
	 * the day after the epoch, month first, in the default time zone.
	 */
	public String convertDate(long pdate) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date(pdate * 1000);
		String date_string = formatter.format(date);
		return date_string;
	}

}
