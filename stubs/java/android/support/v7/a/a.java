package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar, under the name this app
 * calls it. It hands on to the framework's {@link ActionBar}.
 */
public class a {

	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Shows the home button as "up". */
	public void a(boolean enabled) {
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Makes the home button clickable. */
	public void b(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}

}
