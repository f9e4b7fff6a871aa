// SKELETON
package com.luck.picture.lib.event;

public class EventPictureDelete {}
