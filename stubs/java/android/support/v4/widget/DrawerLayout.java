package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's drawer layout: the children laid out
 * with a gravity are drawers, shown when open and hidden when closed.
 */
public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerStateChanged();
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View drawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).gravity == gravity) {
				return child;
			}
		}
		return null;
	}

	private void setOpen(int gravity, boolean open) {
		drawer(gravity).setVisibility(open ? VISIBLE : GONE);
		if (listener != null) {
			listener.onDrawerStateChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
				getChildAt(i).setVisibility(GONE);
			}
		}
	}

	/** Opens the drawer at the given gravity. */
	public void e(int gravity) {
		setOpen(gravity, true);
	}

	/** Closes the drawer at the given gravity. */
	public void f(int gravity) {
		setOpen(gravity, false);
	}

	/** Tells whether the drawer at the given gravity is open. */
	public boolean g(int gravity) {
		return drawer(gravity).getVisibility() == VISIBLE;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

}
