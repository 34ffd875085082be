/*
 * Builds the side menu of a host activity inside its DragLayout and handles each of its nine rows.
 * The constructor reads the user's name, image, id and stored rating from default
 * SharedPreferences. setDrawer must be called after the activity's content view holds the ids
 * menu, dl, lv, iv_bottom and user_name, because getxmlview looks them up. Rows 0 to 6 and the
 * profile image open another activity and finish this one. Row 7 opens a five-star dialog whose
 * choice is kept in the shared value field, row 8 clears the stored user data, and About_loader
 * posts the rating to Constants.GET_RATE_US off the main thread.
 */
package com.torritix.geteasydrive.Slider_Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritix.geteasydrive.About_Activity;
import com.torritix.geteasydrive.Contact_Activity;
import com.torritix.geteasydrive.HomeScreen;
import com.torritix.geteasydrive.PreviousBookingActivity;
import com.torritix.geteasydrive.Profile_Activity;
import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Rate_Crad_Activity;
import com.torritix.geteasydrive.Select_Option;
import com.torritix.geteasydrive.Share_Activity;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.RoundedTransformation;
import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.adapters.MenuAdapter;
import com.torritix.geteasydrive.models.menu_model;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Slider
{
	TextView user_name;
	ImageView user_image;
	/**
	 * Replaced in getxmlview by the layout found under R.id.dl, so the one passed to the
	 * constructor is used only until setDrawer runs.
	 */
	private DragLayout dl;
	private ListView lv;
	/**
	 * Gains one menu_model per entry of names each time getxmlview runs.
	 */
	ArrayList<menu_model> menu_list;
	MenuAdapter menu_adapter;
	private Activity activity;
	/**
	 * Read once in the constructor and never refreshed; a missing key gives "".
	 */
	String name,image;
	SharedPreferences myPref;
	Dialog dialog;
	ImageView submitt,one,two,three,four,five,close;
	/**
	 * get_points is the stored rating, read at construction; value is the rating to send; points
	 * holds the "point" string from a successful response.
	 */
	String points,get_points,value="";
	

	/**
	 * error and get_success are written by upload on the background thread and read by
	 * onPostExecute on the main thread.
	 */
	String error;
	String get_success;

	/**
	 * Row order is the contract with onItemClick: index i here is position i there, so inserting a
	 * name shifts which screen every later row opens.
	 */
	String[] names = {"Home","Profile","Previous Booking","Rate Card","Contact Support","Share App","About Us","Rate Our App","Logout"};

	/**
	 * Every preference read defaults to "", so a signed-out user gets empty strings rather than
	 * nulls, and later equalsIgnoreCase calls on them do not throw.
	 */
	public Slider(DragLayout dl,Activity activity)
	{
		this.dl = dl;
		this.activity=activity;
		menu_list=new ArrayList<menu_model>();
		myPref = PreferenceManager.getDefaultSharedPreferences(activity);
		name=myPref.getString("name", "");
		image=myPref.getString("image", "");
		login_id=myPref.getString("user_id", "");
		get_points=myPref.getString("points", "");
	}

	/**
	 * Views are bound first so the menu button's listener only ever opens a DragLayout that has
	 * already been configured.
	 */
	public void setDrawer()
	{
		getxmlview();
		activity.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dl.open();   
			}
		});
	}

	private void getxmlview()
	{
		dl=(DragLayout)activity.findViewById(R.id.dl);
		lv =(ListView)activity.findViewById(R.id.lv);
		user_image=(ImageView)activity.findViewById(R.id.iv_bottom);
		user_name=(TextView)activity.findViewById(R.id.user_name);
		user_name.setText(name);
		// An empty URL skips the load, leaving whatever the layout puts in iv_bottom.
		if (!image.equalsIgnoreCase(""))
			Picasso.with(activity).load(image).transform(new RoundedTransformation(50, 4)).resize(100, 100).centerCrop().into(user_image);
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
				// Each opening scrolls the list toward a random index from 0 to 29 inclusive.
				lv.smoothScrollToPosition(new Random().nextInt(30));
			}

			@Override
			public void onClose() {

			}
			@Override
			public void onDrag(float percent) {
			}


		});

		// Wraps each name in a menu_model in array order, so adapter position matches names index.
		for(int i=0;i<names.length;i++)
		{
			menu_model menuItem=new menu_model(names[i]);
			menu_list.add(menuItem);
		}
		menu_adapter=new MenuAdapter(activity, R.layout.menu_layout, menu_list);
		lv.setAdapter(menu_adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each navigation row starts its target, turns off the transition animation with
				// overridePendingTransition(0, 0) and finishes the current activity, so moving
				// between menu screens does not stack activities.
				if(position==0){
					Intent i=new Intent(activity,HomeScreen.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				} else if(position==1){
					Intent i=new Intent(activity,Profile_Activity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				} else if(position==2){
					Intent i=new Intent(activity,PreviousBookingActivity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				} else if(position==3){
					Intent i=new Intent(activity,Rate_Crad_Activity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				} else if(position==4){
					Intent i=new Intent(activity,Contact_Activity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}else if(position==5){
					Intent i=new Intent(activity,Share_Activity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}
				else if(position==6){
					Intent i=new Intent(activity,About_Activity.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}	
				else if(position==7){
					// The field is reassigned on every tap of this row; About_loader dismisses
					// whatever this field holds when a submission succeeds.
					dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.rate_us_view);
					dialog.show();
					submitt=(ImageView)dialog.findViewById(R.id.submitt);
					close=(ImageView)dialog.findViewById(R.id.cancle);
					one=(ImageView)dialog.findViewById(R.id.one);
					two=(ImageView)dialog.findViewById(R.id.two);
					three=(ImageView)dialog.findViewById(R.id.three);
					four=(ImageView)dialog.findViewById(R.id.four);
					five=(ImageView)dialog.findViewById(R.id.five);

					// Draws the stored rating: for "3", stars one to three are filled and four and
					// five empty. A value other than "" or "1" to "5" leaves the star backgrounds
					// as the layout defines them.
					if(get_points.equalsIgnoreCase("")){

						one.setBackgroundResource(R.drawable.star_empty);
						two.setBackgroundResource(R.drawable.star_empty);
						three.setBackgroundResource(R.drawable.star_empty);
						four.setBackgroundResource(R.drawable.star_empty);
						five.setBackgroundResource(R.drawable.star_empty);
					}
					else if(get_points.equalsIgnoreCase("1")){

						one.setBackgroundResource(R.drawable.star_fill);
						two.setBackgroundResource(R.drawable.star_empty);
						three.setBackgroundResource(R.drawable.star_empty);
						four.setBackgroundResource(R.drawable.star_empty);
						five.setBackgroundResource(R.drawable.star_empty);
					}
					else if(get_points.equalsIgnoreCase("2")){

						one.setBackgroundResource(R.drawable.star_fill);
						two.setBackgroundResource(R.drawable.star_fill);
						three.setBackgroundResource(R.drawable.star_empty);
						four.setBackgroundResource(R.drawable.star_empty);
						five.setBackgroundResource(R.drawable.star_empty);
					}
					else if(get_points.equalsIgnoreCase("3")){

						one.setBackgroundResource(R.drawable.star_fill);
						two.setBackgroundResource(R.drawable.star_fill);
						three.setBackgroundResource(R.drawable.star_fill);
						four.setBackgroundResource(R.drawable.star_empty);
						five.setBackgroundResource(R.drawable.star_empty);
					}
					else if(get_points.equalsIgnoreCase("4")){

						one.setBackgroundResource(R.drawable.star_fill);
						two.setBackgroundResource(R.drawable.star_fill);
						three.setBackgroundResource(R.drawable.star_fill);
						four.setBackgroundResource(R.drawable.star_fill);
						five.setBackgroundResource(R.drawable.star_empty);
					}
					else if(get_points.equalsIgnoreCase("5")){

						one.setBackgroundResource(R.drawable.star_fill);
						two.setBackgroundResource(R.drawable.star_fill);
						three.setBackgroundResource(R.drawable.star_fill);
						four.setBackgroundResource(R.drawable.star_fill);
						five.setBackgroundResource(R.drawable.star_fill);
					}
					// Submitting without a tap sends the rating that the stars show.
					value=get_points;

					// Each star listener records its rank in value and redraws all five, so the
					// stars always show exactly the last tapped rank.
					one.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// value is a Slider field, set to the shown rating when the dialog
							// opens and to the tapped one here.
							value="1";

							one.setBackgroundResource(R.drawable.star_fill);
							two.setBackgroundResource(R.drawable.star_empty);
							three.setBackgroundResource(R.drawable.star_empty);
							four.setBackgroundResource(R.drawable.star_empty);
							five.setBackgroundResource(R.drawable.star_empty);
						}
					});

					two.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {

							value="2";

							one.setBackgroundResource(R.drawable.star_fill);
							two.setBackgroundResource(R.drawable.star_fill);
							three.setBackgroundResource(R.drawable.star_empty);
							four.setBackgroundResource(R.drawable.star_empty);
							five.setBackgroundResource(R.drawable.star_empty);
						}
					});

					three.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							value="3";

							one.setBackgroundResource(R.drawable.star_fill);
							two.setBackgroundResource(R.drawable.star_fill);
							three.setBackgroundResource(R.drawable.star_fill);
							four.setBackgroundResource(R.drawable.star_empty);
							five.setBackgroundResource(R.drawable.star_empty);
						}
					});

					four.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							value="4";

							one.setBackgroundResource(R.drawable.star_fill);
							two.setBackgroundResource(R.drawable.star_fill);
							three.setBackgroundResource(R.drawable.star_fill);
							four.setBackgroundResource(R.drawable.star_fill);
							five.setBackgroundResource(R.drawable.star_empty);
						}
					});

					five.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {

							value="5";

							one.setBackgroundResource(R.drawable.star_fill);
							two.setBackgroundResource(R.drawable.star_fill);
							three.setBackgroundResource(R.drawable.star_fill);
							four.setBackgroundResource(R.drawable.star_fill);
							five.setBackgroundResource(R.drawable.star_fill);
						}
					});

					// Closing sends nothing; the next opening resets value to get_points, so a
					// tapped but unsent choice is dropped.
					close.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.dismiss();
						}
					});

					submitt.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {

							// An AsyncTask instance runs only once, so a new About_loader is made
							// for every tap of submit.
							new About_loader().execute();
						}
					});

				}	
				else if(position==8){
					// Like the other rows, this one finishes the current activity, so no signed-in
					// screen stays behind the start screen.
					Intent i=new Intent(activity,Select_Option.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();

					// Clears more keys than the constructor reads; commit writes synchronously, so
					// the values are empty before this method returns.
					SharedPreferences.Editor editor = myPref.edit();
					editor.putString("user_id","");
					editor.putString("points","");
					editor.putString("name","");
					editor.putString("phone", "");
					editor.putString("email", "");
					editor.putString("user_id", "");
					editor.putString("image", "");
					editor.putString("access_token", "");
					editor.commit();
				}		
			}
		});

		// Tapping the profile picture leaves for HomeScreen the same way the Home row does.
		user_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i=new Intent(activity,HomeScreen.class);
				activity.startActivity(i);
				activity.overridePendingTransition(0, 0);
				activity.finish();
			}
		});

	}
	/**
	 * The user_id preference, sent with each rating so the server can tell which user rated.
	 */
	String login_id;
	/**
	 * Posts the chosen rating, showing a spinner until the result arrives. Its own dialog field
	 * shadows Slider's, which is why onPostExecute reaches the rating dialog as
	 * Slider.this.dialog.
	 */
	class About_loader extends AsyncTask<Void, Void, Void>
	{
		Dialog dialog; private ProgressDialog progress;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Built and shown on the main thread before doInBackground starts; both branches of
			// onPostExecute dismiss it.
			progress=new ProgressDialog(activity);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false); progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();        
		}


		protected Void doInBackground(Void... params)
		{            		
			try 
			{		
				// Exceptions from upload are only printed. onPostExecute then runs with get_success
				// and error as upload cleared them.
				upload();	
			} 
			catch(Exception e) 
			{
				e.printStackTrace();              		
			}  		
			return null;
		}


		/**
		 * Sends user_id and rateus as an encoded form string and records the outcome in the Slider
		 * fields. For login_id "12" and value "4" the parameters are "&user_id=12&rateus=4".
		 */
		public void upload()throws Exception {
			// Cleared first, so a failed request is told as one and not as the last result.
			get_success="";
			error=Utils.REQUEST_FAILED;
			String urlParameters="";

			try {

				urlParameters = "&user_id" + "=" + URLEncoder.encode(login_id, "UTF-8")+
						"&rateus" + "=" + URLEncoder.encode(value, "UTF-8");


				System.out.println("========urlParameters===="+urlParameters);

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

			// A "success" of "1" stores the returned point value; "0" stores the server's error
			// text; any other value keeps error at Utils.REQUEST_FAILED, which onPostExecute then
			// shows.
			JSONParserClient jsonParser = new JSONParserClient();
			try {

				JSONObject result=jsonParser.makaHTTPRequest(Constants.GET_RATE_US,urlParameters);
				System.out.println("========result===="+result);

				// get_success and error are Slider fields, cleared at the start of each
				// submission.
				get_success=result.optString("success");

				if(get_success.equalsIgnoreCase("1"))
				{
					points=result.optString("point");
				}
				else if(get_success.equalsIgnoreCase("0"))
				{
					error=result.optString("error");
				}
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}catch (JSONException e) {
				System.out.println("========i m in excption  ====");

				e.printStackTrace();
			}
		}

		/**
		 * Runs on the main thread; only a "success" of exactly "1", compared ignoring case, counts
		 * as accepted.
		 */
		protected void onPostExecute(Void args)
		{
			try
			{
				if (get_success.equalsIgnoreCase("1"))
				{
					progress.dismiss();
					Utils.show_Toast(activity, "Thankyou For Rate Us");

					SharedPreferences.Editor edtr = myPref.edit();
					// Saved under the key the constructor reads into get_points, so a Slider
					// constructed later starts from this value; this instance's get_points is not
					// updated.
					edtr.putString("points", points);
					edtr.commit();


					// Leaves for the home screen after a successful rating, closing the rating
					// dialog and this activity.
					Slider.this.dialog.dismiss();
					Intent i=new Intent(activity,HomeScreen.class);
					activity.startActivity(i);
					activity.overridePendingTransition(0, 0);
					activity.finish();


				}
				else
				{progress.dismiss();
					// The concatenation turns the error into a String for the toast, whether it is
					// the server's text or the default failure message.
					Utils.show_Toast(activity, ""+error);
				}
			}
			catch (Exception e) {
				// Any exception here, such as from dismissing a dialog or starting the activity,
				// is printed and the task ends without further feedback.
				e.printStackTrace();
			}

		}
	}

}
