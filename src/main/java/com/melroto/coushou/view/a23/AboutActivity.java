/*
 * Shows the about screen: onCreate inflates the layout, then sets up the shared top bar with a
 * back button, a hidden right button and a title whose background is set to a drawable.
 */
package com.melroto.coushou.view.a23;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{

    private Button leftBtn;

    private Button rightBtn;

    private TextView title;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        initComponent();
        initData();
    }

    private void initComponent()
    {
        // Kept so onClick can build intents; exitRegisteActivity sets it to null before finishing.
        context = this;
        leftBtn = ((Button) this.findViewById(R.id.top_bar_left_button));
        leftBtn.setText(R.string.back_txt);
        leftBtn.setOnClickListener(this);

        rightBtn = ((Button) this.findViewById(R.id.top_bar_right_button));
        rightBtn.setVisibility(View.INVISIBLE);
        title = ((TextView) this.findViewById(R.id.top_bar_center_text));
        title.setBackgroundResource(R.drawable.title_about);

    }

    private void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        Intent it = null;
        // Back finishes this activity; the right-button case starts MainTabActivity using the
        // context field set in initComponent.
        switch (v.getId())
        {
        case R.id.top_bar_left_button:
            exitRegisteActivity();
            break;
        case R.id.top_bar_right_button:
            it = new Intent();
            it.setClass(context, MainTabActivity.class);
            startActivity(it);
            break;
        default:
            break;
        }

    }

    private void exitRegisteActivity()
    {
        // Clearing the field drops the activity's reference to itself before finish.
        context = null;
        this.finish();
    }
}
