/*
 * Page indicator whose dots have a radius of 4 dp and sit 4 radii apart, centre to centre, in a
 * row centred horizontally. SwipeView supplies the page count and the current page.
 */
package com.zalronix.persontime.views.swipeview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, with the current page's dot filled.
 */
public class PageControl extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int pageCount;
	private int currentPage;

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 4 radii per page in width and 4 radii in height, then lets resolveSize fit that
		// to the parent's spec. For example, 5 pages at density 2 ask for 160 by 32 pixels.
		setMeasuredDimension(resolveSize((int) (radius * 4 * pageCount), widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This is the first dot's centre. It is chosen so that the span between the outer centres,
		// 4 radii times (pageCount - 1), is centred in the view.
		float x = (getWidth() - radius * 4 * (pageCount - 1)) / 2;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + radius * 4 * i, getHeight() / 2f, radius, paint);
		}
	}
}
