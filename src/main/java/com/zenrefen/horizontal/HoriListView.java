/*
 * Rows are rebuilt from the adapter during measure after any data change and laid out one after
 * another behind the header's width. The header and footer are measured and positioned separately,
 * then painted by translating the canvas. Every touch is taken from the children: a drag past the
 * touch slop scrolls within the content width set by the last layout, and a release without a drag
 * is turned into a position by clickAt and handed to performItemClick. mContentWidth ties layout,
 * drawing and scrolling together, so the scroll is bounded correctly only after a layout.
 */
package com.zenrefen.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.zenrefen.util.SDKOrientationObserver;

/**
 * A strip that lays out a header, the adapter's rows and a footer from left to right, scrolls
 * sideways when dragged and reports a tapped row by its position: the header is 0, the rows
 * follow from 1 and the footer comes last. The header and footer are drawn, not added as
 * children, so one view may serve as both.
 */
public class HoriListView extends AdapterView<ListAdapter> implements SDKOrientationObserver {

	/**
	 * Value of mSelectedPosition until a row is tapped or setSelection is called.
	 */
	public static final int INVALID_POSITION = -1;

	/** Space before the header, in dp. */
	private static final int INIT_OFFSET_DP = 4;

	private ListAdapter mAdapter;
	private View mHeaderView;
	private View mFooterView;
	private int mInitOffset = 0;
	private int mSelectedPosition = INVALID_POSITION;
	/**
	 * Right end of the footer in content coordinates, from the last onLayout. Both the scroll
	 * limit and the footer's draw position come from it.
	 */
	private int mContentWidth = 0;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	/**
	 * Set by the observer and cleared by fillRows. onMeasure rebuilds the rows only while it is
	 * set.
	 */
	private boolean mDataChanged;

	/** The rows are asked for again at the next layout, as a list view does. */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HoriListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets the space before the header from the screen density.
	 */
	public void setInitOffset(float density) {
		// Rounds to the nearest pixel: density 1.5 gives 6 + 0.5 = 6.5, cast to 6.
		mInitOffset = (int) (INIT_OFFSET_DP * density + 0.5f);
		requestLayout();
	}

	public void addHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	public void addFooterView(View view) {
		mFooterView = view;
		requestLayout();
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		// Called directly so the rows are built at the next layout without waiting for the adapter
		// to report a change.
		mDataSetObserver.onChanged();
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * Selects a position and scrolls its row into view.
	 */
	public void setSelection(int position) {
		mSelectedPosition = position;
		// Positions count the header as 0, so the row's child index is position - 1. Position 0 or
		// the footer's position finds no child, and then only the selection changes.
		View row = getChildAt(position - 1);
		// Scrolls only when the view has been laid out and the row lies partly outside the visible
		// span, moving just far enough to bring the nearer edge in.
		if (row != null && getWidth() > 0) {
			if (row.getLeft() < getScrollX()) {
				scrollToClamped(row.getLeft());
			} else if (row.getRight() > getScrollX() + getWidth()) {
				scrollToClamped(row.getRight() - getWidth());
			}
		}
	}

	@Override
	public void orientationChanged(int orientation) {
		requestLayout();
	}

	/**
	 * Asks the adapter for every row again, handing each its old view to reuse.
	 */
	private void fillRows() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Children are kept in adapter order, so child i is the view that row i used last.
			View old = getChildAt(i);
			View row = mAdapter.getView(i, old, this);
			if (row != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				// addViewInLayout adds the child without requesting another layout, which matters
				// because this runs inside onMeasure.
				addViewInLayout(row, i, generateDefaultLayoutParams(), true);
			}
		}
		// Drops the extra children when the adapter has shrunk.
		if (getChildCount() > count) {
			removeViewsInLayout(count, getChildCount() - count);
		}
		mDataChanged = false;
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Rows, header and footer get their natural width but are forced to the strip's full
		// height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mDataChanged) {
			fillRows();
		}
		// The header and footer are measured here even though they are not children, so that
		// widthOf can read their size in onLayout and in drawing.
		for (View view : new View[] { mHeaderView, mFooterView }) {
			if (view != null) {
				view.measure(childWidthSpec, childHeightSpec);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows start after the offset and the header. The header itself is laid out at 0 and
		// shifted by the offset only when it is drawn.
		int x = mInitOffset + widthOf(mHeaderView);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
			x += child.getMeasuredWidth();
		}
		// Example: offset 6, a header of 80, three rows of 100 and a footer of 80 put the rows at
		// 86, 186 and 286 and give a content width of 466.
		mContentWidth = x + widthOf(mFooterView);
		for (View view : new View[] { mHeaderView, mFooterView }) {
			if (view != null) {
				view.layout(0, 0, view.getMeasuredWidth(), b - t);
			}
		}
		// Re-clamps the current scroll so that a smaller content width cannot leave the strip
		// scrolled past its end.
		scrollToClamped(getScrollX());
	}

	private static int widthOf(View view) {
		return view == null ? 0 : view.getMeasuredWidth();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws the header first, then the rows, then the footer at the content's right end. The
		// canvas already carries the scroll, so all three move together.
		drawAt(canvas, mHeaderView, mInitOffset);
		super.dispatchDraw(canvas);
		drawAt(canvas, mFooterView, mContentWidth - widthOf(mFooterView));
	}

	private static void drawAt(Canvas canvas, View view, int x) {
		if (view != null) {
			canvas.save();
			canvas.translate(x, 0);
			view.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Scrolls to x, kept between the left end and the point where the footer's right edge meets
	 * the strip's right edge.
	 */
	private void scrollToClamped(int x) {
		// When the content is narrower than the strip, the maximum is 0 and the strip cannot
		// scroll.
		int max = Math.max(0, mContentWidth - getWidth());
		scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Row views never receive touches themselves, so every tap goes through clickAt.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only once the finger has moved past the slop from where it went down;
			// smaller movements still end as a tap.
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Moving the finger left scrolls right: going from x 200 to 150 adds 50 to the
				// scroll.
				scrollToClamped(getScrollX() + (int) (mLastX - x));
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// Adding the scroll turns the view x into a content x, the coordinate system the
				// rows were laid out in.
				clickAt((int) x + getScrollX());
			}
			break;
		}
		return true;
	}

	/**
	 * Reports the position under content x: 0 for the header, the row's index plus 1 for a row,
	 * and the row count plus 1 for the footer.
	 */
	private void clickAt(int x) {
		int position;
		View view;
		// Taps in the leading offset also count as the header.
		if (x < mInitOffset + widthOf(mHeaderView)) {
			position = 0;
			view = mHeaderView;
		} else {
			// A tap past every row's right edge lands on the footer or beyond it, and both are
			// reported as the footer's position.
			position = getChildCount() + 1;
			view = mFooterView;
			for (int i = 0; i < getChildCount(); i++) {
				if (x < getChildAt(i).getRight()) {
					position = i + 1;
					view = getChildAt(i);
					break;
				}
			}
		}
		mSelectedPosition = position;
		// The position doubles as the id.
		performItemClick(view, position, position);
	}
}
