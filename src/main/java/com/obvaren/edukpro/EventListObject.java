/*
 * Plain data holder for one event's fields, all stored as strings.
 */
package com.obvaren.edukpro;

public class EventListObject {
	String event_name,venue,class_id,createddate,image,eventid,createdby;
	String eventdate , eventtime;
}
