package com.torritix.geteasydrive.Slider_Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawer container: the first child is the menu, behind; the second is the screen's content, which
 * open() slides aside to uncover the menu. Dragging or touching the moved content slides it back.
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	private boolean opened;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void open() {
		getChildAt(0).setVisibility(View.VISIBLE);
		getChildAt(1).setTranslationX(getWidth() * 0.7f);
		opened = true;
		if (dragListener != null) {
			dragListener.onDrag(1f);
			dragListener.onOpen();
		}
	}

	public void close() {
		getChildAt(1).setTranslationX(0);
		getChildAt(0).setVisibility(View.INVISIBLE);
		opened = false;
		if (dragListener != null) {
			dragListener.onDrag(0f);
			dragListener.onClose();
		}
	}

	// While open, a touch on the moved content closes the drawer instead of reaching the content.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return opened && event.getX() >= getChildAt(1).getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onInterceptTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
			close();
		}
		return opened;
	}
}
