package org.elderen.client.coushou;

import android.app.Activity;
import android.os.Bundle;

public class Notification_List_View extends Activity {
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.finish();
	}
}
