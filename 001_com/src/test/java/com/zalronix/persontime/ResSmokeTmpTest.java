package com.zalronix.persontime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// temporary: helper "res" checks its layouts; deleted after the run
@RunWith(RobolectricTestRunner.class)
public class ResSmokeTmpTest {
	static void dump(View v, String ind, StringBuilder sb) {
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		sb.append(ind).append(v.getClass().getSimpleName()).append(' ').append(id);
		if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
		sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight()).append(v.getVisibility() == 0 ? "" : " vis=" + v.getVisibility()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
	}

	@Test
	public void inflateAll() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inf = a.getLayoutInflater();
		inf.inflate(android.R.layout.simple_list_item_1, null); System.out.println("FW2"); inf.inflate(android.R.layout.simple_list_item_2, null); System.out.println("FW2 done"); System.out.println("FW done"); a.setContentView(R.layout.setting); org.robolectric.shadows.ShadowLooper.idleMainLooper(); StringBuilder sb = new StringBuilder(); dump(a.getWindow().getDecorView(), "", sb); System.out.println(sb);
		for (Field f : R.layout.class.getFields()) {
			View v = inf.inflate(f.getInt(null), null);
			System.out.println("OK layout " + f.getName());
		}
		for (Field f : R.drawable.class.getFields()) {
			android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeResource(a.getResources(), f.getInt(null));
			if (b == null) throw new AssertionError(f.getName());
		}
		for (Field f : R.anim.class.getFields()) android.view.animation.AnimationUtils.loadAnimation(a, f.getInt(null));
		System.out.println(a.getString(R.string.show_member_count, 3) + " | " + a.getString(R.string.dialog_content_update, "2.0", "log") + " | " + a.getString(R.string.small_edit_location, "X"));
		android.graphics.Typeface.createFromAsset(a.getAssets(), "fonts/Georgia.ttf");
	}
}
