/*
 * Wraps every request the app makes to the school portal. Each public method fills the shared
 * param list with form pairs, sends it through the JSONParser held in json, and turns the JSON
 * reply into a status string, a flag, model objects or the raw JSON. The login methods must run
 * first: they write schoolcode, student_id, teacher_id, class_id and the school details into the
 * preferences held by Singleton, and nearly every later call reads those keys back as request
 * parameters. List methods copy rows into the local database through dbhandler and publish the
 * built list on Singleton for screens to read. Because param is one field that every call
 * replaces, calls on one instance need to run one after another, not overlapping.
 */
package com.obvaren.edukpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// this class is used to make all the server communications and local database communications
public class NetworkCommunications {
	/**
	 * Taken from getClass() at run time, so a subclass logs under its own class name rather than
	 * this one.
	 */
	public final String TAG=this.getClass().getName();
	 /**
	  * One parser serves almost every request; only getProfileInfo and imageLike go through json1
	  * instead.
	  */
	 JSONParser json = new JSONParser();
	/**
	 * Every request method replaces this with a new list before sending it to the parser, so its
	 * contents always belong to the most recent call.
	 */
	List<NameValuePair> param;
	/**
	 * Local store for rows copied from server replies; the login methods also use it to check
	 * whether a student row already exists before inserting one.
	 */
	public DatabaseHandler dbhandler = new DatabaseHandler();
	/**
	 * Replaced with a fresh parser each time getProfileInfo or imageLike runs, and null until one
	 * of them is called.
	 */
	JSONParser json1;
	// whether the last getImagesNameList page has a page after it
	boolean imagesnextpage;

	//check for the registration 
	public String getregstatus(String name, String mobile, String deviceid, String email) {
		String reg = null;
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("name", name)); // send params to request student registration
		param.add(new BasicNameValuePair("mobile", mobile));

		param.add(new BasicNameValuePair("deviceid", deviceid));

		param.add(new BasicNameValuePair("email", email));

		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/registration_response.php?", param);
		if (jobject != null) {
			try {
				reg = jobject.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}
	/**
	 * Same flow as getregstatus with state and zip added; the zipcode argument travels under the
	 * key zip. Returns null on no reply or no status.
	 */
	public String getGuestRegStatus(String name, String mobile, String deviceid, String email, String state, String zipcode) {
		String reg = null;
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("name", name));
		param.add(new BasicNameValuePair("mobile", mobile));
		param.add(new BasicNameValuePair("deviceid", deviceid));
		param.add(new BasicNameValuePair("email", email));
		param.add(new BasicNameValuePair("state", state));
		param.add(new BasicNameValuePair("zip", zipcode));

		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/guest_registration_response.php?", param);
		if (jobject != null) {
			try {
				reg = jobject.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}
	//performing login request 
	 public String getlogintypestatus(String schcode ,String username, String password, String deviceid, String type) {
		 param = new ArrayList<NameValuePair>();
		 param.add(new BasicNameValuePair("schoolcode", schcode));
		 param.add(new BasicNameValuePair("username", username));
		 param.add(new BasicNameValuePair("password", password));
		 // The device id is saved before the request is sent, so it is stored even when the login
		 // then fails.
		 String temp = Singleton.getInstance().getmPrefs().getString("deviceid", "");
			// While the key is still empty, commit() writes synchronously, so the first value is
			// on disk before the method goes on; later writes use apply(), which updates memory at
			// once and writes in the background. The same pattern repeats for each key below.
			if(temp.equals("")){
				Singleton.getInstance().getmPrefs().edit().putString("deviceid", deviceid).commit();
			}else{
				Singleton.getInstance().getmPrefs().edit().putString("deviceid", deviceid).apply();
			}
		 param.add(new BasicNameValuePair("deviceid", deviceid));
		 // The role is sent twice, under type and under usertype.
		 param.add(new BasicNameValuePair("type", type));
		 param.add(new BasicNameValuePair("devicetype", "2"));
		 param.add(new BasicNameValuePair("usertype", type));
		 // Only the school code and role are logged; the username and password are not.
		 Log.w("Login Params are >> ","schoolcode=" + schcode + ", usertype=" + type);
		 JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/login_response_typePush.php?", param);
		 if (jobject != null) {
             try {
                 String login = jobject.getString("status");
                 // The check is case-sensitive, so a status of "false" or "True" returns an empty
                 // string with nothing stored except the device id.
                 if(login.equals("true")){
                     String tempcode = Singleton.getInstance().getmPrefs().getString("schoolcode", "");
                     if(tempcode.equals("")){
                         Singleton.getInstance().getmPrefs().edit().putString("schoolcode", schcode).commit();
                     }else{
                         Singleton.getInstance().getmPrefs().edit().putString("schoolcode", schcode).apply();
                     }
                     // school_details is read before the role branch, so a reply without it throws
                     // here and no role-specific key is written.
                     JSONObject jobj1 = jobject.getJSONObject("school_details");
                     if(type.equals("teacher")){
                         JSONObject jobj = jobject.getJSONObject("teacher_details");
						 // The local existence check reads the student_id field of
						 // teacher_details, while the school row is keyed by teacher_id; when the
						 // check finds an existing row, both inserts are skipped.
						 if(!dbhandler.getStudentStatus(jobj.optString("student_id"))) {
							 dbhandler.setStudentDetails(jobj, username, password);
							 dbhandler.setSchoolDetails(jobj1, jobj.optString("teacher_id"), schcode);
						 }
                         String templogin = Singleton.getInstance().getmPrefs().getString("teacher_id", "");
                         if(templogin.equals("")){
                             Singleton.getInstance().getmPrefs().edit().putString("teacher_id", jobj.optString("teacher_id")).commit();
                         }else{
                             Singleton.getInstance().getmPrefs().edit().putString("teacher_id", jobj.optString("teacher_id")).apply();
                         }
                         // user_id always follows the active role: teacher_id here, student_id in
                         // the student branch and admin_id in the admin branch. logoutService
                         // sends it back to the server.
                         Singleton.getInstance().getmPrefs().edit().putString("user_id", jobj.optString("teacher_id")).apply();
                     }else if(type.equals("student")){
                         JSONObject jobj = jobject.getJSONObject("student_details");
						 if(!dbhandler.getStudentStatus(jobj.optString("student_id"))) {
							 dbhandler.setStudentDetails(jobj, username, password);
							 dbhandler.setSchoolDetails(jobj1, jobj.optString("student_id"), schcode);
						 }
                         String templogin = Singleton.getInstance().getmPrefs().getString("student_id", "");
                         if(templogin.equals("")){
                             Singleton.getInstance().getmPrefs().edit().putString("student_id", jobj.optString("student_id")).commit();
                         }else{
                             Singleton.getInstance().getmPrefs().edit().putString("student_id", jobj.optString("student_id")).apply();
                         }
                         Singleton.getInstance().getmPrefs().edit().putString("user_id", jobj.optString("student_id")).apply();
                     }else if(type.equals("admin")){
                         // Admins get no local database rows; only their id goes into preferences.
                         JSONObject jobj = jobject.getJSONObject("admin_details");
                         String templogin = Singleton.getInstance().getmPrefs().getString("admin_id", "");
                         if(templogin.equals("")){
                             Singleton.getInstance().getmPrefs().edit().putString("admin_id", jobj.optString("admin_id")).commit();
                         }else{
                             Singleton.getInstance().getmPrefs().edit().putString("admin_id", jobj.optString("admin_id")).apply();
                         }
                         Singleton.getInstance().getmPrefs().edit().putString("user_id", jobj.optString("admin_id")).apply();
                     }
                     // These keys are overwritten on every successful login whatever the role, so
                     // they always describe the school from the last login.
                     String tempsch = Singleton.getInstance().getmPrefs().getString("schoolname", "");
						if(tempsch.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("schoolname", jobj1.optString("schoolname")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("schoolname", jobj1.optString("schoolname")).apply();
						}
						 // The three link keys copy the school's social page links from
						 // school_details; a missing field is stored as an empty string, because
						 // optString returns one.
						 String tempfb = Singleton.getInstance().getmPrefs().getString("facebook", "");
						if(tempfb.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("facebook", jobj1.optString("facebook_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("facebook", jobj1.optString("facebook_link")).apply();
						}
						 String temptwitter = Singleton.getInstance().getmPrefs().getString("twitter", "");
						if(temptwitter.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("twitter", jobj1.optString("twitter_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("twitter", jobj1.optString("twitter_link")).apply();
						}
						 String tempgplus = Singleton.getInstance().getmPrefs().getString("gplus", "");
						if(tempgplus.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("gplus", jobj1.optString("googleplus_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("gplus", jobj1.optString("googleplus_link")).apply();
						}
						 String temphome = Singleton.getInstance().getmPrefs().getString("home", "");
						if(temphome.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("home", jobj1.optString("school_website")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("home", jobj1.optString("school_website")).apply();
						}
						 String tempabout = Singleton.getInstance().getmPrefs().getString("about_school", "");
						if(tempabout.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("about_school", jobj1.optString("about_school")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("about_school", jobj1.optString("about_school")).apply();
						}
						 // This is only a preference copy; getSchoolLogo and the gallery methods
						 // read the base path from dbhandler by school code instead.
						 String temppath = Singleton.getInstance().getmPrefs().getString("base_path", "");
						if(temppath.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("base_path", jobj1.optString("base_path")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("base_path", jobj1.optString("base_path")).apply();
						}
						 String tempmail = Singleton.getInstance().getmPrefs().getString("email", "");
						if(tempmail.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("email", jobj1.optString("email")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("email", jobj1.optString("email")).apply();
						}
						 // getString throws when version is absent, so such a reply leaves every
						 // key above written but makes the method return an empty string.
						 Singleton.getInstance().getmPrefs().edit().putString("version", jobject.getString("version")).commit();
                     return "true";
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
		 return "";
	 }
	
	/**
	 * Student login. It returns the server status, replaced by "added" when the student already
	 * has a local row, or null when no reply arrives. Unlike getlogintypestatus, it also stores
	 * the class, student name, dynamic menu and online payment setting.
	 */
	public String getloginstatus(String schcode ,String username, String password, String deviceid, String role) {
		String login = null;
		param = new ArrayList<NameValuePair>();
		// The device id is stored before the request, so a failed login still leaves it in
		// preferences.
		String temp = Singleton.getInstance().getmPrefs().getString("deviceid", "");
		if(temp.equals("")){
			Singleton.getInstance().getmPrefs().edit().putString("deviceid", deviceid).commit();
		}else{
			Singleton.getInstance().getmPrefs().edit().putString("deviceid", deviceid).apply();
		}
		param.add(new BasicNameValuePair("schoolcode", schcode));
		
		param.add(new BasicNameValuePair("username", username)); // send params to request student login
		param.add(new BasicNameValuePair("password", password));

		param.add(new BasicNameValuePair("deviceid", deviceid));
		param.add(new BasicNameValuePair("devicetype", "2"));
		param.add(new BasicNameValuePair("usertype", role));
		
		Log.w("Login Params are >> ","schoolcode=" + schcode + ", usertype=" + role);
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/login_responsePush.php?", param);
		System.out.println("Login response: "+jobject);
		if (jobject != null) {
			try {
				login = jobject.getString("status");
				 // For any status other than true, that status is returned as is and only the
				 // device id has been stored.
				 if(login.equals("true")){
					 //set school_code to application preference
					 String tempcode = Singleton.getInstance().getmPrefs().getString("schoolcode", "");
						if(tempcode.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("schoolcode", schcode).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("schoolcode", schcode).apply();
						}
						 
				 // getJSONObject throws rather than returning null, so a reply with status true
				 // but no student_details jumps to the catch and the method still returns "true"
				 // with only schoolcode saved.
				 JSONObject jobj = jobject.getJSONObject("student_details");
				 JSONObject jobj1 = jobject.getJSONObject("school_details");
				 if(jobj == null)
				 Log.w("here ??","Null Object");
				 else if(jobj.equals("null"))
				 Log.w("here ??","Null String");
				 
				 // The first login for a student on this device inserts the student and school
				 // rows. A repeat login skips the inserts and reports "added", while the
				 // preference writes below still run.
				 if(!dbhandler.getStudentStatus(jobj.optString("student_id"))) {
					 dbhandler.setStudentDetails(jobj, username, password);
					 dbhandler.setSchoolDetails(jobj1, jobj.optString("student_id"), schcode);	
				 }
				 else{
					 login = "added";
				 }
				 // menu is stored as the raw string from the reply; an absent key stores an empty
				 // string.
				 String templogin = Singleton.getInstance().getmPrefs().getString("dynamic_menu", "");
				 if(templogin.equals("")){
					 Singleton.getInstance().getmPrefs().edit().putString("dynamic_menu", jobject.optString("menu")).commit();
				 }else{
					 Singleton.getInstance().getmPrefs().edit().putString("dynamic_menu", jobject.optString("menu")).apply();
				 }
				 templogin = Singleton.getInstance().getmPrefs().getString("student_id", "");
					if(templogin.equals("")){
						Singleton.getInstance().getmPrefs().edit().putString("student_id", jobj.optString("student_id")).commit();
					}else{
						Singleton.getInstance().getmPrefs().edit().putString("student_id", jobj.optString("student_id")).apply();
					}
					Singleton.getInstance().getmPrefs().edit().putString("user_id", jobj.optString("student_id")).apply();
					 //get student's name
					 tempcode = Singleton.getInstance().getmPrefs().getString("student_name", "");
						if(tempcode.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("student_name", jobj.optString("name")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("student_name", jobj.optString("name")).apply();
						}
					 //get class id of the student
					 tempcode = Singleton.getInstance().getmPrefs().getString("class_id", "");
						if(tempcode.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("class_id", jobj.optString("class")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("class_id", jobj.optString("class")).apply();
						}
						tempcode = Singleton.getInstance().getmPrefs().getString("schoolname", "");
						if(tempcode.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("schoolname", jobj1.optString("schoolname")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("schoolname", jobj1.optString("schoolname")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("facebook", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("facebook", jobj1.optString("facebook_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("facebook", jobj1.optString("facebook_link")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("twitter", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("twitter", jobj1.optString("twitter_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("twitter", jobj1.optString("twitter_link")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("gplus", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("gplus", jobj1.optString("googleplus_link")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("gplus", jobj1.optString("googleplus_link")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("home", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("home", jobj1.optString("school_website")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("home", jobj1.optString("school_website")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("about_school", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("about_school", jobj1.optString("about_school")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("about_school", jobj1.optString("about_school")).apply();
						}
						 templogin = Singleton.getInstance().getmPrefs().getString("base_path", "");
						if(templogin.equals("")){
							Singleton.getInstance().getmPrefs().edit().putString("base_path", jobj1.optString("base_path")).commit();
						}else{
							Singleton.getInstance().getmPrefs().edit().putString("base_path", jobj1.optString("base_path")).apply();
						}
						 // online_payment and version skip the empty-key commit pattern. version
						 // uses getString, so when it is missing the catch runs after every other
						 // key is written and the method still returns "true" or "added".
						 Singleton.getInstance().getmPrefs().edit().putString("online_payment", jobj1.optString("online_payment")).apply();
						 Singleton.getInstance().getmPrefs().edit().putString("version", jobject.getString("version")).commit();
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return login;
	}
	
	//get the profile info of student
	public JSONArray getProfileInfo(String deviceid) {
		   this.param = new ArrayList<NameValuePair>();
		   json1 = new JSONParser();
		   param.add(new BasicNameValuePair("deviceid", deviceid));
		   param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		   param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		   JSONArray	jobject = json1.makeJsonArrayRequest("http://portal.school-hub.example/check_profiles_response.php?", param);
		   return jobject;
	}
	
		//upload the updated profile information of student
	public String saveEditProfile(String deviceid,String name,String mobile,String address,String profession,String relation,String email) {
		String reg = null;
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("name", name)); // send params to  save edited prfile feature of mobile
		param.add(new BasicNameValuePair("mobile_no", mobile));
		param.add(new BasicNameValuePair("address", address));
		param.add(new BasicNameValuePair("profession", profession));
		param.add(new BasicNameValuePair("relation", relation));
		param.add(new BasicNameValuePair("email_id", email));
		param.add(new BasicNameValuePair("deviceid", deviceid));
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/addprofilesresponse.php?",param);
		if(jobject!=null){
			try {
				reg=jobject.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}
	
	
	//change the password of student
	public String changePassword(String oldPassword, String newPassword,String confirmPassword) {
		String reg = null;
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("old_password", oldPassword)); // send params for changing user password
		param.add(new BasicNameValuePair("updated_password", newPassword));
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/update_password.php?",param);
		if(jobject!=null){
			try {
				reg=jobject.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}
		//checks for the noticeboard list
		public Boolean getnoticeinfo(String pageid) {
			boolean nextpage = false;
			ArrayList<NoticeBoardObject> mlist = new ArrayList<NoticeBoardObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("pageid",pageid));
			JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/noticeboard_response_v1.php?",param);
			// A failed request returns false without touching the table or Singleton's list.
			if (jobject == null) return nextpage;
			try {
				JSONArray jsonarray = jobject.getJSONArray("notice");
				nextpage = jobject.getBoolean("nextpage");
				if(jsonarray.length()>0){
					// The where clause "1" is true for every row, so this clears the whole table.
					// It runs only after both keys have parsed, so a reply missing either one
					// leaves the old rows in place.
					Singleton.getInstance().getDatabase().delete("notice_board", "1", null);
				}
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jobj = jsonarray.getJSONObject(i);
					NoticeBoardObject nobj = new NoticeBoardObject();
					nobj.heading = jobj.optString("heading");
					nobj.noticeid=jobj.optString("noticeid");
					nobj.msgdetails = jobj.optString("msg_details");
					nobj.timestamp = jobj.optString("timestamp");
					// Notices with an empty heading are left out of the on-screen list but are
					// still written to the table on the next line.
					if(!nobj.heading.equals(""))
					mlist.add(nobj);
					dbhandler.setNoticeBoard(jobj);
				}
				// Published only after the loop finishes. If an item fails to parse midway, the
				// table keeps the rows inserted so far, while Singleton keeps its previous list.
				Singleton.getInstance().setMnoticeliost(mlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return nextpage;
		}
		
		
		//checks for the eventboard list
		public Boolean geteventinfo(String pageid) {
		boolean nextpage = false;
		ArrayList<EventListObject> eventlist = new ArrayList<EventListObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("classid", Singleton.getInstance().getmPrefs().getString("class_id", "")));
		param.add(new BasicNameValuePair("pageid",pageid));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/event_class_response_v1.php?",param);
		if (jobject == null) return nextpage;
		try {
			JSONArray jsonarray = jobject.getJSONArray("event");
			nextpage = jobject.getBoolean("nextpage");
				if(jsonarray.length()>0){
				Singleton.getInstance().getDatabase().delete("event_list", "1", null);
			}
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jobj = jsonarray.getJSONObject(i);
				EventListObject nobj = new EventListObject();
				nobj.eventid = jobj.optString("eventid");
				nobj.event_name=jobj.optString("event_name");
				nobj.class_id = jobj.optString("class_id");
				nobj.venue = jobj.optString("venue");
				String img = jobj.optString("image");
				nobj.image = img;
				nobj.createdby=jobj.optString("createdby");
				nobj.createddate=jobj.optString("createddate");
				nobj.eventdate=jobj.optString("eventdate");
				nobj.eventtime=jobj.optString("eventtime");
				eventlist.add(nobj);
				dbhandler.setEventList(jobj);
			}
			Singleton.getInstance().setMeventlist(eventlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextpage;
	}
		 //checks for the school support list
		public boolean getSupportList(String pageid){
		boolean nextpage = false;
		ArrayList<SupportListObject> supportlist = new ArrayList<SupportListObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("pageid",pageid));
		param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/schoolsupportlist_response_v1.php?",param);
		Log.w("School support parans >> ",param.toString());
		if (jobject == null) return nextpage;
		try {
			JSONArray jsonarray = jobject.getJSONArray("school_support");
			nextpage = jobject.getBoolean("nextpage");
				if(jsonarray.length()>0){
				Singleton.getInstance().getDatabase().delete("school_support", "1", null);
			}
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jobj = jsonarray.getJSONObject(i);
				SupportListObject nobj = new SupportListObject();
				nobj.support_id=jobj.optString("support_id");
				nobj.question=jobj.optString("question");
				nobj.date=jobj.optString("created_date");
				nobj.created_by=jobj.optString("created_by");
				nobj.type=jobj.optString("type");
				supportlist.add(nobj);
				dbhandler.setSchoolSupport(jobj);
			}
			Singleton.getInstance().setMsupportlist(supportlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextpage;
	}
		 //checks for the homework list
		public boolean getHomework(String pageid){
		boolean nextpage = false;
		ArrayList<HomeworkObject> mhomework = new ArrayList<HomeworkObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("pageid",pageid));
		param.add(new BasicNameValuePair("class_id",Singleton.getInstance().getmPrefs().getString("class_id", "")));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/homework_response_v1.php?",param);
		System.out.println(TAG+" Homework params >> "+param.toString());
		if (jobject == null) return nextpage;
		try {
			JSONArray jsonarray = jobject.getJSONArray("homework");
			nextpage = jobject.getBoolean("nextpage");
			if(jsonarray.length()>0){
				Singleton.getInstance().getDatabase().delete("homework", "1", null);
			}
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jobj = jsonarray.getJSONObject(i);
				HomeworkObject nobj = new HomeworkObject();
				nobj.homework_id=jobj.optString("id");
				nobj.heading=jobj.optString("heading");
				nobj.details=jobj.optString("details");
				nobj.date=jobj.optString("date");
				nobj.is_file_uploaded=jobj.optString("is_file_uploaded");
				nobj.fileExt=jobj.optString("fileExt");
				nobj.created_by=jobj.optString("created_by");
				mhomework.add(nobj);
				dbhandler.setHomework(jobj);
			}
			Singleton.getInstance().setMhomework(mhomework);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextpage;
	}
		
		 //checks for the leaverequest list
		public boolean getLeavesList(String pageid){
		boolean nextpage = false;
		ArrayList<LeaveListObject> mleavelist = new ArrayList<LeaveListObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("pageid",pageid));
		param.add(new BasicNameValuePair("teacher_id",Singleton.getInstance().getmPrefs().getString("teacher_id", "")));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/leavelist_response.php?",param);
		if (jobject == null) return nextpage;
		try {
			JSONArray jsonarray = jobject.getJSONArray("leaves");
			nextpage = jobject.getBoolean("nextpage");
			if(jsonarray.length()>0){
				Singleton.getInstance().getDatabase().delete("leave_list", "1", null);
			}
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jobj = jsonarray.getJSONObject(i);
				LeaveListObject nobj = new LeaveListObject();
				nobj.leave_id=jobj.optString("leave_id");
				nobj.leave_note=jobj.optString("leave_note");
				nobj.start_date=jobj.optString("start_date");
				nobj.end_date=jobj.optString("end_date");
				nobj.full_half_day=jobj.optString("full_half_day");
				nobj.status=jobj.optString("status");
				nobj.days=jobj.optString("days");
				mleavelist.add(nobj);
				dbhandler.setLeaveRequest(jobj);
			}
			Singleton.getInstance().setMleavelist(mleavelist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextpage;
	}
			 //checks for the alert list
	public Boolean getalert(String pageid,String role) {
	ArrayList<AlertListObject> alertlist = new ArrayList<AlertListObject>();
	this.param = new ArrayList<NameValuePair>();
	param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
	param.add(new BasicNameValuePair("pageid",pageid));
	JSONObject jobject;
	if (role.toLowerCase().equals("teacher")) {
		param.add(new BasicNameValuePair("teacher_id", Singleton.getInstance().getmPrefs().getString("teacher_id", "")));
		jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/teacher_inbox_list_response.php?", param);
	}else{
		param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/notice_list_response_v1.php?", param);
	}

	boolean nextpage = false;
	
	if (jobject == null) return nextpage;
	try {
		JSONArray jsonarray = jobject.getJSONArray("notice");
		nextpage = jobject.getBoolean("nextpage");
		if(jsonarray.length()>0){
			Singleton.getInstance().getDatabase().delete("alert_list", "1", null);
		}
		for(int i=0;i<jsonarray.length();i++)
		{
			JSONObject jobj = jsonarray.getJSONObject(i);
			
				AlertListObject nobj = new AlertListObject();
				nobj.heading = jobj.optString("heading");
				nobj.noticeid=jobj.optString("notice_id");
				nobj.msgdetails = jobj.optString("message");
				nobj.createdby = jobj.optString("createdby");
				nobj.isseen=jobj.optString("isseen");
				dbhandler.setAlert(jobj);
				alertlist.add(nobj);
		}
		Singleton.getInstance().setMalertlist(alertlist);
		return nextpage;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return nextpage;
}

		//check for the result list
		public boolean getResultList(){
			boolean result = false;
			ArrayList<ResultListObject> mresultlist = new ArrayList<ResultListObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
			JSONArray jArray = json.makeJsonArrayRequest("http://portal.school-hub.example/resultlist_response_v1.php?", param);
			if (jArray == null) return result;
			try {
				for(int i=0; i<jArray.length(); i++){
						JSONObject jobj = jArray.getJSONObject(i);
                        ResultListObject robj = new ResultListObject();
                        robj.date = jobj.optString("date");
                        robj.name = jobj.optString("name");
                        robj.exam_id = jobj.optString("exam_id");

                        mresultlist.add(robj);
                        dbhandler.setResultList(jobj);
				}
                 // Reached only when every item parsed; a JSON error leaves Singleton's previous
                 // list in place and returns false.
                 Singleton.getInstance().setMresultlist(mresultlist);
				 if(mresultlist.size()>0){
					 result = true;
				 }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
			return result;
		}

	//check for the invoice list
	public boolean getInoviceList(){
		boolean result = false;
		ArrayList<InvoiceListObject> minvoicelist = new ArrayList<InvoiceListObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		// The student id goes under studentid, without the underscore most other methods use.
		param.add(new BasicNameValuePair("studentid", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		JSONObject object = json.makeJsonObjectRequest("http://portal.school-hub.example/invoice_v1.php?", param);
		if (object == null) return result;
		try {
			JSONArray jArray=object.getJSONArray("invoice");
			if(jArray!=null) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jobj = jArray.getJSONObject(i);
					InvoiceListObject robj = new InvoiceListObject();
					robj.invoice_id = jobj.optString("invoice_id");
					robj.title = jobj.optString("title");
					robj.description = jobj.optString("description");
					robj.amount = jobj.optString("amount");
					robj.status = jobj.optString("status");
					robj.duedate = jobj.optString("duedate");
					minvoicelist.add(robj);
				}
			}
			Singleton.getInstance().setMinvoicelist(minvoicelist);
			if(minvoicelist.size()>0){
				result = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	//check for the transport list
	public boolean getTransportList(){
		boolean result = false;
		ArrayList<TransportListObject> mtransportlist = new ArrayList<TransportListObject>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		JSONArray jArray = json.makeJsonArrayRequest("http://portal.school-hub.example/transport_list.php?", param);
		if (jArray == null) return result;
		try {
			for(int i=0; i<jArray.length(); i++){
				JSONObject jobj = jArray.getJSONObject(i);
				TransportListObject robj = new TransportListObject();
				robj.transport_id = jobj.optString("transport_id");
				robj.route_name = jobj.optString("route_name");
				robj.driver_name = jobj.optString("driver_name");
				robj.description = jobj.optString("description");
				robj.route_fare = jobj.optString("route_fare");
				robj.mobile1 = jobj.optString("mobile1");
				robj.mobile2 = jobj.optString("mobile2");
				mtransportlist.add(robj);
			}
			Singleton.getInstance().setMtransportlist(mtransportlist);
			if(mtransportlist.size()>0){
				result = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Never returns null. With no reply, or with an empty array where getJSONObject(0) throws, lat
	 * and longt keep whatever TransportDetailObject starts with. Only the first element of the
	 * array is read.
	 */
	public TransportDetailObject getLocation(String transportid){
		TransportDetailObject trans = new TransportDetailObject();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("transport_id", transportid));
		JSONArray jobject = json.makeJsonArrayRequest("http://portal.school-hub.example/transport_details.php?", param);
		if (jobject == null) return trans;
		try {
			trans.lat = jobject.getJSONObject(0).optString("latitude");
			trans.longt = jobject.getJSONObject(0).optString("longitude");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trans;
	}

		//check for the result details
		public boolean getResultDetails(String exam_id){
			boolean result = false;
			ArrayList<ResultDetailsObject> mresultdetails = new ArrayList<ResultDetailsObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
			param.add(new BasicNameValuePair("examid", exam_id));

			JSONArray jArray = json.makeJsonArrayRequest("http://portal.school-hub.example/result_response_v1.php?", param);
			
			Log.d(TAG, "Result details param>> "+param.toString());
			if (jArray == null) return result;
			Log.d(TAG, "Result details response>> "+jArray.toString());
			
			try {
				for(int i=0; i<jArray.length(); i++){
						JSONObject jobj = jArray.getJSONObject(i);
							ResultDetailsObject robj = new ResultDetailsObject();

							robj.subject = jobj.optString("subject");

						robj.marks = jobj.optString("marks");

						robj.outof = jobj.optString("outof");

						robj.attendance = jobj.optString("attendance");

						robj.comment = jobj.optString("comment");
						mresultdetails.add(robj);
						dbhandler.setResultDetails(jobj);
				}
                 Singleton.getInstance().setMresultdetails(mresultdetails);
				 if(mresultdetails.size()>0){
					 result = true;
				 }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
			return result;
		}
	
		//checks for the timetable list
		public ArrayList<TimeTableListObject> getTimeTable() {
			ArrayList<TimeTableListObject> mtimetable = new ArrayList<TimeTableListObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("classid", Singleton.getInstance().getmPrefs().getString("class_id", "")));
			JSONArray jArray = json.makeJsonArrayRequest("http://portal.school-hub.example/timetable_response_v1.php?", param);
			Log.d(TAG, "class_id: "+Singleton.getInstance().getmPrefs().getString("class_id", ""));
			if (jArray == null) return mtimetable;
			try {
					for(int i=0; i<jArray.length(); i++){
						JSONObject jobj = jArray.getJSONObject(i);
						TimeTableListObject robj = new TimeTableListObject();
						robj.day = jobj.optString("day");
						robj.lecture = jobj.optString("lecture");
						robj.starttime = jobj.optString("start_time");
						robj.endtime = jobj.optString("end_time");
						robj.teacher_name = jobj.optString("teacher_name");
						mtimetable.add(robj);
						dbhandler.setTimeTable(jobj);
					}
                 Singleton.getInstance().setMtimetable(mtimetable);
                 System.out.print(mtimetable);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				return mtimetable;
		}
	
			//checks for the gallery list
		public boolean getGalleryList(String pageid) {
			boolean nextpage = false;
			ArrayList<GalleryListObject> mgallerylist = new ArrayList<GalleryListObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("pageid",pageid));
			JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/gallerylist_response.php?",param);
			if (jobject == null) return nextpage;
			try {
				JSONArray jsonarray = jobject.getJSONArray("gallery");
				nextpage = jobject.getBoolean("nextpage");
				if(jsonarray.length()>0){
					Singleton.getInstance().getDatabase().delete("gallery_list", "1", null);
				}
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jobj = jsonarray.getJSONObject(i);
					GalleryListObject robj = new GalleryListObject();
					robj.id = jobj.optString("gallery_id");
					robj.name = jobj.optString("gallery_name");
					robj.description = jobj.optString("description");
					mgallerylist.add(robj);
					dbhandler.setGalleryList(jobj);
				}
                  Singleton.getInstance().setMgallerylist(mgallerylist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return nextpage;
}
			/**
			 * Pages through dormitories under the capitalised key Dormitories; results go only to
			 * Singleton, not to the database.
			 */
			public boolean getBoardingList(String pageid) {
			boolean nextpage = false;
			ArrayList<BoardingListObject> mboardinglist = new ArrayList<BoardingListObject>();
			this.param = new ArrayList<>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("pageid",pageid));
			JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/dormitories.php?",param);
			if (jobject == null) return nextpage;
			try {
				JSONArray jsonarray = jobject.getJSONArray("Dormitories");
				nextpage = jobject.getBoolean("nextpage");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jobj = jsonarray.getJSONObject(i);
					BoardingListObject robj = new BoardingListObject();
					robj.dormitory_id=jobj.optString("dormitory_id");
					robj.name = jobj.optString("name");
					robj.number_of_room = jobj.optString("number_of_room");
					robj.description = jobj.optString("description");
					mboardinglist.add(robj);
				}
					Singleton.getInstance().setMboardinglist(mboardinglist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return nextpage;

		}

		//checks for the library book list
		public boolean getLibrary(String pageid, String url, String keyword, int islib) {
			boolean nextpage = false;
			ArrayList<LibraryListObject> mlibrarylist = new ArrayList<LibraryListObject>();
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("pageid",pageid));
			if(islib ==1){
				param.add(new BasicNameValuePair("keyword",keyword));
			}else{
				param.add(new BasicNameValuePair("studentid", Singleton.getInstance().getmPrefs().getString("student_id", "")));
			}
			JSONObject jobject=json.makeJsonObjectRequest(url,param);
			if (jobject == null) return nextpage;
			try {
				JSONArray jsonarray = jobject.getJSONArray("book");
				nextpage = jobject.getBoolean("nextpage");
				for(int i=0;i<jsonarray.length();i++)
				{
					JSONObject jobj = jsonarray.getJSONObject(i);
					LibraryListObject robj = new LibraryListObject();
					robj.bookid = jobj.optString("book_id");
					robj.name = jobj.optString("name");
					robj.description = jobj.optString("description");
					robj.category = jobj.optString("category");
					robj.author = jobj.optString("author");
					robj.classid = jobj.optString("class_id");
					robj.status = jobj.optString("status");
					mlibrarylist.add(robj);
				}
                  Singleton.getInstance().setMlibrarylist(mlibrarylist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return nextpage;
		}
		//requesting for book
		public String bookrequest(String bookid, String url) {
			String msg = null;
			this.param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("book_id",bookid));
			param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
			JSONObject jobject=json.makeJsonObjectRequest(url,param);
			if(jobject!=null){
				msg=jobject.optString("message");
			}
			return msg;
		}
	/**
	 * The host comes from the local school row looked up by the stored school code, and the file
	 * is always the logo in that host's uploads folder over plain http. The result is whatever
	 * getBitmapFromURL returns.
	 */
	public Bitmap getSchoolLogo(){
		Log.w("School Logo >> ", "http://"+dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""))+"/uploads/logo.png");
		return json.getBitmapFromURL("http://"+dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""))+"/uploads/logo.png");
		}
	
	/**
	 * Returns a broadcast only when its id differs from the stored broadcast_id, and then records
	 * the new id, so each broadcast is returned once. For example, a stored id 7 and a reply id 7
	 * give null, while a reply id 8 gives an object and stores 8. A reply with no id reads as an
	 * empty string: it matches an unset broadcast_id and gives null, but after an id is stored it
	 * produces an object and stores the empty id.
	 */
	public BroadCastObject getBroadcast(String schoolcode, String studid){
		BroadCastObject bojb = null;
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", schoolcode));
		param.add(new BasicNameValuePair("student_id", studid));
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/broadcast.php?", param);
		if(jobject!=null){
			String id = jobject.optString("id");
			if(!id.equals(Singleton.getInstance().getmPrefs().getString("broadcast_id", ""))){
			bojb = new BroadCastObject();
			// event and broadcast_type both take the type field; the id itself is not copied into
			// the object.
			bojb.event = jobject.optString("type");
			bojb.heading = jobject.optString("heading");
			bojb.broadcast_type = jobject.optString("type");
				String temp = Singleton.getInstance().getmPrefs().getString("broadcast_id", "");
				if(temp.equals("")){
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).commit();
				}else{
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).apply();
				}
			}
		}
		return bojb;
	}

	// admin broadcast
	public BroadCastObject getAdminBroadcast(String studid){
		BroadCastObject bojb = null;
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("student_id", studid));
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/admin_broadcast.php?", param);
		if(jobject!=null){
			String id = jobject.optString("id");
			if(!id.equals(Singleton.getInstance().getmPrefs().getString("broadcast_id", ""))){
				bojb = new BroadCastObject();
				bojb.event = jobject.optString("type");
				bojb.heading = jobject.optString("heading");
				bojb.broadcast_type = jobject.optString("type");
				String temp = Singleton.getInstance().getmPrefs().getString("broadcast_id", "");
				if(temp.equals("")){
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).commit();
				}else{
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).apply();
				}
			}
		}
		return bojb;
	}

	//Teacher broadcast
	public BroadCastObject getTeacherBroadcast(String schoolcode, String teacher_id){
		BroadCastObject bojb = null;
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", schoolcode));
		param.add(new BasicNameValuePair("teacher_id", teacher_id));
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/teacher_broadcast.php?", param);
		if(jobject!=null){
			String id = jobject.optString("id");
			if(!id.equals(Singleton.getInstance().getmPrefs().getString("broadcast_id", ""))){
				bojb = new BroadCastObject();
				bojb.event = jobject.optString("type");
				bojb.heading = jobject.optString("heading");
				bojb.broadcast_type = jobject.optString("type");
				String temp = Singleton.getInstance().getmPrefs().getString("broadcast_id", "");
				if(temp.equals("")){
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).commit();
				}else{
					Singleton.getInstance().getmPrefs().edit().putString("broadcast_id", jobject.optString("id")).apply();
				}
			}
		}
		return bojb;
	}

	/**
	 * Marks a notice as seen and returns the raw reply. The role test matches getalert's, so a
	 * notice listed through the teacher endpoint there is marked through the teacher endpoint
	 * here.
	 */
	public JSONObject isseen(String noticeid, String role){
this.param = new ArrayList<NameValuePair>();
param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
param.add(new BasicNameValuePair("notice_id", noticeid));
		JSONObject jobject;
		if(role.toLowerCase().equals("teacher")){
		 	param.add(new BasicNameValuePair("notice_id", noticeid));
			jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/TeacherSeenMsg.php?", param);
		}else {
			jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/SeenMsg.php?", param);
		}
return jobject;
	}
	
	

/**
 * Sends a like for one gallery image by the logged-in student through a freshly created parser and
 * returns the raw reply.
 */
public JSONObject imageLike(String image_id){
	
			json1 = new JSONParser();
			this.param = new ArrayList<NameValuePair>();

			// Drops the last four characters, so a name such as 123.jpg becomes 123. An id shorter
			// than four characters throws StringIndexOutOfBoundsException.
			String img_Id = image_id.substring(0, image_id.length()-4);
			param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
			param.add(new BasicNameValuePair("image_id", img_Id));
			param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
			JSONObject jobject=json1.makeJsonObjectRequest("http://portal.school-hub.example/photolike_response.php?",param);
			return jobject;
}
	//marks the student as going to this event
	public void isgoing(String eventid) {
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
		param.add(new BasicNameValuePair("event_id", eventid));

		json.makeJsonObjectRequest("http://portal.school-hub.example/is_going_response.php?", param);
	}
	
	/**
	 * Returns the status string for this student and event, or an empty string when no reply
	 * arrives.
	 */
	public String toShowisGoing(String eventid) {
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
		param.add(new BasicNameValuePair("event_id", eventid));
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/is_going_check.php?", param);
		return jobject == null ? "" : jobject.optString("status");
	}
			//send new support request
public String sendSupportRequest(String question) {
	String reg = null;
	this.param = new ArrayList<NameValuePair>();
	// Formatted in the device's default time zone, so the date is the local calendar day.
	String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	param.add(new BasicNameValuePair("question", question)); //send params to send a new support request
	param.add(new BasicNameValuePair("created_date", date));
	param.add(new BasicNameValuePair("created_by", date));
	param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
	param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
	param.add(new BasicNameValuePair("created_by",Singleton.getInstance().getmPrefs().getString("student_name", "")));
	Log.w("Params for new Support request",param.toString());
	JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/schoolsupport_addquestion.php?",param);
	
	if(jobject!=null){
		try {
			reg=jobject.getString("status");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return reg;
}

	/**
	 * Teacher leave request. The dates arrive as dd/MM/yyyy text and are sent as seconds since the
	 * epoch; the day count is worked out here before sending. Returns the status, or null.
	 */
	public String sendLeaveRequest(String leave_note, String start_date, String end_date, String full_half_day) {
		String reg = null;
		this.param = new ArrayList<NameValuePair>();
		
		// this step is to cconvert the full half day value to send to the service
		Log.w("FULL_HALF_DAY SELECTED IS >> ",full_half_day);
		// Only the exact text "Full Day" maps to full_day; any other value, including a different
		// case, is sent as half_day.
		if(full_half_day.equals("Full Day")){
			full_half_day = "full_day";
		}else{
			full_half_day = "half_day";
		}
		
		SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
		long diffDays = 0;
		try {
			Date d1 = myFormat.parse(start_date);
			Date d2 = myFormat.parse(end_date);

			//in milliseconds
			long diff = d2.getTime() - d1.getTime();

			// Integer division truncates to whole days and does not count both ends: a start and
			// end on the same day give 0, and an end four days after the start gives 4. If either
			// date fails to parse, the count stays 0 and the request is still sent.
			diffDays = diff / (24 * 60 * 60 * 1000);
			System.out.print(diffDays + " days, ");
			
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// This runs after the day count because it overwrites the text dates. An unparseable date
		// becomes the current time rather than stopping the request.
		start_date = convertDateToTimestamp(start_date);
		end_date = convertDateToTimestamp(end_date);
		
		param.add(new BasicNameValuePair("leave_note", leave_note)); //send params to send a new leave request
		param.add(new BasicNameValuePair("start_date", start_date));
		param.add(new BasicNameValuePair("end_date", end_date));
		param.add(new BasicNameValuePair("full_half_day", full_half_day));
		param.add(new BasicNameValuePair("days", Long.toString(diffDays)));
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("teacher_id",Singleton.getInstance().getmPrefs().getString("teacher_id", "")));
		Log.w("Params for leave request",param.toString());
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/leaveadd_response.php?",param);
		
		if(jobject!=null){
			try {
				reg=jobject.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}

	/**
	 * Reads the role from selectedRole in lower case. Admins send an empty userid; other roles
	 * send the user_id stored by the login methods. Returns the status, or null, and clears no
	 * local state.
	 */
	public String logoutService() {
		String reg = null;
		this.param = new ArrayList<NameValuePair>();
		String selectedRole = Singleton.getInstance().getmPrefs().getString("selectedRole", "").toLowerCase();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("deviceid",Singleton.getInstance().getmPrefs().getString("deviceid", "")));
		if(selectedRole.equals("admin")) {
			param.add(new BasicNameValuePair("userid", ""));
		}else{
			param.add(new BasicNameValuePair("userid", Singleton.getInstance().getmPrefs().getString("user_id", "")));
		}
		param.add(new BasicNameValuePair("usertype", selectedRole));
		param.add(new BasicNameValuePair("devicetype", "2"));
		Log.w("Params for leave request",param.toString());
		JSONObject jobject = json.makeJsonObjectRequest("http://portal.school-hub.example/logout.php?",param);

		if(jobject!=null){
			try {
				reg=jobject.getString("status");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reg;
	}






	/**
	 * Takes seconds since the epoch, multiplies by 1000 for Date, and formats month first in the
	 * device time zone. That is the reverse of the dd/MM/yyyy text that convertDateToTimestamp
	 * reads, so a round trip turns day-month text into month-day text.
	 */
	public String convertDate(long pdate){

		long mildate = pdate*1000;
		SimpleDateFormat sdfmt = new SimpleDateFormat("MM/dd/yyyy");

		String dateinString = sdfmt.format(new Date(mildate));
		return dateinString;
	}

	/**
	 * Parses dd/MM/yyyy as local midnight and returns whole seconds since the epoch as text. When
	 * parsing fails, the date stays at the moment of the call, so bad input yields the current
	 * time instead of an error.
	 */
	public String convertDateToTimestamp(String str_date){

		DateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		try {
			date = formatter.parse(str_date);
		} catch (Exception e) { }
		// Dividing by 1000 drops the milliseconds, matching the seconds that convertDate
		// multiplies back.
		long output = date.getTime() / 1000L;
		
		return Long.toString(output);
	}
	
/**
 * Returns the whole reply object for the caller to read, or null when no reply arrives. The
 * Dashboard_count lookup only prints a stack trace when the key is missing and does not change
 * what is returned.
 */
public JSONObject getDashBoardCount(){
	this.param = new ArrayList<NameValuePair>();
	
	param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
	param.add(new BasicNameValuePair("student_id",Singleton.getInstance().getmPrefs().getString("student_id", "")));
	param.add(new BasicNameValuePair("class_id",Singleton.getInstance().getmPrefs().getString("class_id", "")));
	JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/dashboard_count_response.php?",param);
	if(jobject!=null){
		try {
			jobject.getString("Dashboard_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return jobject;
}

	/**
	 * Fetches one page of a gallery and returns one GallaryModel per image, with its name, like
	 * count and liked flag as strings. The page's nextpage flag is left in imagesnextpage for the
	 * caller to read afterwards, because the return value is the list.
	 */
	public ArrayList<GallaryModel> getImagesNameList(Context context, int pageid,String galleryid){
		ArrayList<GallaryModel> imagesNameList = new ArrayList<>();
		ArrayList<BitmapObject> bmap = new ArrayList<>();
		this.param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("pageid",String.valueOf(pageid)));
		param.add(new BasicNameValuePair("gallery_id",galleryid));
		JSONObject object=json.makeJsonObjectRequest("http://portal.school-hub.example/gallery_image_response.php?",param);
		// Set before the null check, so a failed request also resets the flag to false and no true
		// from an earlier page can remain.
		imagesnextpage = object != null && object.optBoolean("nextpage");
		if (object == null) return imagesNameList;
		try {
			JSONArray jsonarray = object.getJSONArray("gallery");
			for (int i=0; i < jsonarray.length(); i++) {
				JSONObject jobj = jsonarray.getJSONObject(i);
				BitmapObject bmp = new BitmapObject();
				String imageName = jobj.optString("imagelink");

				GallaryModel gallaryModel = new GallaryModel();
				gallaryModel.setImageName(imageName);		//Image Name
				gallaryModel.setCount(jobj.optString("count"));		// no of likes
				gallaryModel.setIsLiked(jobj.optString("isLiked"));		// liked by me?

				String img = dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""));
				img = jobj.optString("imagelink");
				bmp.imagename = img;
				Bitmap bitmap = null;

				// The image link is built from the base path stored for the school code, the
				// gallery upload folder and the image name; nothing is downloaded here, so bmap
				// stays null.
				bmp.imageLinks = "http://"+dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""))+"/uploads/gallery_image/"+img;
				bmp.bmap = bitmap;
				bmp.count = jobj.optString("count");
				bmp.isLiked = jobj.optString("isLiked");
				bmap.add(bmp);

				imagesNameList.add(gallaryModel);		//add model to list

				// Singleton receives the same list object on every pass, so after the loop it
				// holds every image. With an empty array it is not updated at all and keeps the
				// previous gallery's images.
				Singleton.getInstance().setmGalleryImages(imagesNameList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imagesNameList;
	}

	/**
	 * Writes the bitmap as a full-quality JPEG into a fixed folder under the external storage
	 * root, named after bitmapObject.imagename. The absolute path is added to filePaths only when
	 * the write finishes. mkdirs creates the folder when missing and does nothing when it exists.
	 * A null bitmap or a failed file open ends in the catch, with no path added.
	 */
	private void saveImageToExternalStorage(Context context, BitmapObject bitmapObject,List<String> filePaths) {
		Bitmap bitmap = bitmapObject.bmap;	// Bitmap
		//file path string
		File filepath = Environment.getExternalStorageDirectory();
		//Make directory
		File dir = new File(filepath.getAbsolutePath() + "/EduKonnectImages/");
		dir.mkdirs();
			File file = new File(dir, bitmapObject.imagename);
			try {
				OutputStream output = new FileOutputStream(file);
				//compress to JPEG at quality 100
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
				filePaths.add(file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}




	}

	/**
	 * Fetches one page of gallery images and downloads each bitmap in turn through
	 * getBitmapFromURL, so a page of n images makes n + 1 requests. The student id is added only
	 * when selectedRole, lower-cased, is parent. Returns the nextpage flag, or false on no reply
	 * or bad JSON.
	 */
	public boolean getBitmap(int pageid, String galleryid){
		ArrayList<BitmapObject> bmap = new ArrayList<>();
		boolean nextpage = false;
		this.param = new ArrayList<NameValuePair>();
		String mRole = Singleton.getInstance().getmPrefs().getString("selectedRole", "");
		if(mRole.toLowerCase().equals("parent")) {
			param.add(new BasicNameValuePair("student_id", Singleton.getInstance().getmPrefs().getString("student_id", "")));
		}
		param.add(new BasicNameValuePair("schoolcode", Singleton.getInstance().getmPrefs().getString("schoolcode", "")));
		param.add(new BasicNameValuePair("pageid",String.valueOf(pageid)));
		param.add(new BasicNameValuePair("gallery_id",galleryid));
		JSONObject jobject=json.makeJsonObjectRequest("http://portal.school-hub.example/gallery_image_response_parent.php?",param);
		if (jobject == null) return nextpage;
		try {
			JSONArray jsonarray = jobject.getJSONArray("gallery");
			// nextpage is read before any download starts, so if an item fails to parse midway the
			// flag already read is still returned.
			nextpage = jobject.getBoolean("nextpage");
			for(int i=0;i<jsonarray.length();i++)
			{
				BitmapObject bmp = new BitmapObject();
				JSONObject jobj = jsonarray.getJSONObject(i);
				String img = dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""));
				img = jobj.optString("imagelink");
				Bitmap bitmap = json.getBitmapFromURL("http://"+dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""))+"/uploads/gallery_image/"+img);
				bmp.imagename = img;
				bmp.bmap = bitmap;
				bmp.count = jobj.optString("count");
				bmp.isLiked = jobj.optString("isLiked");
				bmap.add(bmp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextpage;
	}


}
