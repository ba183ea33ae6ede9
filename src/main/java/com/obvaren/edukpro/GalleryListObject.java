/*
 * Plain record of one gallery album's name, description and id.
 */
package com.obvaren.edukpro;

public class GalleryListObject {
String name,description;
String id;
}
