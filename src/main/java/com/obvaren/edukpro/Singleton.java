/*
 * Acts as the hand-off point between code that fetches or loads data and the screens that show it.
 * A loader fills a list through its setter, then a screen reads it through the getter and builds
 * an adapter on that reference, as the result and support screens do. The database and preferences
 * stay null until setDatabase and setmPrefs run, which StudentEdu does when the application
 * starts. An adapter built on a list keeps the old reference, so it does not see a list that a
 * setter has since swapped in.
 */
package com.obvaren.edukpro;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide store shared between screens. Every field and accessor is static, so calls made
 * through getInstance() act on the class itself. Setters replace a whole list, and getters return
 * the stored reference, not a copy. Each list starts empty, and the other fields are null until
 * their setters have run in this process.
 */
public class Singleton {

	/**
	 * Created on the first getInstance call. The object holds no state, because every field is
	 * static.
	 */
	public static Singleton singleton;
	public static SharedPreferences mPrefs;
	public static ArrayList<NoticeBoardObject> mnoticeliost = new ArrayList<NoticeBoardObject>();
	public static ArrayList<AlertListObject> malertlist = new ArrayList<AlertListObject>();
	/**
	 * Replaced by DatabaseHandler's stored list when the support screen opens without a
	 * connection.
	 */
	public static ArrayList<SupportListObject> msupportlist = new ArrayList<SupportListObject>();
	public static ArrayList<LeaveListObject> mleavelist = new ArrayList<LeaveListObject>();
	public static ArrayList<HomeworkObject> mhomework = new ArrayList<HomeworkObject>();
	public static ArrayList<InvoiceListObject> minvoicelist = new ArrayList<InvoiceListObject>();
	public static ArrayList<BoardingListObject> mboardinglist = new ArrayList<BoardingListObject>();
	public static ArrayList<TransportListObject> mtransportlist = new ArrayList<TransportListObject>();
	public static ArrayList<LibraryListObject> mlibrarylist = new ArrayList<LibraryListObject>();
	public static ArrayList<BitmapObject> mbitmap = new ArrayList<BitmapObject>();
	public static ArrayList<GalleryListObject> mgallerylist = new ArrayList<GalleryListObject>();
	public static ArrayList<TimeTableListObject> mtimetable = new ArrayList<TimeTableListObject>();
	/**
	 * ResultDetailActivity reads this after getResultDetails returns true and wraps it in a new
	 * adapter.
	 */
	public static ArrayList<ResultDetailsObject> mresultdetails = new ArrayList<ResultDetailsObject>();
	/**
	 * ResultListActivity both binds this list and looks up tapped positions in it, so the two must
	 * refer to the same list between binding and the tap.
	 */
	public static ArrayList<ResultListObject> mresultlist = new ArrayList<ResultListObject>();
	public static ArrayList<GallaryModel> mGalleryImages = new ArrayList<GallaryModel>();
	public static ArrayList<EventListObject> meventlist = new ArrayList<EventListObject>();
	/**
	 * The database opened by StudentEdu at start-up. The same object is also kept in StudentEdu's
	 * own field.
	 */
	public static SQLiteDatabase database;
	/**
	 * Maps an Integer key to a list of notices. Unlike the lists above it has no initial value, so
	 * callers must check for null before use.
	 */
	public static HashMap<Integer, ArrayList<NoticeBoardObject>> mnoticemap;

	public static ArrayList<GallaryModel> getmGalleryImages() {
		return mGalleryImages;
	}

	public static void setmGalleryImages(ArrayList<GallaryModel> mGalleryImages) {
		Singleton.mGalleryImages = mGalleryImages;
	}

	public static ArrayList<AlertListObject> getMalertlist() {
		return malertlist;
	}

	public static ArrayList<HomeworkObject> getMhomework() {
		return mhomework;
	}

	public static ArrayList<LeaveListObject> getMleavelist() {
		return mleavelist;
	}

	public static ArrayList<SupportListObject> getMsupportlist() {
		return msupportlist;
	}

	public static void setMalertlist(ArrayList<AlertListObject> malertlist) {
		Singleton.malertlist = malertlist;
	}

	public static void setMsupportlist(
			ArrayList<SupportListObject> msupportlist) {
		Singleton.msupportlist = msupportlist;
	}

	public static void setMleavelist(ArrayList<LeaveListObject> mleavelist) {
		Singleton.mleavelist = mleavelist;
	}

	/**
	 * Unlike the other setters, a null argument throws NullPointerException from toString before
	 * anything is stored. Each call also writes the whole list's text to the warning log.
	 */
	public static void setMhomework(ArrayList<HomeworkObject> mhomework) {
		Log.w("Setting Homework Object", mhomework.toString());
		Singleton.mhomework = mhomework;
	}

	public static ArrayList<InvoiceListObject> getMinvoicelist() {
		return minvoicelist;
	}

	public static void setMinvoicelist(
			ArrayList<InvoiceListObject> minvoicelist) {
		Singleton.minvoicelist = minvoicelist;
	}

	public static ArrayList<BoardingListObject> getMboardinglist() {
		return mboardinglist;
	}

	public static void setMboardinglist(
			ArrayList<BoardingListObject> mboardinglist) {
		Singleton.mboardinglist = mboardinglist;
	}

	public static ArrayList<TransportListObject> getMtransportlist() {
		return mtransportlist;
	}

	public static void setMtransportlist(
			ArrayList<TransportListObject> mtransportlist) {
		Singleton.mtransportlist = mtransportlist;
	}

	public static ArrayList<LibraryListObject> getMlibrarylist() {
		return mlibrarylist;
	}

	public static void setMlibrarylist(
			ArrayList<LibraryListObject> mlibrarylist) {
		Singleton.mlibrarylist = mlibrarylist;
	}

	public static ArrayList<BitmapObject> getMbitmap() {
		return mbitmap;
	}

	public static void setMbitmap(ArrayList<BitmapObject> mbitmap) {
		Singleton.mbitmap = mbitmap;
	}

	public static ArrayList<GalleryListObject> getMgallerylist() {
		return mgallerylist;
	}

	public static void setMgallerylist(
			ArrayList<GalleryListObject> mgallerylist) {
		Singleton.mgallerylist = mgallerylist;
	}

	public static ArrayList<TimeTableListObject> getMtimetable() {
		return mtimetable;
	}

	public static void setMtimetable(ArrayList<TimeTableListObject> mtimetable) {
		Singleton.mtimetable = mtimetable;
	}

	public static ArrayList<ResultDetailsObject> getMresultdetails() {
		return mresultdetails;
	}

	public static void setMresultdetails(
			ArrayList<ResultDetailsObject> mresultdetails) {
		Singleton.mresultdetails = mresultdetails;
	}

	public static ArrayList<ResultListObject> getMresultlist() {
		return mresultlist;
	}

	public static void setMresultlist(ArrayList<ResultListObject> mresultlist) {
		Singleton.mresultlist = mresultlist;
	}

	public static SharedPreferences getmPrefs() {
		return mPrefs;
	}

	public static void setmPrefs(SharedPreferences mPrefs) {
		Singleton.mPrefs = mPrefs;
	}

	public static ArrayList<EventListObject> getMeventlist() {
		return meventlist;
	}

	public static void setMeventlist(ArrayList<EventListObject> meventlist) {
		Singleton.meventlist = meventlist;
	}

	public static ArrayList<NoticeBoardObject> getMnoticeliost() {
		return mnoticeliost;
	}

	public static void setMnoticeliost(
			ArrayList<NoticeBoardObject> mnoticeliost) {
		Singleton.mnoticeliost = mnoticeliost;
	}

	public static HashMap<Integer, ArrayList<NoticeBoardObject>> getMnoticemap() {
		return mnoticemap;
	}

	public static void setMnoticemap(
			HashMap<Integer, ArrayList<NoticeBoardObject>> mnoticemap) {
		Singleton.mnoticemap = mnoticemap;
	}

	/**
	 * Because all state is static, callers reach the same data whichever instance this returns.
	 */
	public static Singleton getInstance() {
		if (singleton == null) {
			singleton  = new Singleton();
		}
		return singleton;
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void setDatabase(SQLiteDatabase database) {
		Singleton.database = database;
	}

}
