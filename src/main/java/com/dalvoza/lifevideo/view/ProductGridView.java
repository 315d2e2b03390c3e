/*
 * Wraps any adapter that is set in FooterAdapter, which adds filler cells to finish the last row
 * and then one whole extra row whose first cell holds the footer. The footer sits in a FrameLayout
 * that measures itself at the grid's full inner width, so it spans the row while filling one cell.
 * addFooterView may be called before or after setAdapter, because the wrapper reads footerLayout
 * on every call and is told to refresh when a footer is added.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 商品网格，可在末尾加一个占满整行的底部视图（上拉加载的提示）。
 * 最后一行商品用空格子补齐，底部视图放在新的一行的第一格，按整个网格的宽度测量。
 */
public class ProductGridView extends GridView {

	private FrameLayout footerLayout;
	private FooterAdapter footerAdapter;

	public ProductGridView(Context context) {
		super(context);
	}

	public ProductGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view) {
		footerLayout = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Takes the grid's measured width minus its horizontal padding and forces it
				// EXACTLY, so the footer ignores the cell width the grid offers.
				int width = ProductGridView.this.getMeasuredWidth() - ProductGridView.this.getPaddingLeft()
						- ProductGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		footerLayout.addView(view);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the wrapper too; each new adapter gets a fresh wrapper that
		// listens to it and forwards its change events.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	/** 外面的 adapter 加上补齐的空格子和底部一行 */
	private class FooterAdapter extends BaseAdapter {
		final ListAdapter inner;

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		int columns() {
			// Keeps the column count at 1 or more, so the division in footerPosition never divides
			// by zero.
			return Math.max(1, getNumColumns());
		}

		/** 第一个底部格子（补齐格子之后）的位置 */
		int footerPosition() {
			int count = inner.getCount();
			// Rounds the item count up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 =
			// 9, so positions 7 and 8 are fillers and 9 is the footer. With no items, the footer
			// is at 0.
			return (count + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// With a footer, one full row is added after the rounded count, so the case above has
			// 9 + 3 = 12 positions and 10 and 11 are fillers.
			return footerLayout == null ? inner.getCount() : footerPosition() + columns();
		}

		@Override
		public Object getItem(int position) {
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < inner.getCount() && inner.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returns false because filler and footer positions report isEnabled false.
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < inner.getCount()) {
				return inner.getItemViewType(position);
			}
			// The footer uses ITEM_VIEW_TYPE_IGNORE so the grid never recycles it into another
			// position. Fillers use the one extra type added in getViewTypeCount.
			return position == footerPosition() ? ITEM_VIEW_TYPE_IGNORE : inner.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			if (position == footerPosition()) {
				return footerLayout;
			}
			// A recycled view reaching this point can only be a filler, since no other view is
			// given this type.
			return convertView != null ? convertView : new Filler(getContext());
		}
	}

	/** 空格子，高度随同一行里左边的格子，行高才不会错 */
	private static class Filler extends View {
		Filler(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup parent = (ViewGroup) getParent();
			int index = parent == null ? -1 : parent.indexOfChild(this);
			// Copies the measured height of the child just before it in the parent, or 0 when it
			// is the first child or detached, and takes whatever width the grid offers.
			int height = index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
