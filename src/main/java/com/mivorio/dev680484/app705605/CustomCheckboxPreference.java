/*
 * Check box preference whose bound title TextView is switched to multi-line, so long titles wrap
 * rather than stay on a single line; the four constructors only pass through.
 */
package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * CheckboxPreference with title word-wrap enabled
 */
public class CustomCheckboxPreference
extends CheckBoxPreference
{
	public CustomCheckboxPreference(Context context)
	{
		super(context);
	}


	public CustomCheckboxPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}


	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	public final void onBindViewHolder(PreferenceViewHolder viewHolder)
	{
		// Runs after the superclass bind so the default binding cannot reset the single-line
		// setting; a layout without android.R.id.title is left as it is.
		super.onBindViewHolder(viewHolder);
		TextView v;
		if((v = (TextView)viewHolder.findViewById(android.R.id.title)) != null)
		{
			v.setSingleLine(false);
		}
	}
}
