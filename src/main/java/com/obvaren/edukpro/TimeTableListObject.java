package com.obvaren.edukpro;

/**
 * One lecture of the timetable.
 */
public class TimeTableListObject {
	String day, lecture, starttime, endtime, teacher_name;
}
