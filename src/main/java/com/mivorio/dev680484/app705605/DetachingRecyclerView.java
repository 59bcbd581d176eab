/*
 * RecyclerView that gives up its adapter when it is removed from the window; the constructors only
 * pass through.
 */
package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
extends RecyclerView
{
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}


	public DetachingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@Override
	public void onDetachedFromWindow()
	{
		// The superclass detach runs first, then the adapter is swapped for null, so a reattached
		// view shows nothing until an adapter is set again.
		super.onDetachedFromWindow();
		// Drop the adapter and recycle the current views once detached
		swapAdapter(null, true);
	}
}
