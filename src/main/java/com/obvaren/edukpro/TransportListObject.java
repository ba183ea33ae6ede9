/*
 * Plain holder for one transport route's fields, all kept as strings.
 */
package com.obvaren.edukpro;

public class TransportListObject
{
	String route_name;
	String route_fare;
	String description;
	String transport_id;
	String driver_name;
	String mobile2;
	String mobile1;
}
