/*
 * Scales ViewPager2 pages from full size at the centre slot down to a set factor one page away,
 * and holds that factor further out. The pivot slides with position, so a page shrinks toward the
 * edge it shares with the centred page. Only the factor is stored; every call works out pivot and
 * scale again from the page's size and position.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNullParam;

public class ScaleInTransformer implements ViewPager2.PageTransformer {

	public static final float DEFAULT_SCALE = 0.85f;
	public static final float PIVOT_FRACTION = 0.5f;

	private float scale = DEFAULT_SCALE;

	public ScaleInTransformer() {
	}

	public ScaleInTransformer(float scale) {
		this(scale, null);
	}

	public ScaleInTransformer(ViewPager.PageTransformer wrapper) {
		this(DEFAULT_SCALE, wrapper);
	}


	public ScaleInTransformer(float scale, final ViewPager.PageTransformer wrapper) {
		this.scale = scale;
	}

	@Override
	public void transformPage(@NonNull @NonNullParam View view,  float position) {
		int pageWidth = view.getWidth();

		view.setPivotY(view.getHeight() / 2);
		view.setPivotX(pageWidth / 2);

		if (position < -1) {
			view.setScaleX(scale);
			view.setScaleY(scale);
			view.setPivotX(pageWidth);
		} else if (position <= 1) {
			if (position < 0) {
				// Linear from scale at -1 to 1 at 0. With scale 0.85 and position -0.5 this gives
				// 0.5 × 0.15 + 0.85 = 0.925, and the pivot lands at 0.75 of the width.
				float scaleFactor = (1 + position) * (1 - scale) + scale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * (0.5f * (1 + -position)));
			} else {
				float scaleFactor = (1 - position) * (1 - scale) + scale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * ((1 - position) * 0.5f));
			}
		} else {
			view.setPivotX(0);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
