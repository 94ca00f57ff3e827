/*
 * Host part, not the app's: on a device of the app's era Toast.makeText gives a toast whose view
 * is a LinearLayout holding the text, and MainNearActivity adds an image to that view.
 * Robolectric's own toast has no view, so this shadow (registered in robolectric.properties)
 * gives it one. A device shows an empty toast for null text, where Robolectric's would throw.
 */
package stub;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text == null ? "" : text, duration);
		LinearLayout layout = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		toast.setView(layout);
		return toast;
	}
}
