package com.obvaren.edukpro;

/**
 * One stored student with the school it belongs to.
 */
public class StudentListObject {
	public String student_id, name, stud_class, userName, passWord;
	public String school_logo, school_code, school_name, facebook, twitter, home, gplus, about_school;

	@Override
	public String toString() {
		return "student_id:" + student_id + " | name:" + name + " | class:" + stud_class
				+ " | school_code:" + school_code + " | school_name:" + school_name;
	}
}
