/*
 * A GridView that can set its own height to fit every item, for use where it must not scroll by
 * itself. onMeasure records the last height spec. applyAdapter posts the height calculation so it
 * runs after the current layout pass, when the column width and count are known.
 */
package com.belvara.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

import com.belvara.utils.Logger;

public class WrapContentGridView extends GridView {

	public WrapContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentGridView(Context context) {
		super(context);
	}

	public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 异步根据适配器内容调整高度
	 * 
	 * @param adapter
	 */
	public void applyAdapter(final Adapter adapter) {
		// Posting delays the work until after a layout pass has run onMeasure.
		post(new Runnable() {
			public void run() {
				adjustHeightToContent(adapter);
			}
		});
	}

	int lastHeightMeasureSpec;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.lastHeightMeasureSpec = heightMeasureSpec;
	}

	private void adjustHeightToContent(Adapter adapter) {
		Logger.logError("childCount = " + getChildCount());
		int totalHeight = 0;
		int rowHeight = 0;
		// The loop covers the grid's own item count but builds each view from the given adapter,
		// with no reused view.
		for (int i = 0; i < getCount(); i++) {
			// 复制相关测量代码，以获取精确的高度
			View listItem = adapter.getView(i, null, this);
			AbsListView.LayoutParams p = (AbsListView.LayoutParams) listItem.getLayoutParams();
			if (p == null) {
				p = (AbsListView.LayoutParams) generateDefaultLayoutParams();
				listItem.setLayoutParams(p);
			}
			
			int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lastHeightMeasureSpec), MeasureSpec.UNSPECIFIED), 0, p.height);
			int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY), 0, p.width);
			listItem.measure(childWidthSpec, childHeightSpec);
			
			int height = listItem.getMeasuredHeight();
			if (height > rowHeight) {
				rowHeight = height;
			}

			// A row closes on its last column or the last item. Example: heights 40,60,50,30,45 in
			// 2 columns with spacing 10 give rows of 60, 50 and 45, so 165 plus 30 spacing, then
			// 175 after the last spacing is removed.
			if ((i + 1) % getNumColumns() == 0 || i == getCount() - 1) {
				totalHeight += rowHeight + getVerticalSpacing();
				rowHeight = 0;
			}
		}
		// Removes the spacing added after the last row; with no items there is no row and
		// nothing to remove.
		if (getCount() > 0) {
			totalHeight -= getVerticalSpacing();
		}

		// 获取GridView的布局参数
		ViewGroup.LayoutParams params = getLayoutParams();
		// 设置高度
		params.height = totalHeight + getPaddingTop() + getPaddingBottom();

		// 把height参数设置给GridView
		setLayoutParams(params);
	}
}
