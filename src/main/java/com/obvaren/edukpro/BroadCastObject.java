package com.obvaren.edukpro;

public class BroadCastObject {
	String event, heading, broadcast_type;
}
