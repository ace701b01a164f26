/*
 * Checks that MainActivity's onCreate fills both labels before its signature check throws under
 * Robolectric.
 */
package com.mycompany.myapp6;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void onCreateSetsBothLabelsThenTheTamperCheckFails() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Not installed as the genuine package here, so verifySignature throws out of onCreate.
		assertThrows(RuntimeException.class, controller::create);
		// controller.get still returns the instance after create threw, so the views set before
		// the throw can be inspected.
		MainActivity activity = controller.get();
		TextView label1 = activity.findViewById(0x7f090000);
		TextView label2 = activity.findViewById(0x7f090001);
		assertFalse(label1.getText().toString().isEmpty());
		assertFalse(label2.getText().toString().isEmpty());
	}
}
