/*
 * Host part, not the app's: on a device a TabActivity's tabs are activities that its
 * LocalActivityManager starts, with the tab host's activity as their parent. Robolectric's default
 * shadows hand out a detached TabHost and fake the tabs, and its ActivityThread cannot launch
 * embedded activities, so no tab activity would start. These shadows (registered in
 * robolectric.properties) let the platform's TabActivity and TabHost run, and start each tab's
 * activity through Robolectric's ActivityController with the group as its parent.
 */
package stub;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceTabShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		@RealObject
		LocalActivityManager real;
		final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> current = started.get(currentId);
			if (current != null && !id.equals(currentId)) {
				current.pause();
			}
			ActivityController<? extends Activity> controller = started.get(id);
			boolean sameIntent = controller != null && controller.getIntent().filterEquals(intent);
			if (controller != null && (!sameIntent || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
				controller.pause().stop().destroy();
				controller = null;
			}
			if (controller == null) {
				controller = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(controller.get(), "mParent", parent);
				((ShadowActivity) Shadow.extract(controller.get())).setParent(parent);
				ReflectionHelpers.setField(controller.get(), "mEmbeddedID", id);
				controller.create().start().postCreate(null).resume();
				started.put(id, controller);
			} else if (!id.equals(currentId)) {
				controller.resume();
			}
			currentId = id;
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : started.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		boolean stopped;

		@Implementation
		protected void dispatchResume() {
			if (currentId != null) {
				if (stopped) {
					started.get(currentId).restart();
				}
				started.get(currentId).resume();
			}
			stopped = false;
		}

		@Implementation
		protected void dispatchStop() {
			if (currentId != null) {
				started.get(currentId).stop();
			}
			stopped = true;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (currentId != null) {
				started.get(currentId).pause();
			}
		}
	}
}
