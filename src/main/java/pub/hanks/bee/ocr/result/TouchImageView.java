/*
 * Turns short taps on an image into points in the drawable's own pixel coordinates. ACTION_DOWN
 * stores the raw screen position, and ACTION_UP compares the release against it using the system
 * touch slop. A release inside the slop maps the view-local point through the inverse of the image
 * matrix, passes it to onClickPointListener and then calls performClick.
 */
package pub.hanks.bee.ocr.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.result.listeners.NoOpClickListener;

public final class TouchImageView
  extends AppCompatImageView
{
  /**
   * Raw screen coordinates of the most recent ACTION_DOWN, read again on ACTION_UP.
   */
  public float downX;
  public float downY;
  /**
   * Scaled touch slop in pixels; movement must stay strictly below it on both axes to count as a
   * tap.
   */
  public final int touchSlop;
  public Function2<? super Float, ? super Float, Unit> onClickPointListener;
  
  public TouchImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // Setting any click listener makes the view clickable, so super.onTouchEvent receives the
    // whole gesture, including ACTION_UP.
    setOnClickListener(NoOpClickListener.instance);
  }
  
  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    // The superclass runs first so its normal press and click handling still happens, and its
    // result is returned unchanged.
    boolean handled = super.onTouchEvent(event);
    if (event != null)
    {
      int action = event.getActionMasked();
      // All actions but ACTION_DOWN and ACTION_UP are ignored.
      if (action != MotionEvent.ACTION_DOWN)
      {
        if (action == MotionEvent.ACTION_UP)
        {
          // Raw coordinates measure movement on the screen, not relative to the view; e.g. a slop
          // of 24 with dx 10 and dy -30 fails the dy test, so no tap is reported.
          float dx = event.getRawX() - this.downX;
          float dy = event.getRawY() - this.downY;
          // A release within the touch slop counts as a tap
          if ((Math.abs(dx) < this.touchSlop) && (Math.abs(dy) < this.touchSlop))
          {
            // Local coordinates are used for the mapping because the image matrix is expressed in
            // the view's own space.
            float x = event.getX();
            float y = event.getY();
            float[] imagePoint = new float[2];
            Matrix imageMatrix = getImageMatrix();
            Matrix inverse = new Matrix();
            imageMatrix.invert(inverse);
            float[] touchPoint = { x, y };
            // Map the tap back into image coordinates
            inverse.mapPoints(imagePoint, touchPoint);
            Function2<? super Float, ? super Float, Unit> listener = this.onClickPointListener;
            if (listener != null) {
              // With an image matrix that scales by 0.5, a tap at view point (100, 40) arrives
              // here as (200, 80).
              listener.invoke(imagePoint[0], imagePoint[1]);
            }
            // Called after the point listener, so the no-op click listener runs once for each tap
            // that has been reported.
            performClick();
          }
        }
      }
      else
      {
        this.downX = event.getRawX();
        this.downY = event.getRawY();
      }
    }
    return handled;
  }
  
  public final float getDownX()
  {
    return this.downX;
  }
  
  public final float getDownY()
  {
    return this.downY;
  }
  
  public final Function2<Float, Float, Unit> getOnClickPointListener()
  {
    return (Function2<Float, Float, Unit>)this.onClickPointListener;
  }
  
  public final int getTouchSlop()
  {
    return this.touchSlop;
  }
  
  public final void setDownX(float downX)
  {
    this.downX = downX;
  }
  
  public final void setDownY(float downY)
  {
    this.downY = downY;
  }
  
  public final void setOnClickPointListener(Function2<? super Float, ? super Float, Unit> listener)
  {
    this.onClickPointListener = listener;
  }
}
