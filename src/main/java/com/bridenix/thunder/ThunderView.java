/*
 * A bare custom view whose drawing adds nothing to the base View's.
 */
package com.bridenix.thunder;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class ThunderView extends View {
	
	public ThunderView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
