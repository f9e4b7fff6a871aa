package com.cytatro.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightScrollViewTest {

    @Test
    public void contentTallerThanTheParentCanBeScrolledToItsEnd() {
        MaxHeightScrollView scroll = new MaxHeightScrollView(RuntimeEnvironment.getApplication());
        LinearLayout list = new LinearLayout(RuntimeEnvironment.getApplication());
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(new View(RuntimeEnvironment.getApplication()), new LinearLayout.LayoutParams(400, 1000));
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A wrap_content scroll view whose parent offers 500 px: it is as tall as its cap, 300 px.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        scroll.layout(0, 0, scroll.getMeasuredWidth(), scroll.getMeasuredHeight());
        assertEquals(300, scroll.getHeight());
        // The list keeps its 1000 px, so its last 300 px are reached at a scroll of 700.
        assertEquals(1000, list.getHeight());
        scroll.scrollTo(0, 5000);
        assertEquals(700, scroll.getScrollY());
    }
}
