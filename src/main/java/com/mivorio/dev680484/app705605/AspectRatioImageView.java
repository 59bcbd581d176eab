/*
 * Sizes an ImageView from its drawable's intrinsic proportions. The constructor reads a fix mode,
 * an optional ancestor id and width and height ratios from XML attributes. onMeasure takes the
 * space left after padding from the measure specs, may cap it by a fraction of a named ancestor's
 * size, then forces the width, the height or both to follow the drawable's aspect ratio. With no
 * drawable, no fix flag, or a needed intrinsic size that is not positive, measurement is left to
 * ImageView.
 */
package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView
extends ImageView
{
  /**
   * When set alone, the width spec passes through unchanged and the height is derived from it.
   */
  private final boolean fixWidth;
  /**
   * When set alone, the height spec passes through unchanged and the width is derived from it.
   */
  private final boolean fixHeight;
  /**
   * Id of an ancestor whose fixed or measured size, scaled by the ratios below, can shrink the
   * available space.
   */
  private final int ratioParentId;
  private final double widthRatio;
  private final double heightRatio;

  public AspectRatioImageView(
    Context context,
    AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(
    Context context,
    AttributeSet attrs,
    int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
    // Bit 1 of fixMode fixes width, bit 2 fixes height; value 3 sets both.
    this.fixWidth = (a.getInt(R.styleable.AspectRatioImageView_fixMode, 0) & 1) == 1;// Fix the width after the proportions
    this.fixHeight = (a.getInt(R.styleable.AspectRatioImageView_fixMode, 0) & 2) == 2;  // Fix the height after the proportions
    // NO_ID means no ancestor cap; it is compared against NO_ID in onMeasure.
    this.ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParentId, NO_ID);
    // Both ratios default to 1.0, and while both stay 1.0 the ancestor lookup is skipped even when
    // an id is set.
    this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
    this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
    a.recycle();
  }
  
  @Override
  protected void onMeasure(
    int widthMeasureSpec,
    int heightMeasureSpec)
  {
    int widthPadding = (getPaddingLeft()+getPaddingRight());
    int heightPadding = (getPaddingTop()+getPaddingBottom());
    
    // The spec mode is ignored, so AT_MOST and EXACTLY sizes are both treated as an upper bound
    // for the content.
    double maxWidth = MeasureSpec.getSize(widthMeasureSpec)-widthPadding;
    double maxHeight = MeasureSpec.getSize(heightMeasureSpec)-heightPadding;
    
    if(this.ratioParentId != NO_ID && (this.widthRatio != 1.0 || this.heightRatio != 1.0))
    {
      // Walks up the parent chain and stops at the first ancestor carrying ratioParentId.
      for(View parentView = (View)getParent();parentView != null;parentView = (View)parentView.getParent())
      {
        if(parentView.getId() == this.ratioParentId)
        {
          ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
          if(parentLayoutParams != null)
          {
            double newMaxWidth = 0.0d;
            double newMaxHeight = 0.0d;
            // Only a positive layout size counts here; MATCH_PARENT and WRAP_CONTENT are negative
            // and leave the value at 0.
            if(parentLayoutParams.width > 0)
              newMaxWidth = parentLayoutParams.width*this.widthRatio-widthPadding;
            if(parentLayoutParams.height > 0)
              newMaxHeight = parentLayoutParams.height*this.heightRatio-heightPadding;
            if(newMaxWidth == 0.0d || newMaxHeight == 0.0d)
            {
              // Fall back to the parent's measured size where no fixed size is set
              if(parentLayoutParams.width > 0)
              {
                newMaxWidth = parentLayoutParams.width*this.widthRatio-widthPadding;
              }
              else if(newMaxWidth == 0.0d)
              {
                newMaxWidth = parentView.getMeasuredWidth()*this.widthRatio-widthPadding;
              }
              if(parentLayoutParams.height > 0)
              {
                newMaxHeight = parentLayoutParams.height*this.heightRatio-heightPadding;
              }
              else
              {
                newMaxHeight = parentView.getMeasuredHeight()*this.heightRatio-heightPadding;
              }
            }

            // Caps can only shrink the space: a 1000 px spec with no padding and an ancestor 800
            // px wide at widthRatio 0.5 gives a cap of 400, so maxWidth becomes 400, while a cap
            // above 1000 is ignored.
            if(newMaxWidth > 0.0d && maxWidth > newMaxWidth)
            {
              maxWidth = newMaxWidth;
            }
            if(newMaxHeight > 0.0d && maxHeight > newMaxHeight)
            {
              maxHeight = newMaxHeight;
            }
          }
          break;
        }
      }
    }
    Drawable drawable = getDrawable();
    if(drawable != null)
    {
      if(this.fixWidth && this.fixHeight)
      {
        // Both fixed: the drawable is scaled uniformly so that it fits inside maxWidth by
        // maxHeight.
        double rawW = drawable.getIntrinsicWidth();
        double rawH = drawable.getIntrinsicHeight();
        if(rawW <= 0.0 || rawH <= 0.0)
        {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          return;
        }
        // Math.abs keeps each scale non-negative when padding exceeds the spec size.
        double widthScale = Math.abs(maxWidth/rawW);
        double heightScale = Math.abs(maxHeight/rawH);
        // A 200x100 drawable in 300x300 gives scales 1.5 and 3.0 and ratio 1.5, so content is
        // 300x150 before the padding is added back.
        double ratio = Math.min(widthScale, heightScale);
        // Adding 0.5 before the int cast rounds half up for these non-negative values.
        int width = (int)((rawW*ratio)+0.5);
        int height = (int)((rawH*ratio)+0.5);
        super.onMeasure(
          MeasureSpec.makeMeasureSpec(width+widthPadding, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(height+heightPadding, MeasureSpec.EXACTLY));
        return;
      }
      if(this.fixWidth)
      {
        double rawW = drawable.getIntrinsicWidth();
        if(rawW <= 0.0)
        {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          return;
        }
        double rawH = drawable.getIntrinsicHeight();
        // Height follows width: maxWidth 300 with a 200x100 drawable gives 150.
        int height = (int)((maxWidth*rawH/rawW)+0.5);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height+heightPadding, MeasureSpec.EXACTLY));
        return;
      }
      if(this.fixHeight)
      {
        double rawH = drawable.getIntrinsicHeight();
        if(rawH <= 0.0)
        {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          return;
        }
        double rawW = drawable.getIntrinsicWidth();
        // Width follows height in the same way: maxHeight 300 with a 200x100 drawable gives 600.
        int width = (int)((maxHeight*rawW/rawH)+0.5);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width+widthPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
        return;
      }
    }
    // Reached when there is no drawable or when neither fix flag is set.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
