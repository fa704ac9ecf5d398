/*
 * Draws section labels down the list's right edge and takes over touches that start there.
 * getSections returns null unless the flag is on and the adapter is a SectionIndexer with at least
 * one section. A null result turns off both the drawing and the touch handling.
 */
package com.zalronix.persontime.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView whose fast scroll is a bar of the adapter's sections down the right edge: touching
 * or dragging along the bar jumps to the first item of the section under the finger.
 */
public class IndexableListView extends ListView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean indexEnabled;
	private boolean indexing;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * Shows the section bar in place of the platform's fast scroller.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		if (!indexEnabled || !(getAdapter() instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) getAdapter()).getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		// Each section gets an equal slice of the height, with the label's baseline half a slice
		// plus half the text size down. For example, 26 sections in a 520-pixel list give 20-pixel
		// slices.
		float step = (float) getHeight() / sections.length;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), getWidth() - paint.getTextSize(),
					step * i + (step + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Object[] sections = getSections();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Whether a gesture belongs to the bar is decided only on ACTION_DOWN, using a strip
			// two text sizes wide at the right. Later events in the gesture follow that decision.
			indexing = sections != null && event.getX() >= getWidth() - 2 * paint.getTextSize();
		}
		if (!indexing || sections == null) {
			return super.dispatchTouchEvent(event);
		}
		// The finger's y is mapped to a section index clamped to 0..length-1, so dragging past
		// either end keeps the first or last section. For example, y = 250 in a 520-pixel list of
		// 26 sections gives 12.
		int section = Math.max(0, Math.min(sections.length - 1, (int) (event.getY() * sections.length / getHeight())));
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		return true;
	}
}
