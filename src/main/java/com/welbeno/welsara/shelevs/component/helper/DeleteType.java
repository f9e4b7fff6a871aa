package com.welbeno.welsara.shelevs.component.helper;

/**
 * Used only as a holder of implicitly public static final String constants.
 */
public @interface DeleteType {
  String DEL_BOOK = "delbook";
  String DEL_COMIC = "delcomic";
  String ADD_COMIC = "addcomic";
  String DEL_ALL_BOOK = "del_all_book";
  String DEL_ALL_COMIC = "del_all_comic";
}
