/*
 * Shows a screening page with three groups of segmented buttons and hands the choices back to the
 * calling activity. Each group remembers which of its buttons was pressed last as a string code.
 * onCreate inflates the layout and initComponent wires every button. Each group's listeners
 * repaint backgrounds and text colors and store the chosen code in a show_*_state field. The
 * confirm button turns those codes into three Bundle strings and returns them with result code
 * 4370, while the top-bar back button and the hardware back key return 4371 with no data.
 */
package com.melroto.coushou.view.a23;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Serves as the shared click listener only for the back and confirm buttons; each segment button
 * gets its own anonymous listener in initComponent.
 */
public class MultiChooseActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private Button leftBtn,rightBtn;
	
	
	private Button confirm_btn;
	private  Button coushou_btn_all, coushou_btn_req;

	/**
	 * Flips between 0 and 1 inside the two listeners of the first group, where it picks a branch;
	 * both branches paint the same look, so the value sent back comes from show_coushou_state.
	 */
	private int coushou_state = 0;
	/**
	 * Last choice of the first group: "0" for the all button, "1" for the request button. It
	 * starts at "0", so confirming without a press reports the all choice.
	 */
	private String show_coushou_state = "0";
	/**
	 * Set only at confirm time: "1" when the request button was chosen, null for the all choice,
	 * and null before any confirm.
	 */
	private String isRequestCS;
	
	private Button online_btn_all, online_btn_on;
	private int online_state = 0;
	/**
	 * Last choice of the online group, "0" for all and "1" for on, starting at "0".
	 */
	private String show_online_state = "0";
	/**
	 * Copied from show_online_state at confirm, so it is always "0" or "1" when sent.
	 */
	private String online = "0";

	private Button want2see_btn_all, want2see_btn_male, want2see_btn_famale;
	/**
	 * Ends at 0, 1 or 2 to match the want2see button pressed last.
	 */
	private int want2see_state = 0;
	/**
	 * "0" for the all button, "1" for the male button, "2" for the famale button.
	 */
	private String show_want2see_state = "0";
	/**
	 * At confirm it becomes null for "0" and one of two fixed text literals for "1" or "2".
	 */
	private String sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_choose);
		// Must run after setContentView, because every findViewById lookup needs the inflated
		// layout.
		initComponent();
		initData();
	}

	private void initComponent() {

		leftBtn = (Button)findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button)findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);
		
		title = (TextView)findViewById(R.id.top_bar_center_text);
		// The title shows a background image instead of text.
		title.setBackgroundResource(R.drawable.title_screening);


		coushou_btn_all = (Button) findViewById(R.id.coushou_btn_all);
		// Each listener touches its partner button, which is looked up a few lines later. This
		// works only because clicks arrive after initComponent returns, so every button must still
		// be found before the method ends.
		coushou_btn_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whatever it held before, show_coushou_state is "0" after this step.
				if (!"0".equals(show_coushou_state)) {
					show_coushou_state = "0";
				}

				// Both branches give the all button the selected _d background with white text and
				// the request button the plain one with black text; only the first branch changes
				// coushou_state, to 1.
				if (coushou_state == 0) {
					coushou_btn_all
							.setBackgroundResource(R.drawable.list_t_left_d);
					coushou_btn_req
							.setBackgroundResource(R.drawable.list_t_right);
					coushou_state = 1;
					coushou_btn_all.setTextColor(Color.rgb(255, 255, 255));
					coushou_btn_req.setTextColor(Color.rgb(0, 0, 0));
				} else {
					coushou_btn_all
							.setBackgroundResource(R.drawable.list_t_left_d);
					coushou_btn_req
							.setBackgroundResource(R.drawable.list_t_right);
					coushou_btn_all.setTextColor(Color.rgb(255, 255, 255));
					coushou_btn_req.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		coushou_btn_req = (Button) findViewById(R.id.coushou_btn_request);
		coushou_btn_req.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"1".equals(show_coushou_state)) {
					show_coushou_state = "1";
				}

				// Both branches paint the request button as selected; only the else branch resets
				// coushou_state to 0.
				if (1 == coushou_state) {
					coushou_btn_req
							.setBackgroundResource(R.drawable.list_t_right_d);
					coushou_btn_all
							.setBackgroundResource(R.drawable.list_t_left);
					coushou_btn_req.setTextColor(Color.rgb(255, 255, 255));
					coushou_btn_all.setTextColor(Color.rgb(0, 0, 0));
				} else {
					coushou_btn_req
							.setBackgroundResource(R.drawable.list_t_right_d);
					coushou_btn_all
							.setBackgroundResource(R.drawable.list_t_left);
					coushou_state = 0;
					coushou_btn_req.setTextColor(Color.rgb(255, 255, 255));
					coushou_btn_all.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		online_btn_all = (Button) findViewById(R.id.online_btn_all);
		online_btn_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(show_online_state)) {
					show_online_state = "0";
				}

				// Same scheme as the first group: online_state becomes 1 on this branch, and the
				// visuals match in both branches.
				if (online_state == 0) {
					online_btn_all
							.setBackgroundResource(R.drawable.list_t_left_d);
					online_btn_on
							.setBackgroundResource(R.drawable.list_t_right);
					online_state = 1;
					online_btn_all.setTextColor(Color.rgb(255, 255, 255));
					online_btn_on.setTextColor(Color.rgb(0, 0, 0));
				} else {
					online_btn_all
							.setBackgroundResource(R.drawable.list_t_left_d);
					online_btn_on
							.setBackgroundResource(R.drawable.list_t_right);
					online_btn_all.setTextColor(Color.rgb(255, 255, 255));
					online_btn_on.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		online_btn_on = (Button) findViewById(R.id.online_btn_on);
		online_btn_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"1".equals(show_online_state)) {
					show_online_state = "1";
				}

				// The look is the same either way; the else branch resets online_state to 0.
				if (1 == online_state) {
					online_btn_on
							.setBackgroundResource(R.drawable.list_t_right_d);
					online_btn_all
							.setBackgroundResource(R.drawable.list_t_left);
					online_btn_on.setTextColor(Color.rgb(255, 255, 255));
					online_btn_all.setTextColor(Color.rgb(0, 0, 0));
				} else {
					online_btn_on
							.setBackgroundResource(R.drawable.list_t_right_d);
					online_btn_all
							.setBackgroundResource(R.drawable.list_t_left);
					online_state = 0;
					online_btn_on.setTextColor(Color.rgb(255, 255, 255));
					online_btn_all.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		want2see_btn_all = (Button) findViewById(R.id.want2see_btn_all);
		want2see_btn_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!"0".equals(show_want2see_state)) {
					show_want2see_state = "0";
				}

				// All three branches apply the same look, left segment selected with white text,
				// and set want2see_state to 0, so the previous state does not change the outcome.
				if (want2see_state == 0) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left_d);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 0;
					want2see_btn_all.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				} else if (1 == want2see_state) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left_d);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 0;
					want2see_btn_all.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				} else {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left_d);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 0;
					want2see_btn_all.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		want2see_btn_male = (Button) findViewById(R.id.want2see_btn_male);
		want2see_btn_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!"1".equals(show_want2see_state)) {
					show_want2see_state = "1";
				}

				// Every branch selects the middle segment and sets want2see_state to 1, whatever
				// it was before.
				if (1 == want2see_state) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male
							.setBackgroundResource(R.drawable.list_mid_d);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 1;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				} else if (want2see_state == 0) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male
							.setBackgroundResource(R.drawable.list_mid_d);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 1;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				} else {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male
							.setBackgroundResource(R.drawable.list_mid_d);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right);
					want2see_state = 1;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(255, 255, 255));
					want2see_btn_famale.setTextColor(Color.rgb(0, 0, 0));
				}
			}
		});

		want2see_btn_famale = (Button) findViewById(R.id.want2see_btn_famale);
		want2see_btn_famale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!"2".equals(show_want2see_state)) {
					show_want2see_state = "2";
				}

				// Every branch selects the right segment and sets want2see_state to 2.
				if (2 == want2see_state) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right_d);
					want2see_state = 2;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(255, 255, 255));
				} else if (want2see_state == 0) {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right_d);
					want2see_state = 2;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(255, 255, 255));

				} else {
					want2see_btn_all
							.setBackgroundResource(R.drawable.list_left);
					want2see_btn_male.setBackgroundResource(R.drawable.list_mid);
					want2see_btn_famale
							.setBackgroundResource(R.drawable.list_right_d);
					want2see_state = 2;
					want2see_btn_all.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_male.setTextColor(Color.rgb(0, 0, 0));
					want2see_btn_famale.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		
		confirm_btn = (Button)findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View view) {
		// Only the back and confirm ids are handled; any other id falls through and does nothing.
		switch(view.getId()){
		case R.id.top_bar_left_button:
			// No Intent goes with 4371. setResult comes before finish so the caller receives the
			// code.
			setResult(4371);
			exitCurrentActivity();
			break;
		case R.id.confirm_btn:
			// Maps the first group's code: "1" is kept as isRequestCS and "0" becomes null.
			if (show_coushou_state != null
					&& "1".equals(show_coushou_state)) {
				isRequestCS = show_coushou_state;
			} else if ("0".equals(show_coushou_state)) {
				isRequestCS = null;
			}
			
			// Both branches copy the code unchanged, so online ends as "0" or "1".
			if (show_online_state!=null && "1".equals(show_online_state)) {
				online = show_online_state;
			} else if ("0".equals(show_online_state)) {
				online = show_online_state;
			}
			
			// Example: a last press on the famale button leaves show_want2see_state "2", so sex
			// gets the second literal; with no press it stays "0" and sex is null.
			if (show_want2see_state != null
					&& "1".equals(show_want2see_state)) {
				sex = "男";
			} else if ("0".equals(show_want2see_state)) {
				sex = null;
			} else if ("2".equals(show_want2see_state)) {
				sex = "女";
			}

			// Every key is put even when its value is null, so the receiver finds isRequestCS and
			// sex as null when the all choices stand.
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("isRequestCS", isRequestCS);
			bundle.putString("online", online);
			bundle.putString("sex", sex);
			it.putExtras(bundle);
			// This is the only path that returns data; the extras travel with result code 4370.
			setResult(4370, it);
			exitCurrentActivity();
			break;
		}	
	}
	
	/**
	 * Single exit used by every close path after its setResult call.
	 */
	private void exitCurrentActivity(){
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the same 4371 as the top-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(4371);
			exitCurrentActivity();
		}
		// Every key, including back after finish has been requested, still reaches the base class,
		// and its return value is used.
		return super.onKeyDown(keyCode, event);
	}
	
}
