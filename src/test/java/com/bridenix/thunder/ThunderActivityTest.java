package com.bridenix.thunder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThunderActivityTest {

	@Test
	public void startsOnTheTapPictureUnderTheBanner() {
		ThunderActivity activity = Robolectric.buildActivity(ThunderActivity.class).setup().get();
		ImageView lightImage = (ImageView) activity.findViewById(R.id.lightImage);
		assertEquals(R.drawable.tap, shadowOf(lightImage.getDrawable()).getCreatedFromResId());
		LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.linearLayout);
		assertTrue(linearLayout.getChildAt(0) instanceof AdView);
	}
}
