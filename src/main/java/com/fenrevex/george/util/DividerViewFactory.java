/*
 * Builds a plain coloured View sized as a full-width horizontal divider line.
 */
package com.fenrevex.george.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DividerViewFactory {

	
	/**
	 * color is a color resource ID, not an ARGB value, and h is in dp and converted to pixels. A
	 * newly created View normally has no layout params yet, so the else branch builds fresh
	 * MATCH_PARENT-width params.
	 */
	public static View createDivider(Context context , int color , float h){
		View divider = new View(context);
		divider.setBackgroundColor(context.getResources().getColor(color));
    	ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
    	if (layoutParams != null) {
    		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    		layoutParams.height = DensityUtil.dpToPx(context,h);
		}else{
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context,h));
		}
    	divider.setLayoutParams(layoutParams);
    	return divider;
	}
}
