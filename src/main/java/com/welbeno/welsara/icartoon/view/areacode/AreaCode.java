package com.welbeno.welsara.icartoon.view.areacode;

import java.io.Serializable;

/**
 * A country's phone area code from the area code API; groupName (the first letter of pinYin)
 * and isTop are set locally for the grouped list.
 */
public class AreaCode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String IsoCode;
    public String CountryCode;
    public String CountryName;
    public String pinYin;
    public String groupName;
    public boolean isTop;
}
