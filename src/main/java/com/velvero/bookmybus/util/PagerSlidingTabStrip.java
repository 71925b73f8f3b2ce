package com.velvero.bookmybus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page (its title, or its icon when the adapter is a
 * PageIconProvider) in a row that scrolls sideways, with an indicator under the current tab.
 * Tapping a tab shows its page; TabPageChangeListener moves the indicator as the pager scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** The listener that pager events are passed on to, when one is set. */
	ViewPager.OnPageChangeListener a;
	/** The row of tabs. */
	final LinearLayout d;
	/** The pager this strip follows. */
	ViewPager e;
	/** The current page, and how far it is scrolled towards the next one (0 to 1). */
	int g;
	float h;

	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The row stretches to the strip's width, so when the tabs fit, their weights split the
		// whole width.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; the indicator is drawn there.
		setWillNotDraw(false);
		d = new LinearLayout(context);
		addView(d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xFFFB8C00);
		// 4 dp in pixels; at density 2.0 this is 8 px.
		indicatorHeight = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		e = pager;
		// Replaces any listener the pager already has; pass others on through a.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		// The tabs reflect the adapter's pages at this call; a change in the page count needs
		// another call. The pager must already have its adapter.
		d.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab;
			if (adapter instanceof PageIconProvider) {
				ImageButton icon = new ImageButton(getContext());
				icon.setImageResource(((PageIconProvider) adapter).getPageIconResId(i));
				tab = icon;
			} else {
				TextView title = new TextView(getContext());
				title.setText(adapter.getPageTitle(i));
				title.setGravity(Gravity.CENTER);
				// This padding is in pixels, not dp.
				title.setPadding(24, 16, 24, 16);
				tab = title;
			}
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					e.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 gives every tab an equal share.
			d.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	/** Scrolls the row so that the tab at position, moved on by offset pixels, is in view. */
	void b(int position, int offset) {
		View tab = d.getChildAt(position);
		if (tab != null) {
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// When g is outside the tabs, no indicator is drawn.
		View tab = d.getChildAt(g);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = d.getChildAt(g + 1);
		if (next != null && h > 0) {
			// The indicator slides towards the next tab. With the tab at 0–100, the next at
			// 100–250 and h = 0.5, it spans 50–175.
			left += h * (next.getLeft() - left);
			right += h * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
