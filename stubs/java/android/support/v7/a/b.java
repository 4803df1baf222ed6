package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's drawer toggle, under the name this app
 * calls it: the action bar's home button tells whether it opens or closes
 * the drawer.
 */
public class b implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openDescription;
	private final int closeDescription;

	public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
			int openDescription, int closeDescription) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openDescription = openDescription;
		this.closeDescription = closeDescription;
	}

	/** Syncs the home button with the drawer's state. */
	public void a() {
		activity.getActionBar().setHomeActionContentDescription(
				drawerLayout.g(Gravity.START) ? closeDescription
						: openDescription);
	}

	@Override
	public void onDrawerStateChanged() {
		this.a();
	}

}
