package com.obvaren.edukpro;

public class BoardingListObject {
	String dormitory_id, name, number_of_room, description;
}
