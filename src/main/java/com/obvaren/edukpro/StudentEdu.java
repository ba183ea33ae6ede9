/*
 * Runs once when the process starts. It creates and opens the "studentedu" database and gets the
 * private "StudentEduPrefs" preferences, then stores both in Singleton so other code can reach
 * them. Finally it starts TimeService.
 */
package com.obvaren.edukpro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

public class StudentEdu extends Application {
	 SQLiteDatabase database;
	@Override
	public void onCreate() {
		super.onCreate();
		// createDatabase runs before openDB, so the database exists by the time it is opened.
		DatabaseHelper dbOpenHelper=new DatabaseHelper(getApplicationContext(), "studentedu");
		dbOpenHelper.createDatabase();
		database=dbOpenHelper.openDB();
		
		//for Shared Preferences------
				SharedPreferences pref = getSharedPreferences("StudentEduPrefs",
						Context.MODE_PRIVATE);
		//----------set the singletons------------
				Singleton.getInstance().setDatabase(database);
				Singleton.getInstance().setmPrefs(pref);
				
		// Started only after both Singleton values are set, so the service starts with them
		// already in place.
		startService(new Intent(StudentEdu.this,TimeService.class));
	
	}
}
