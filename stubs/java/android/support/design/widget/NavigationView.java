package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for the design library's navigation view: it shows the items of
 * the menu that its layout names in its "menu" attribute, and a tap on one
 * hands it to the listener.
 */
public class NavigationView extends LinearLayout {

	/** Listener for taps on the items, under the name this app calls it. */
	public interface a {
		boolean a(MenuItem item);
	}

	private a listener;

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		Menu menu = new PopupMenu(context, this).getMenu();
		new android.view.MenuInflater(context).inflate(
				attrs.getAttributeResourceValue(null, "menu", 0), menu);
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			TextView itemView = new TextView(context);
			itemView.setText(item.getTitle());
			itemView.setPadding(48, 32, 48, 32);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.a(item);
					}
				}
			});
			addView(itemView);
		}
	}

	public void setNavigationItemSelectedListener(a listener) {
		this.listener = listener;
	}

}
