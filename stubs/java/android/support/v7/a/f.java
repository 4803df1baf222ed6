package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's activity with an action bar, under the
 * name this app calls it. It hands on to the framework's {@link Activity}.
 */
public class f extends Activity {

	/** The action bar of this activity. */
	public a f() {
		return new a(getActionBar());
	}

}
