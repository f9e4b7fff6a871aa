/*
 * Text watcher that reports whether the field has text. When isFilterEnabled() allows, it also
 * deletes characters in U+4E00–U+9FFF as they are typed.
 */
package com.cytatro.inteface;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ChineseCharFilter implements TextWatcher {


    protected abstract boolean isFilterEnabled();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    protected void onHasTextChanged(boolean hasText, Editable s) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reports before filtering, so hasText is true even if every character is then removed.
        onHasTextChanged(s.length() > 0, s);
        if (isFilterEnabled() && s.length() > 0) {
            for (int i = 0; i < s.length(); i++) {
                char charAt = s.charAt(i);
                if (charAt >= 0x4E00 && charAt <= 0x9FFF) {
                    //这是中文
                    s.delete(i, i + 1);
                    // Steps back so the character shifted into index i is checked too.
                    i--;
                }
            }
        }
    }
}
