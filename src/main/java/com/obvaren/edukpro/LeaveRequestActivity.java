/*
 * Collects a leave request (two dates, a type from a spinner and a note), checks it on the main
 * thread, then sends it through NetworkCommunications on a background task. Tapping or focusing
 * either date field hands that field to a CustomDatePicker. The submit handler runs the
 * empty-field and date checks. Only when none of them fails and ConnectionDetector reports a
 * connection does it start LeaveRequest. That task shows a progress dialog, reads the widgets in
 * the background, and on a "true" reply opens LeaveListActivity and finishes this screen; any
 * other reply shows a retry toast.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaveRequestActivity extends Activity {


    Context context;
    private ConnectionDetector con;
    EditText edt_leave_note;
    Spinner edt_leave_type;
    /**
     * A new dialog is created by each LeaveRequest run and dismissed in its onPostExecute.
     */
    ProgressDialog pd;
    NetworkCommunications net;
    EditText from_date,to_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        context = this;
        from_date = (EditText) findViewById(R.id.edt_from_date);
        to_date= (EditText) findViewById(R.id.edt_to_date);

        edt_leave_note= (EditText) findViewById(R.id.edt_leave_note);
        edt_leave_type = (Spinner) findViewById(R.id.edt_leave_type);

           net=new NetworkCommunications();

        con = new ConnectionDetector(this);

        // The picker is opened on both click and focus gain, so it appears whichever of the two
        // events a tap produces.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDatePicker cd2= new CustomDatePicker(context, from_date );
                cd2.setDateTimeField_to();
            }
        });

        from_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Only gaining focus opens the picker; losing it (b false) does nothing.
                if (b == true)
                {
                    CustomDatePicker cd2= new CustomDatePicker(context, from_date );
                    cd2.setDateTimeField_to();
                }
            }
        });

        to_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b == true)
                {
                    CustomDatePicker cd2= new CustomDatePicker(context, to_date );
                    cd2.setDateTimeField_to();
                }
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDatePicker cd2= new CustomDatePicker(context, to_date);
                cd2.setDateTimeField_to();
            }
        });

        Button submit_leave_request = (Button) findViewById(R.id.submit_leave_request);
        submit_leave_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Each check below can set this and none clears it, so any single failure blocks
                // the request.
                Boolean error_found=false;

                // An empty from or to field also makes the parse below throw, so in that case the
                // date checks are skipped and only this toast is shown.
                if (from_date.getText().toString().equals("")||
                        to_date.getText().toString().equals("")||
                        edt_leave_type.getSelectedItem().toString().equals("")||
                        edt_leave_note.getText().toString().equals(""))
                {
                     error_found=true; //true means error is found wrong data
                    Toast.makeText(LeaveRequestActivity.this, "Enter Proper Details",
                            Toast.LENGTH_SHORT).show();

                }
                try {
                    // Both fields are read as day/month/year; a field that does not match throws
                    // ParseException, which skips both checks below.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date startDate = formatter.parse(from_date.getText().toString());
                    Date endDate = formatter.parse(to_date.getText().toString());
                    // Same-day leave passes (compareTo returns 0); only a start after the end,
                    // such as start on the 12th and end on the 10th, sets the error.
                    if (startDate.compareTo(endDate)>0){
                        error_found=true;
                        Toast.makeText(LeaveRequestActivity.this, "End date should be greater tha Start date.", Toast.LENGTH_SHORT).show();
                    }
                    // With type "Half Day", start and end on different days set the error, while
                    // any other type passes this check; a reversed Half Day range therefore raises
                    // both toasts.
                    if(startDate.compareTo(endDate) != 0 &&
                            edt_leave_type.getSelectedItem().toString().equals("Half Day")){
                        error_found = true;
                        Toast.makeText(LeaveRequestActivity.this, "Start and End date should be same to opt for Half Day Leave", Toast.LENGTH_SHORT).show();
                    }

                }catch (ParseException e){
                    // A parse failure leaves error_found as the empty-field check set it.
                    e.printStackTrace();
                }


                if(!error_found) {
                    if (con.isConnectingToInternet()) {
                        new LeaveRequest().execute();
                    } else
                        Toast.makeText(LeaveRequestActivity.this, "Connect to internet and Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leave_request, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here, by consuming the event with no action; other
        // items go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public class LeaveRequest extends AsyncTask<Void,Void,String>
    {

        String user,pass,deviceid,schcode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in the activity's pd field so that onPostExecute can dismiss the
            // one this run showed.
            pd=new ProgressDialog(LeaveRequestActivity.this);
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pd.setMessage("Loading Please Wait...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();

        }


        @Override
        protected String doInBackground(Void... params) {
            // The widgets are read when the task runs, after the submit handler's checks have
            // passed.
            String note = edt_leave_note.getText().toString();
            String start_date = from_date.getText().toString();
            String end_date = to_date.getText().toString();
            Log.w("Params for leave request", start_date + " end_date " + end_date);

            String type = edt_leave_type.getSelectedItem().toString();

            // The returned string goes to onPostExecute unchanged; only a case-insensitive "true"
            // counts as success.
            String status =net.sendLeaveRequest(note,start_date,end_date,type);

            return status;

        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if(pd!=null)
                pd.dismiss();

            // On success, finish() removes this form from the back stack, so Back from the leave
            // list does not return to it.
            if(result.equalsIgnoreCase("true"))
            {
                Intent i=new Intent(LeaveRequestActivity.this , LeaveListActivity.class);
                startActivity(i);
                finish();
            }

            else
                Toast.makeText(LeaveRequestActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }
   @Override
    protected void onStart() {
        super.onStart();
    }

}
