/*
 * Builds and runs the side menu for guest screens, using the stored profile from default shared
 * preferences to fill the menu header. setDrawer looks up the views in the host activity, fills an
 * eight-entry list and routes each tap by position: six entries open a screen and finish the
 * current one, one opens a star-rating dialog, and the last clears the stored profile and goes to
 * Select_Option. The dialog keeps the chosen star count in a field. The inner About_loader task
 * sends that count with the stored phone number on a background thread. Back on the main thread it
 * either saves the returned points and returns to GuestHome or shows an error toast.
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

import com.torritix.geteasydrive.HomeScreen;
import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Select_Option;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.RoundedTransformation;
import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.adapters.MenuAdapter;
import com.torritix.geteasydrive.guestscreens.GuestAboutScreen;
import com.torritix.geteasydrive.guestscreens.GuestContact;
import com.torritix.geteasydrive.guestscreens.GuestHome;
import com.torritix.geteasydrive.guestscreens.GuestPreviousScreen;
import com.torritix.geteasydrive.guestscreens.GuestShareScreen;
import com.torritix.geteasydrive.guestscreens.GusetRateCard;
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

/**
 * Tied to one host activity: its views are looked up, screens are started from it, and most menu
 * actions finish it.
 */
public class GuestSlider {
     /**
      * Message shown when a rating submission fails: reset to Utils.REQUEST_FAILED before each
      * request and replaced by the server's "error" value when success is "0".
      */
     String error;
     private Activity activity;
    TextView user_name;
    ImageView user_image;
    private DragLayout dl;
    private ListView lv;
    /**
     * Order matters, because the item click handler dispatches on list position; moving an entry
     * here means changing the matching position branch too.
     */
    String[] names = { "Home","Previous Booking", "Rate Card", "Contact Support", "Share App",
            "About Us", "Rate Our App", "Logout" };
    ArrayList<menu_model> menu_list;
    MenuAdapter menu_adapter;
    SharedPreferences myPref;
    /**
     * get_success holds the last response's "success" value; get_points is the rating saved in
     * preferences, read once in the constructor.
     */
    String get_success,get_points;
    Dialog dialog;
    ImageView submitt, close, one, two, three, four, five;
    /**
     * Star count sent by the submit button, as a string from "1" to "5", or the saved rating if no
     * star was tapped.
     */
    String value = "";
    /**
     * phone comes from the "phone1" preference; when it is empty, submitting a rating only shows a
     * toast. points receives the server's "point" value after a successful submission.
     */
    String phone,points,name,image,login_id;
    /**
     * Reads the profile once; later changes to the preferences are not seen by this instance, so
     * screens build a new one to pick them up.
     */
    public GuestSlider(DragLayout dl, Activity activity) {
        this.dl = dl;
        this.activity = activity;
        menu_list = new ArrayList<>();
         myPref= PreferenceManager.getDefaultSharedPreferences(activity);
         name = myPref.getString("name","");
         image = myPref.getString("image","");
         login_id = myPref.getString("user_id","");
         get_points = myPref.getString("points","");
         phone = myPref.getString("phone1","");
    }

    /**
     * Needs the activity's content view to be set already, since every view is found with
     * findViewById. Call it once per instance: each call appends the eight names again to the same
     * menu_list.
     */
    public void setDrawer() {
        getxmlview();
        activity.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.open();
            }
        });
    }

    /**
     * Reassigns dl from the layout's R.id.dl, so the layout's view replaces the one passed to the
     * constructor.
     */
    private void getxmlview() {
        dl= (DragLayout) activity.findViewById(R.id.dl);
        lv= (ListView) activity.findViewById(R.id.lv);
        user_image= (ImageView) activity.findViewById(R.id.iv_bottom);
        user_name= (TextView) activity.findViewById(R.id.user_name);
        // An empty stored name means nobody is logged in, so the header shows a guest label.
        if (name.equalsIgnoreCase(""))
        user_name.setText("As A Guest User");
        else
            user_name.setText(name);
        // With no stored image URL the app icon is shown; otherwise Picasso loads the URL, rounds
        // it and center-crops it to 100 by 100.
        if (image.equalsIgnoreCase(""))
            user_image.setBackgroundResource(R.drawable.app_icon);
        else
            Picasso.with(activity).load(image).transform(new RoundedTransformation(50, 4)).resize(100, 100).centerCrop().into(user_image);
        dl.setDragListener(new DragLayout.DragListener(){
            @Override public void onOpen() {
                // Scrolls the menu to a position chosen at random from 0 to 29 each time the
                // drawer opens.
                lv.smoothScrollToPosition(new Random().nextInt(30));
            }

            @Override public void onClose() {
            }

            @Override public void onDrag(float percent) {
            }
        });

        // Wraps each name in a menu_model, keeping the array order, so list position i shows
        // names[i].
        for (int i = 0; i < names.length; i++)
        {
            menu_model menuItem = new menu_model(names[i]);
            menu_list.add(menuItem);
        }
        menu_adapter = new MenuAdapter(activity,R.layout.menu_layout, menu_list);
        lv.setAdapter(menu_adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

           // Positions 0 to 5 all follow one pattern: start the target screen with no transition
           // animation, then finish this activity so Back does not return to it.
           if(position==0)
           {
               Intent i=new Intent(activity,GuestHome.class);
               activity.startActivity(i);
               activity.overridePendingTransition(0,0);
               activity.finish();
           }
               else  if(position==1)
               {
                   Intent i=new Intent(activity,GuestPreviousScreen.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
               }
               else  if(position==2)
               {
                   Intent i=new Intent(activity,GusetRateCard.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
               }
               else  if(position==3)
               {
                   Intent i=new Intent(activity,GuestContact.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
               }
               else  if(position==4)
               {
                   Intent i=new Intent(activity,GuestShareScreen.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
               }
               else  if(position==5)
               {
                   Intent i=new Intent(activity,GuestAboutScreen.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
               }
               else  if(position==6)
               {
                   // A fresh dialog is built on every tap and kept in the outer field so
                   // About_loader can dismiss it after a successful submission.
                   dialog = new Dialog(activity);
                   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                   dialog.setContentView(R.layout.rate_us_view);

                   dialog.show();
                   // The views are looked up only after setContentView, since the dialog's layout
                   // is inflated there.
                   submitt = (ImageView) dialog.findViewById(R.id.submitt);
                   close = (ImageView) dialog.findViewById(R.id.cancle);
                   one = (ImageView) dialog.findViewById(R.id.one);
                   two = (ImageView) dialog.findViewById(R.id.two);
                   three = (ImageView) dialog.findViewById(R.id.three);
                   four = (ImageView) dialog.findViewById(R.id.four);
                   five = (ImageView) dialog.findViewById(R.id.five);

                   // Show the rating saved from an earlier submission
                   if(get_points.equalsIgnoreCase(""))
                   {
                       one.setBackgroundResource(R.drawable.star_empty);
                       two.setBackgroundResource(R.drawable.star_empty);
                       three.setBackgroundResource(R.drawable.star_empty);
                       four.setBackgroundResource(R.drawable.star_empty);
                       five.setBackgroundResource(R.drawable.star_empty);
                   }
                   else
                   if(get_points.equalsIgnoreCase("1"))
                   {
                       one.setBackgroundResource(R.drawable.star_fill);
                       two.setBackgroundResource(R.drawable.star_empty);
                       three.setBackgroundResource(R.drawable.star_empty);
                       four.setBackgroundResource(R.drawable.star_empty);
                       five.setBackgroundResource(R.drawable.star_empty);
                   }
                   else  if(get_points.equalsIgnoreCase("2"))
                   {
                       one.setBackgroundResource(R.drawable.star_fill);
                       two.setBackgroundResource(R.drawable.star_fill);
                       three.setBackgroundResource(R.drawable.star_empty);
                       four.setBackgroundResource(R.drawable.star_empty);
                       five.setBackgroundResource(R.drawable.star_empty);
                   }
                   else if(get_points.equalsIgnoreCase("3"))
                   {
                       one.setBackgroundResource(R.drawable.star_fill);
                       two.setBackgroundResource(R.drawable.star_fill);
                       three.setBackgroundResource(R.drawable.star_fill);
                       four.setBackgroundResource(R.drawable.star_empty);
                       five.setBackgroundResource(R.drawable.star_empty);
                   }
                   else  if(get_points.equalsIgnoreCase("4"))
                   {
                       one.setBackgroundResource(R.drawable.star_fill);
                       two.setBackgroundResource(R.drawable.star_fill);
                       three.setBackgroundResource(R.drawable.star_fill);
                       four.setBackgroundResource(R.drawable.star_fill);
                       five.setBackgroundResource(R.drawable.star_empty);
                   }
                   else  if(get_points.equalsIgnoreCase("5"))
                   {
                       one.setBackgroundResource(R.drawable.star_fill);
                       two.setBackgroundResource(R.drawable.star_fill);
                       three.setBackgroundResource(R.drawable.star_fill);
                       four.setBackgroundResource(R.drawable.star_fill);
                       five.setBackgroundResource(R.drawable.star_fill);
                   }

                   // Submitting without a tap sends the rating that the stars show.
                   value = get_points;

                   // The tapped star count is stored in the field value, which is what gets
                   // submitted.
                   one.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           value = "1";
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

                           value = "2";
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
                           value = "3";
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
                           value = "4";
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
                           value = "5";
                           one.setBackgroundResource(R.drawable.star_fill);
                           two.setBackgroundResource(R.drawable.star_fill);
                           three.setBackgroundResource(R.drawable.star_fill);
                           four.setBackgroundResource(R.drawable.star_fill);
                           five.setBackgroundResource(R.drawable.star_fill);

                       }
                   });




                   // Closing sends nothing. A tapped value stays in the field, but the next
                   // opening resets it from get_points.
                   close.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           dialog.dismiss();
                       }
                   });

                   // Submitting without a stored phone number stops at a toast; otherwise the
                   // network call runs in About_loader.
                   submitt.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {

                           if (phone.equalsIgnoreCase(""))
                           {
                               Utils.show_Toast(activity,"Please make atleast one booking to Rate Us the App");
                           }
                           else
                           new About_loader().execute();
                       }
                   });

               }else  if(position==7)
               {
                   // Logout blanks the stored profile with a synchronous commit, so a GuestSlider
                   // created afterwards sees a guest. Like the other entries, it finishes the
                   // current activity.
                   Intent i=new Intent(activity,Select_Option.class);
                   // The next screen is started and this activity finished before the profile is
                   // cleared; the commit still runs, because finish only schedules the activity's
                   // end.
                   activity.startActivity(i);
                   activity.overridePendingTransition(0,0);
                   activity.finish();
                   // Both phone keys are blanked, and "phone1" is the one this class reads, so the
                   // cleared number also blocks rating until a new booking saves one.
                   SharedPreferences.Editor editor = myPref.edit();
                   editor.putString("user_id","");
                   editor.putString("points","");
                   editor.putString("name","");
                   editor.putString("phone","");
                   editor.putString("phone1","");
                   editor.putString("email","");
                   editor.putString("user_id","");
                   editor.putString("image","");
                   editor.putString("access_token","");
                   editor.commit();
               }

            }
        });

        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity,HomeScreen.class);
                activity.startActivity(i);
                activity.overridePendingTransition(0,0);
                activity.finish();
            }
        });
    }
    /**
     * Runs a single rating submission. The progress dialog shown in onPreExecute is dismissed in
     * onPostExecute on both outcomes, and the result is passed between the two through the outer
     * fields.
     */
    class About_loader extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        private ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the request starts, so the spinner is visible
            // during the background work.
            progress = new ProgressDialog(activity);
            progress.setMessage("Loading...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                upload();
            }    catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void upload() throws Exception {
            // Cleared first, so a failed request is told as one and not as the last result.
            get_success = "";
            error = Utils.REQUEST_FAILED;
            // The string starts with "&" and both values are URL-encoded; for example, phone 12345
            // and value "4" give "&phoneno=12345&rateus=4".
            String urlParameters= "";
            try {
                urlParameters= "&phoneno="+ URLEncoder.encode(phone,"UTF-8")+"&rateus="+ URLEncoder.encode(value,"UTF-8");
                System.out.println("========urlParameters===="+ urlParameters);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONParserClient jsonParser = new JSONParserClient();
            try {
                // Network and JSON errors are caught below and leave get_success as cleared. Any
                // other runtime exception propagates to doInBackground.
                JSONObject result = jsonParser.makaHTTPRequest(Constants.GET_GUESR_RATE_US,urlParameters);
                System.out.println("========result===="+ result);
                // optString returns an empty string for a missing key, so a response without
                // "success" goes to onPostExecute's failure branch with error still set to
                // REQUEST_FAILED.
                get_success = result.optString("success");
                if (get_success.equalsIgnoreCase("1"))
                {
                    // The server's point value is kept only on success; it is what onPostExecute
                    // saves as the new stored rating.
                    points = result.optString("point");
                }
                else if (get_success.equalsIgnoreCase("0"))
                    error = result.optString("error");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                System.out.println("========i m in excption  ====");
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void args) {
            try {
                // A non-"1" result falls to the else branch, which shows the server's error or
                // Utils.REQUEST_FAILED.
                if ("1".equalsIgnoreCase(get_success)) {
                    // Stores the returned points under "points", so the next GuestSlider built
                    // reads them as the saved rating when the dialog opens.
                    progress.dismiss();
                    Utils.show_Toast(activity, "Thankyou For Rate Us");
                    SharedPreferences.Editor editor = myPref.edit();
                    editor.putString("points",points);
                    editor.commit();
                    // Qualified with GuestSlider.this because this task declares its own dialog
                    // field, which would otherwise hide the rating dialog.
                    GuestSlider.this.dialog.dismiss();
                    // Restarts GuestHome and finishes the current activity, as the Home menu entry
                    // does.
                    Intent i = new Intent(activity, GuestHome.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }else   {
                    progress.dismiss();
                    // Concatenating with an empty string turns a null error into the text "null"
                    // rather than throwing.
                    Utils.show_Toast(activity, ""+error);

                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
