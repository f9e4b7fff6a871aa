package com.welbeno.welsara.gift.component;

import android.os.Bundle;

/**
 * A gift page card that follows its host's create and destroy.
 */
public interface CardComponent {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();
}
