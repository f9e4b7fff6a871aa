/*
 * Formats the int with DecimalUtils at scale 2 and splits the result at the dot, putting the whole
 * part in mainTv and a dot plus the decimals in subTv. The decimals can be padded with zeros to a
 * minimum width, and a lone zero decimal is hidden when no width is requested.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import com.cytatro.utils.DecimalUtils;

public class PriceTextViews {

    private static final String ZERO = "0";

    public static void setPriceWithPrecision(TextView mainTv, TextView subTv, int cent, int curDecimal) {
        mainTv.setVisibility(View.VISIBLE);
        subTv.setVisibility(View.VISIBLE);
        int scale = 2;
        String priceStr = DecimalUtils.formatWithoutGrouping(cent, scale);
        String[] priceStrs = priceStr.split("\\.");
        // A string made only of dots splits to an empty array, which falls back to a whole part of
        // 0 and a decimal of 0.
        if (priceStrs.length == 0) {
            priceStrs = new String[]{"0", "0"};
        }

        // Text with no dot is given decimal ZERO, so the hiding rule can apply.
        String decimal = 1 == priceStrs.length ? ZERO : priceStrs[1];

        setTextValue(mainTv, priceStrs[0]);
        setDecimalPart(subTv, decimal, curDecimal);
    }

    private static void setDecimalPart(TextView subTv, String decimal, int curDecimal) {
        // Hides only a decimal of exactly "0" with a negative curDecimal; "00", or curDecimal 0,
        // still shows.
        if (ZERO.equals(decimal) && curDecimal < 0) {
            subTv.setVisibility(View.INVISIBLE);
            return;
        }
        subTv.setVisibility(View.VISIBLE);

        StringBuilder decimalSb = new StringBuilder(decimal);
        int len = decimalSb.length();
        // Pads but never truncates: "5" with curDecimal 3 shows ".500", while "25" with curDecimal
        // 1 stays ".25".
        if (curDecimal > 0) {
            int deltaLen = curDecimal - len;
            if (deltaLen > 0) {
                for (int i = 1; i <= deltaLen; i++) {
                    decimalSb.append(ZERO);
                }
            }
        }

        subTv.setText("." + decimalSb);
    }

    private static void setTextValue(TextView tv, String value) {
        tv.setText(value);
    }

    /**
     * A curDecimal of -1 means no padding and a hidden lone zero decimal.
     */
    public static void setPrice(TextView mainTv, TextView subTv, int cent) {
        setPriceWithPrecision(mainTv, subTv, cent, -1);
    }
}
