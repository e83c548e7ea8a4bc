package com.miveto.meetoutsideapp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that pages a list: a horizontal fling calls onSwipeLeft or onSwipeRight, which
 * the callers override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context)
	{
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft()
	{
	}

	public void onSwipeRight()
	{
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		/**
		 * Only a fling that moves further across than up or down counts, so scrolling a list
		 * does not page it.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			try
			{
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
						&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)
				{
					if (diffX > 0)
					{onSwipeRight();}
					else
					{onSwipeLeft();}
					return true;
				}
			}
			catch (Exception e)
			{}
			return false;
		}
	}
}
