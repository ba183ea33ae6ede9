/*
 * Stores JSON records in local SQLite tables and reads them back as list objects, all through the
 * database returned by Singleton.getDatabase(). Each set method copies named keys from one
 * JSONObject into a ContentValues row and inserts it into one table, so calling it once per record
 * appends rows. The get methods run select queries, walk the cursor from first to last row into a
 * new object per row, and close the cursor before returning. School rows carry a stud_grno column
 * that the lookups match on, and clearDbOnLogout empties every table the set methods write. The
 * class keeps no state of its own.
 */
package com.obvaren.edukpro;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class DatabaseHandler {

    /**
     * Builds one student_details row. Profile fields come from the JSON, while username and
     * password come from the caller. A key missing from the JSON is stored as an empty string,
     * because optString returns "" instead of null or throwing.
     */
    public void setStudentDetails(JSONObject jobj, String username, String password){

        ContentValues values = new ContentValues();

        values.put("student_id", jobj.optString("student_id"));
        values.put("name",jobj.optString("name"));
        values.put("birthday",jobj.optString("birthday"));
        values.put("sex",jobj.optString("sex"));
        values.put("address",jobj.optString("address"));
        values.put("class",jobj.optString("class"));
        values.put("rollno",jobj.optString("rollno"));
        values.put("grno",jobj.optString("grno"));
        values.put("username",username);
        values.put("password",password);
        // getInstance is called ahead of getDatabase and its result is discarded; every method
        // here repeats this pair before touching the database.
        Singleton.getInstance();
        // insert returns the new row ID, or -1 when the row is rejected, and that value is only
        // logged, so callers cannot tell success from failure.
        long returnValue = Singleton.getDatabase().insert("student_details",null,values);
        Log.i("Test","ReturnValue " +returnValue);
    }

    /**
     * Writes one school_details row with the caller's grno in stud_grno and the caller's school
     * code, the rest taken from the JSON. Lookups on stud_grno, such as getSchoolCode, find this
     * row only when they pass that same grno value.
     */
    public void setSchoolDetails(JSONObject jobj1, String grno,String schoolcode){
        ContentValues values1=new ContentValues();
        values1.put("stud_grno", grno);
        values1.put("schoolname", jobj1.optString("schoolname"));
        values1.put("address", jobj1.optString("address"));
        values1.put("email", jobj1.optString("email"));
        values1.put("schoolcode",schoolcode);
        values1.put("facebook_link", jobj1.optString("facebook_link"));
        values1.put("twitter_link", jobj1.optString("twitter_link"));
        values1.put("base_path", jobj1.optString("base_path"));
        values1.put("about_school", jobj1.optString("about_school"));
        values1.put("googleplus_link",jobj1.optString("googleplus_link"));
        Singleton.getInstance();
        // The insert result is ignored, so a rejected row goes unnoticed.
        Singleton.getDatabase().insert("school_details", null, values1);
    }

    /**
     * Returns one StudentListObject per student_details row, in cursor order, with school fields
     * filled by a second query per student. An empty table gives an empty list, never null.
     */
    public ArrayList<StudentListObject> getStudentList(){
        ArrayList<StudentListObject> mstudlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from student_details",null);
        // moveToFirst is false on an empty result, which skips the do-while entirely; without the
        // check the body would read from a cursor with no current row.
        if(cursor.moveToFirst()){
            do{
                StudentListObject stdlist = new StudentListObject();
                stdlist.student_id = cursor.getString(cursor.getColumnIndex("student_id"));
                stdlist.name = cursor.getString(cursor.getColumnIndex("name"));
                stdlist.stud_class = cursor.getString(cursor.getColumnIndex("class"));
                stdlist.userName = cursor.getString(cursor.getColumnIndex("username"));
                stdlist.passWord = cursor.getString(cursor.getColumnIndex("password"));

                // For each student a nested query binds that row's student_id as stud_grno. Only
                // the first matching school row is used, and with no match the school fields keep
                // whatever a new StudentListObject starts with.
                Cursor cursor1 = Singleton.getDatabase().rawQuery("select * from school_details where stud_grno=?", new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("student_id")))});
                if(cursor1.moveToFirst()){
                    stdlist.school_logo = cursor1.getString(cursor1.getColumnIndex("logo"));
                    stdlist.school_code = cursor1.getString(cursor1.getColumnIndex("schoolcode"));
                    stdlist.school_name = cursor1.getString(cursor1.getColumnIndex("schoolname"));
                    stdlist.facebook = cursor1.getString(cursor1.getColumnIndex("facebook_link"));
                    stdlist.twitter = cursor1.getString(cursor1.getColumnIndex("twitter_link"));
                    stdlist.home = cursor1.getString(cursor1.getColumnIndex("home"));
                    stdlist.gplus = cursor1.getString(cursor1.getColumnIndex("googleplus_link"));
                    stdlist.about_school = cursor1.getString(cursor1.getColumnIndex("about_school"));
                }
                // The inner cursor is closed on every pass, so open cursors do not pile up, one
                // per student.
                cursor1.close();
                mstudlist.add(stdlist);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mstudlist;
    }

    /**
     * Stores one support entry. The JSON key created_date lands in the date column, which
     * getSupportList later reads back into its date field.
     */
    public void setSchoolSupport(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1=new ContentValues();
        values1.put("support_id",jobj.optString("support_id"));
        values1.put("question",jobj.optString("question"));
        values1.put("date",jobj.optString("created_date"));
        values1.put("created_by",jobj.optString("created_by"));
        values1.put("type",jobj.optString("type"));
        Singleton.getDatabase().insert("school_support",null,values1);
    }

    /**
     * The JSON key id becomes the homework_id column; all other keys map to columns of the same
     * name.
     */
    public void setHomework(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1 = new ContentValues();
        values1.put("homework_id", jobj.optString("id"));
        values1.put("heading", jobj.optString("heading"));
        values1.put("details", jobj.optString("details"));
        values1.put("date",jobj.optString("date"));
        values1.put("is_file_uploaded", jobj.optString("is_file_uploaded"));
        values1.put("fileExt", jobj.optString("fileExt"));
        values1.put("created_by", jobj.optString("created_by"));
        Singleton.getDatabase().insert("homework",null,values1);
    }

    /**
     * Copies the leave fields unchanged, so days and status are stored as text even when the JSON
     * holds numbers.
     */
    public void setLeaveRequest(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1 = new ContentValues();
        values1.put("leave_id", jobj.optString("leave_id"));
        values1.put("leave_note", jobj.optString("leave_note"));
        values1.put("start_date",jobj.optString("start_date"));
        values1.put("end_date", jobj.optString("end_date"));
        values1.put("full_half_day", jobj.optString("full_half_day"));
        values1.put("status", jobj.optString("status"));
        values1.put("days", jobj.optString("days"));
        Singleton.getDatabase().insert("leave_list",null,values1);
    }

    /**
     * Stores one notice; getNoticeBoard reads these four columns back.
     */
    public void setNoticeBoard(JSONObject jobj){
        Singleton.getInstance();

        ContentValues values1 = new ContentValues();
        values1.put("noticeid", jobj.optString("noticeid"));
        values1.put("heading", jobj.optString("heading"));
        values1.put("msg_details",jobj.optString("msg_details"));
        values1.put("timestamp", jobj.optString("timestamp"));
        Singleton.getDatabase().insert("notice_board",null,values1);
    }

    /**
     * isseen is stored as whatever text the JSON holds and is read back unchanged by getAlertList.
     */
    public void setAlert(JSONObject jobj){
        Singleton.getInstance();

        ContentValues values1 = new ContentValues();
        values1.put("notice_id", jobj.optString("notice_id"));
        values1.put("heading", jobj.optString("heading"));
        values1.put("message",jobj.optString("message"));
        values1.put("createdby",jobj.optString("createdby"));
        values1.put("isseen", jobj.optString("isseen"));
        Singleton.getDatabase().insert("alert_list",null,values1);
    }

    /**
     * Each event row keeps its date and time in separate text columns, both copied as given.
     */
    public void setEventList(JSONObject jobj){
        Singleton.getInstance();

        ContentValues values1 = new ContentValues();
        values1.put("eventid", jobj.optString("eventid"));
        values1.put("event_name", jobj.optString("event_name"));
        values1.put("class_id",jobj.optString("class_id"));
        values1.put("venue",jobj.optString("venue"));
        values1.put("image", jobj.optString("image"));
        values1.put("createdby", jobj.optString("createdby"));
        values1.put("createddate", jobj.optString("createddate"));
        values1.put("eventdate",jobj.optString("eventdate"));
        values1.put("eventtime",jobj.optString("eventtime"));
        Singleton.getDatabase().insert("event_list",null,values1);
    }

    /**
     * Stores one result header row of date, name and exam_id.
     */
    public void setResultList(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1=new ContentValues();
        values1.put("date", jobj.optString("date"));
        values1.put("name",jobj.optString("name"));
        values1.put("exam_id", jobj.optString("exam_id"));
        Singleton.getDatabase().insert("result_list", null, values1);
    }

    /**
     * Column names differ from the JSON keys: gallery_id goes to gal_id, gallery_name to gal_name
     * and description to gal_desc.
     */
    public void setGalleryList(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1=new ContentValues();
        values1.put("gal_id", jobj.optString("gallery_id"));
        values1.put("gal_name",jobj.optString("gallery_name"));
        values1.put("gal_desc", jobj.optString("description"));
        Singleton.getDatabase().insert("gallery_list", null, values1);
    }

    /**
     * Stores one per-subject result row; the row holds no column tying it to a result_list entry.
     */
    public void setResultDetails(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1=new ContentValues();
        values1.put("subject", jobj.optString("subject"));
        values1.put("marks", jobj.optString("marks"));
        values1.put("outof", jobj.optString("outof"));
        values1.put("attendance",jobj.optString("attendance"));
        values1.put("comment", jobj.optString("comment"));
        Singleton.getDatabase().insert("result_details", null, values1);
    }

    /**
     * Stores one timetable slot, with the lecture and both times kept as text.
     */
    public void setTimeTable(JSONObject jobj){
        Singleton.getInstance();
        ContentValues values1=new ContentValues();
        values1.put("day", jobj.optString("day"));
        values1.put("lecture", jobj.optString("lecture"));
        values1.put("start_time", jobj.optString("start_time"));
        values1.put("end_time",jobj.optString("end_time"));
        values1.put("status", jobj.optString("status"));
        values1.put("message", jobj.optString("message"));
        Singleton.getDatabase().insert("timetable",null,values1);
    }


    /**
     * Reads every notice_board row, copying msg_details into the msgdetails field. An empty table
     * yields an empty list.
     */
    public ArrayList<NoticeBoardObject> getNoticeBoard(){
        ArrayList<NoticeBoardObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from notice_board",null);
        if(cursor.moveToFirst()){
            do{
                NoticeBoardObject mobj = new NoticeBoardObject();
                mobj.noticeid = cursor.getString(cursor.getColumnIndex("noticeid"));
                mobj.heading=cursor.getString(cursor.getColumnIndex("heading"));
                mobj.msgdetails = cursor.getString(cursor.getColumnIndex("msg_details"));
                mobj.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                mlist.add(mobj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Reads every alert_list row; the message column goes into msgdetails and isseen comes back as
     * stored text.
     */
    public ArrayList<AlertListObject> getAlertList() {
        ArrayList<AlertListObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from alert_list", null);
        if (cursor.moveToFirst()) {
            do {
                AlertListObject mobj = new AlertListObject();
                mobj.noticeid = cursor.getString(cursor.getColumnIndex("notice_id"));
                mobj.heading = cursor.getString(cursor.getColumnIndex("heading"));
                mobj.msgdetails = cursor.getString(cursor.getColumnIndex("message"));
                mobj.createdby = cursor.getString(cursor.getColumnIndex("createdby"));
                mobj.isseen = cursor.getString(cursor.getColumnIndex("isseen"));
                mlist.add(mobj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Reads every homework row with all seven columns that setHomework writes.
     */
    public ArrayList<HomeworkObject> getHomework(){
        ArrayList<HomeworkObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from homework",null);
        if(cursor.moveToFirst()){
            do{
                HomeworkObject mobj = new HomeworkObject();
                mobj.homework_id = cursor.getString(cursor.getColumnIndex("homework_id"));
                mobj.heading=cursor.getString(cursor.getColumnIndex("heading"));
                mobj.details = cursor.getString(cursor.getColumnIndex("details"));
                mobj.date = cursor.getString(cursor.getColumnIndex("date"));
                mobj.is_file_uploaded = cursor.getString(cursor.getColumnIndex("is_file_uploaded"));
                mobj.fileExt = cursor.getString(cursor.getColumnIndex("fileExt"));
                mobj.created_by = cursor.getString(cursor.getColumnIndex("created_by"));
                mlist.add(mobj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Reads every leave_list row into LeaveListObject fields named after its columns.
     */
    public ArrayList<LeaveListObject> getLeaveList(){
        ArrayList<LeaveListObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from leave_list",null);
        if(cursor.moveToFirst()){
            do{
                LeaveListObject mobj = new LeaveListObject();
                mobj.leave_id = cursor.getString(cursor.getColumnIndex("leave_id"));
                mobj.leave_note = cursor.getString(cursor.getColumnIndex("leave_note"));
                mobj.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                mobj.end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                mobj.full_half_day = cursor.getString(cursor.getColumnIndex("full_half_day"));
                mobj.status = cursor.getString(cursor.getColumnIndex("status"));
                mobj.days=cursor.getString(cursor.getColumnIndex("days"));
                mlist.add(mobj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Reads every school_support row; date holds the created_date value saved by setSchoolSupport.
     */
    public ArrayList<SupportListObject> getSupportList(){
        ArrayList<SupportListObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from school_support",null);
        if(cursor.moveToFirst()){
            do{
                SupportListObject mobj = new SupportListObject();
                mobj.support_id = cursor.getString(cursor.getColumnIndex("support_id"));
                mobj.question = cursor.getString(cursor.getColumnIndex("question"));
                mobj.date = cursor.getString(cursor.getColumnIndex("date"));
                mobj.created_by = cursor.getString(cursor.getColumnIndex("created_by"));
                mobj.type = cursor.getString(cursor.getColumnIndex("type"));
                mlist.add(mobj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Reads every event_list row with all nine columns that setEventList writes.
     */
    public ArrayList<EventListObject> getEventList(){
        ArrayList<EventListObject> mlist = new ArrayList<>();
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from event_list",null);
        if(cursor.moveToFirst()){
            do{
                EventListObject mobj = new EventListObject();
                mobj.eventid = cursor.getString(cursor.getColumnIndex("eventid"));
                mobj.event_name = cursor.getString(cursor.getColumnIndex("event_name"));
                mobj.class_id = cursor.getString(cursor.getColumnIndex("class_id"));
                mobj.venue = cursor.getString(cursor.getColumnIndex("venue"));
                mobj.image = cursor.getString(cursor.getColumnIndex("image"));
                mobj.createdby = cursor.getString(cursor.getColumnIndex("createdby"));
                mobj.createddate = cursor.getString(cursor.getColumnIndex("createddate"));
                mobj.eventdate = cursor.getString(cursor.getColumnIndex("eventdate"));
                mobj.eventtime = cursor.getString(cursor.getColumnIndex("eventtime"));
                mlist.add(mobj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mlist;
    }

    /**
     * Returns schoolcode from the first school_details row whose stud_grno equals grno, or null
     * when none matches. String.valueOf turns a null grno into the text "null", so the query still
     * runs and matches only a row holding that text, rather than failing on a null bind argument.
     */
    public String getSchoolCode(String grno){
        String schcode = null;
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select schoolcode from school_details where stud_grno=?",new String[]{String.valueOf(grno)});
        if(cursor.moveToFirst()){
            schcode = cursor.getString(cursor.getColumnIndex("schoolcode"));
        }
        cursor.close();
        return schcode;
    }

    /**
     * Matches on the grno column of student_details and returns its class value, or null when no
     * row matches.
     */
    public String  getClassId(String grno){
        String classid = null;
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select class from student_details where grno=?",new String[]{String.valueOf(grno)});
        if(cursor.moveToFirst()){
            classid = cursor.getString(cursor.getColumnIndex("class"));
        }
        cursor.close();
        return classid;
    }

    /**
     * Returns true when at least one student_details row has student_id equal to the argument;
     * only existence is checked and no fields are read.
     */
    public boolean getStudentStatus(String grno){
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from student_details where student_id=?", new String[]{String.valueOf(grno)});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Returns base_path from the first school_details row with this school code, or null when none
     * exists.
     */
    public String getBasePath(String schoolcode){
        String path = null;
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select base_path from school_details where schoolcode=?",new String[]{String.valueOf(schoolcode)});
        if(cursor.moveToFirst()){
            path = cursor.getString(cursor.getColumnIndex("base_path"));
        }
        cursor.close();
        return path;
    }

    /**
     * A where clause of "1" is always true, so each delete removes every row while keeping the
     * table itself. All twelve tables the set methods write are cleared.
     */
    public void clearDbOnLogout(){
        Singleton.getInstance();
        Singleton.getDatabase().delete("alert_list","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("student_details","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("school_details","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("notice_board","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("event_list","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("result_list","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("gallery_list","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("result_details","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("timetable","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("leave_list","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("homework","1",null);
        Singleton.getInstance();
        Singleton.getDatabase().delete("school_support","1",null);
    }

    /**
     * Always returns an object. With no matching row the new StudentListObject comes back
     * unfilled, and with several matches each pass overwrites the same fields, so the last row
     * wins. Username and password are not copied here.
     */
    public StudentListObject getStudentDetails(String grno){
        Singleton.getInstance();
        Cursor cursor = Singleton.getDatabase().rawQuery("select * from student_details where student_id=?",new String[]{String.valueOf(grno)});
        StudentListObject stdlist = new StudentListObject();
        if(cursor.moveToFirst()){
            do{
                stdlist.student_id=cursor.getString(cursor.getColumnIndex("student_id"));
                stdlist.name=cursor.getString(cursor.getColumnIndex("name"));
                stdlist.stud_class=cursor.getString(cursor.getColumnIndex("class"));

                // Same per-student school lookup as in getStudentList; only the first school row
                // is used.
                Cursor cursor1 = Singleton.getDatabase().rawQuery("select * from school_details where stud_grno=?", new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("student_id")))});
                if(cursor1.moveToFirst()){
                    stdlist.school_logo=cursor1.getString(cursor1.getColumnIndex("logo"));
                    stdlist.school_code=cursor1.getString(cursor1.getColumnIndex("schoolcode"));
                    stdlist.school_name=cursor1.getString(cursor1.getColumnIndex("schoolname"));
                    stdlist.facebook=cursor1.getString(cursor1.getColumnIndex("facebook_link"));
                    stdlist.twitter=cursor1.getString(cursor1.getColumnIndex("twitter_link"));
                    stdlist.home=cursor1.getString(cursor1.getColumnIndex("home"));
                    stdlist.gplus=cursor1.getString(cursor1.getColumnIndex("googleplus_link"));
                    stdlist.about_school=cursor1.getString(cursor1.getColumnIndex("about_school"));
                }
                cursor1.close();
                // Logs the object on every pass, after its school fields have been filled.
                Log.w("Database hndlr stdlst>>", stdlist.toString());

            }while (cursor.moveToNext());
        }
        cursor.close();
        return stdlist;
    }
}
