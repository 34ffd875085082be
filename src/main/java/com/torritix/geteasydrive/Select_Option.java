/*
 * Shows the first choice between signing in and registering: tapping a button highlights it,
 * resets the other one and opens SiginScreen or Register with no transition animation. This screen
 * stays open underneath, and the back key sends the whole task to the background instead of
 * closing it.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class Select_Option extends Activity implements View.OnClickListener 
{
    ImageView sign_in_btn;
	ImageView register_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select__option);
		
		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        // finally change the color
	            window.setStatusBarColor(getResources().getColor(R.color.barcolor));
	    }
		
		// Must follow setContentView, because the buttons are looked up in the inflated layout.
		find_id();
		
	}
	private void find_id() {
		sign_in_btn=(ImageView)findViewById(R.id.sign_in_btn);
		register_btn=(ImageView)findViewById(R.id.register_btn);
		
		sign_in_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_btn:
			
			// Swaps in the highlighted image for the tapped button and resets the other, so only
			// one ever shows as selected.
			sign_in_btn.setBackgroundResource(R.drawable.sign_in_hover);
			register_btn.setBackgroundResource(R.drawable.register);
			
			Intent i=new Intent(Select_Option.this,SiginScreen.class);
			startActivity(i);
			Select_Option.this.overridePendingTransition(0, 0);
			
			// This screen is not finished, so returning to it shows the last highlight.
			break;
			
		case R.id.register_btn:
			
			sign_in_btn.setBackgroundResource(R.drawable.sign_in);
			register_btn.setBackgroundResource(R.drawable.register_hover);
			
			Intent j=new Intent(Select_Option.this,Register.class);
			startActivity(j);
			Select_Option.this.overridePendingTransition(0, 0);
			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is consumed by returning true; other keys return false and are reported as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			b = true;
			moveTaskToBack(true);
		}
		return b;

	}
	
}
