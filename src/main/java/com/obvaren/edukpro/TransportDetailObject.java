/*
 * Holds a route's latitude and longitude as strings for building a geo URI.
 */
package com.obvaren.edukpro;

public class TransportDetailObject
{
	String lat;
	String longt;
}
