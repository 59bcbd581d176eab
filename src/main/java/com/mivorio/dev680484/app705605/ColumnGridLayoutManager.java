/*
 * Grid layout manager that widens its column count on large screens so that items keep roughly the
 * width they would have across the whole screen at the base span. setSpanCount records the base
 * span; on attach, or after the first layout if the width was still 0, computeSpanCount picks a
 * larger span and applies it through super so the base stays intact. The RecyclerView is held
 * weakly and cleared on detach.
 */
package com.mivorio.dev680484.app705605;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
extends GridLayoutManager
{
	/**
	 * Weak, so the manager never keeps a RecyclerView alive; it stays empty until attach and is
	 * emptied again on detach.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);
	}

	protected final int computeSpanCount(final int baseSpan)
	{
		RecyclerView rv = this.recyclerViewRef.get();
		if(rv == null)
			return baseSpan;

		if(rv.getWidth() == 0)
		{
			// The listener recomputes the span once layout has given the view a width.
			rv.getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerLayoutListener(rv));
			return baseSpan;
		}

		Context context = rv.getContext();
		if(!ScreenUtils.isLargeScreen(context))
		{
			return baseSpan;
		}

		final int recyclerWidth = rv.getWidth();
		final int size = 9;
		final int idealItemWidth = ScreenUtils.getScreenWidth(context)/baseSpan;
		int bestIndex = 0;
		int minDiff = Integer.MAX_VALUE;
		int prevDiff = Integer.MAX_VALUE;
		// Tries spans from baseSpan to baseSpan+8 and keeps the one whose item width is closest to
		// idealItemWidth: with base 2 and a 1200 px screen the ideal is 600, so a 1800 px view
		// gives diffs 300, 0, then 150, and span 3 is chosen.
		for(int i = 0; i < size; i++)
		{
			int diff = Math.abs((recyclerWidth/(baseSpan+i))-idealItemWidth);
			if(diff < minDiff)
			{
				minDiff = diff;
				bestIndex = i;
			}
			else if(diff > prevDiff)
			{
				// We are past the best size, no sense in going further
				break;
			}
			prevDiff = diff;
		}
		return baseSpan+bestIndex;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<RecyclerView>(view);
		// The widened span bypasses the override below, so the stored base span stays as it is.
		super.setSpanCount(computeSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected final class RecyclerLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public RecyclerLayoutListener(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public final void onGlobalLayout()
		{
			// The listener removes itself first, so each registration recomputes the span only
			// once.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			// As on attach, the widened span leaves the stored base span as it is.
			ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(spanCount));
		}
	}
}
