package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog and its builder, under the
 * names this app calls them. They hand on to the framework's
 * {@link AlertDialog}.
 */
public class e extends AlertDialog {

	e(Context context) {
		super(context);
	}

	public static class a {

		private final e dialog;

		public a(Context context) {
			dialog = new e(context);
		}

		/** Sets the title. */
		public a a(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		/** Sets the message. */
		public a b(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		/** Sets the positive button. */
		public a a(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		/** Sets the negative button. */
		public a b(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		/** Sets the neutral button. */
		public a c(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEUTRAL, text, listener);
			return this;
		}

		/** Shows the dialog and returns it. */
		public e c() {
			dialog.show();
			return dialog;
		}
	}

}
