/*
 * Decodes standard Base64 text and builds a String from the bytes using the default charset.
 */
package com.welbeno.welsara.icartoon.utils;

import android.util.Base64;

public class Base64Helper {

    public String decode(String string){
        return new String(Base64.decode(string, Base64.DEFAULT));
    }
}
