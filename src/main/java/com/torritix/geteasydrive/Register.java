/*
 * Runs the sign-up screen: it validates a form, optionally attaches a profile photo, and posts
 * both to the sign-up endpoint in a background task. The photo comes from the camera (request code
 * 1, written to a timestamped file whose Uri is kept in mUri) or from the gallery (request code
 * 1234). Either source sets image_str to a path and base64 to the encoded bitmap, which upload
 * reads later. Tapping done fills the get_* fields, checks them in a fixed order and starts
 * SIGNUP_LOADER, which fills the response fields for onPostExecute. On success the returned
 * profile goes into default shared preferences and HomeScreen opens.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.RoundedTransformation;
import com.torritix.geteasydrive.Utilities.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves close, done, camera and gallery, told apart by view id; the
 * checked-change listener serves only the terms toggle.
 */
public class Register extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private ImageView close;
	private ImageView done;
	private ImageView Camera;
	private ImageView gallery;
	private EditText name_edit;
	private EditText email_edit;
	private EditText home_edit;
	private EditText mobile_edit;
	private EditText pass_edit;
	private ToggleButton check_term;
	private ImageView user_image;
	private String get_name;
	private String get_email;
	private String get_home_address;
	private String get_phone;
	private String get_pass;
	private String get_office_address;
	Context ctx=this;
	/**
	 * Holds "" while the terms toggle is off and "1" while it is on; the done handler refuses to
	 * submit on "".
	 */
	private String toogle_value = "";
	SharedPreferences mypref;
	/**
	 * The file Uri handed to the camera app; onActivityResult reads it back for request code 1,
	 * since the captured image is not taken from the result intent.
	 */
	Uri mUri;
	Bitmap bitmap1;
	Bitmap photo;
	private Object bitmap2;
	/**
	 * Encoded photo from Utils.getStringImage; null until a photo is decoded and "" after a
	 * cancelled pick or capture.
	 */
	String base64;
	/**
	 * Path of the chosen photo, or "" when there is none.
	 */
	String image_str="";
	/**
	 * This and the fields below are written by SIGNUP_LOADER on its background thread and read in
	 * onPostExecute on the UI thread.
	 */
	String get_name_j;
	String get_id;
	String get_image_j;
	String get_office_j;
	String get_home_j;
	String get_email_j;
	String get_phone_j;
	String get_success;
	String error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		mypref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The camera's target file outlives a screen recreated while the camera app is open.
		if (savedInstanceState != null)
			mUri = savedInstanceState.getParcelable("mUri");
		
		// Walks the whole view tree from parent_view so that touching any non-text view hides the
		// keyboard.
		setupUI(findViewById(R.id.parent_view));
		
		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        // finally change the color
	        window.setStatusBarColor(getResources().getColor(R.color.barcolor));
	    }
		
        // Must follow setContentView, because findViewById only finds views of the inflated
        // layout.
        find_id();
	}
	
	private void find_id() {
		close=(ImageView)findViewById(R.id.close);
		done=(ImageView)findViewById(R.id.done);
		Camera=(ImageView)findViewById(R.id.Camera);
		gallery=(ImageView)findViewById(R.id.gallery);
		user_image=(ImageView)findViewById(R.id.user_image);
		name_edit=(EditText)findViewById(R.id.name_edit);
		email_edit=(EditText)findViewById(R.id.email_edit);
		home_edit=(EditText)findViewById(R.id.home_edit);
		mobile_edit=(EditText)findViewById(R.id.mobile_edit);
		pass_edit=(EditText)findViewById(R.id.pass_edit);
		check_term=(ToggleButton)findViewById(R.id.check_term);
		
		close.setOnClickListener(this);
		done.setOnClickListener(this);
		Camera.setOnClickListener(this);
		gallery.setOnClickListener(this);
		check_term.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.close:
			// Returns to the sign-in screen and finishes this one, so back does not come back
			// here.
			Intent i=new Intent(Register.this,SiginScreen.class);
			startActivity(i);
			Register.this.overridePendingTransition(0, 0);
			finish();break;

		case R.id.done:
			// Must run first: every check below reads the fields it fills.
			get_values();
			
	    	// The checks run in order, and the first failure shows a toast, focuses its field and
	    	// sends nothing.
	    	if(get_name.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Name.");
	    		name_edit.requestFocus();
	    	}
	    	else if(get_email.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Email.");
	    		email_edit.requestFocus();
	    	}
	    	else if(!Utils.isEmailValid(get_email))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Valid Email.");
	    		email_edit.requestFocus();
	    	}
	    	else if(get_pass.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Password.");
	    		pass_edit.requestFocus();
	    	}
	    	else if(get_pass.length()<6)
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Minimun 6 Characters Password.");
	    		pass_edit.requestFocus();
	    	}
	    	else if(get_home_address.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Home Address.");
	    		home_edit.requestFocus();
	    	}
	    	else if(get_phone.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Enter Mobile No.");
	    		mobile_edit.requestFocus();
	    	}
	    	else if(get_phone.length() < 10)
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Entere 10 Digits No.");
	    		mobile_edit.requestFocus();
	    	}
	    	else if(get_phone.contains(" "))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Space Not Allowed in Mobile No.");
	    		mobile_edit.requestFocus();
	    	}
	    	else if(toogle_value.equalsIgnoreCase(""))
	    	{
	    		Utils.show_Toast(getApplicationContext(), "Please Accept  Terms & Condition.");
	    	}
	    	else
	    	{
	    		// The task starts only when a network is reported; otherwise the user just gets a
	    		// toast.
	    		if (Utils.isNetWorking(getApplicationContext())) 
	    		{
	    			new SIGNUP_LOADER().execute();	
				}
				else
				{
					Utils.show_Toast(getApplicationContext(), "Internet not Available.");
				}
	    	}
			
			break;
			
		case R.id.Camera:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Timestamped name in the external storage root, so each capture gets its own file;
			// EXTRA_OUTPUT makes the camera write the full image there.
			mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
									"pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.gallery:
			Intent intent1;
			intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1234 marks gallery results in onActivityResult, apart from the camera's
			// 1.
			startActivityForResult(Intent.createChooser(intent1, "Complete action using"), 1234);
			break;			

		default:
			break;
		}
	}
	
	/**
	 * Queries the MediaStore DATA column for the Uri and returns the first row's value; if the
	 * query or cursor read throws, it returns the Uri's own path instead.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{

        try
        {

            String[] proj = { MediaStore.Images.Media.DATA };

            Cursor cursor = managedQuery(contentUri,

                            proj, // Which columns to return

                            null, // WHERE clause; which rows to return (all rows)

                            null, // WHERE clause selection arguments (none)

                            null); // Order-by clause (ascending by name)


            int column_index = cursor

                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            System.out.println("column_index of selected image is:" + column_index);

            // Only the first row is read; one Uri is expected to match one image.
            cursor.moveToFirst();

            System.out.println("selected image path is:" + cursor.getString(column_index));

            return cursor.getString(column_index);

        }

        catch (Exception e)
        {
                        return contentUri.getPath();

        }

}

	
	
	/**
	 * Splits on request code and result. On success the photo is shown as a rounded 160x160
	 * thumbnail, decoded, and encoded into base64. On cancel image_str and base64 are cleared, so
	 * an earlier photo is no longer sent. Other result codes change nothing, and any exception is
	 * only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			if (requestCode == 1234 && resultCode == RESULT_OK) 
			{
				Uri selectedImageUri = data.getData();

				image_str = getRealPathFromURI(selectedImageUri);

				 // Display and encoding are separate: if getBitmap throws IOException the
				 // thumbnail still shows, but base64 keeps its previous value.
				 Picasso.with(getApplicationContext()).load(selectedImageUri).transform(new RoundedTransformation(80, 0)).resize(160, 160).centerCrop().into(user_image);
				

				try 
				{ 
					//getting bitmap object from uri 
					bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri); 
					
					base64 = Utils.getStringImage(bitmap1);
				

				} 
				catch (IOException e)
				{ 
					e.printStackTrace(); 
				} 


			} 
	        else if(( requestCode == 1234 && resultCode == RESULT_CANCELED))
	        {
	     	   try 
	     	   {
	     		   image_str = "";
	     		   base64 = "";
	     		   
	     		   Toast.makeText(getApplicationContext(), "User Cancelled Image Select", Toast.LENGTH_SHORT).show();
	     	   }
	     	   catch (Exception e) 
	     	   {
	     		   e.printStackTrace();
	     	   }    
	        }
	        
	        else if (requestCode == 1 && resultCode == RESULT_OK) 
	  		{
              	  // Uses mUri rather than the result intent, since the camera wrote to the file
              	  // given in EXTRA_OUTPUT.
              	  image_str = getRealPathFromURI(mUri);
              	 
             	  Picasso.with(getApplicationContext()).load(mUri).transform(new RoundedTransformation(80, 0)).resize(160, 160).centerCrop().into(user_image);
             	 
				try 
				{ 
					//getting bitmap object from uri 
					bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri); 
						
					base64 = Utils.getStringImage(bitmap1);
					
				}
				catch (IOException e) 
				{ 
					e.printStackTrace(); 
				} 

			} 	
	        else if(( requestCode == 1 && resultCode == RESULT_CANCELED))
	        {
     	   try {
     		   image_str = "";
     		   base64 = "";
     		 
     		   Toast.makeText(getApplicationContext(), "User Cancelled Image Capture", Toast.LENGTH_SHORT).show();
     	   } 
     	   catch (Exception e) 
     	   {
     		   e.printStackTrace();
     	   }
             	 
	        }
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so a camera result can still find its file after the
		// screen is recreated.
		outState.putParcelable("mUri", mUri);
	}

	/**
	 * Text is not trimmed, so a name of only spaces passes the empty check.
	 */
	private void get_values() {
		get_name=name_edit.getText().toString();
		get_email=email_edit.getText().toString();
		get_home_address=home_edit.getText().toString();
		get_phone=mobile_edit.getText().toString();
		get_pass=pass_edit.getText().toString();
	}
	/**
	 * Shows a spinner on the UI thread, runs upload on a background thread, then acts on the
	 * result back on the UI thread.
	 */
	class SIGNUP_LOADER extends AsyncTask<Void, Void, Void>
	{
		Dialog dialog;
		private ProgressDialog progress;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			progress = new ProgressDialog(Register.this);
            progress.setMessage("Loading...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
           
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// An exception thrown out of upload is only logged; get_success then stays "" and
				// onPostExecute shows the error toast.
				upload();
			}
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
			return null;
		}
		
		public void upload() throws Exception 
		{
			// Cleared first, so a failed request is told as one and not as the last result.
			get_success = "";
			error = Utils.REQUEST_FAILED;
			// If encoding throws, this stays "" and the request goes out with no form fields.
			String urlParameters="";
			
	        try 
	        {
	        	// The parameter string starts with "&". The image field is added only when a photo
	        	// path is set and the photo could be read.
	        	if(image_str.equalsIgnoreCase("") || base64 == null)
	        	{
	        		urlParameters = "&name="+ URLEncoder.encode(get_name, "UTF-8")
	        				 +"&home_address="+ URLEncoder.encode(get_home_address, "UTF-8")
	        				 +"&phoneno=" +  URLEncoder.encode(get_phone, "UTF-8")
			                 +"&password=" + URLEncoder.encode(get_pass, "UTF-8") 
			                 +"&email=" +  URLEncoder.encode(get_email, "UTF-8");
	        	}
	        	else
	        	{	        		
	        		urlParameters = "&name="+ URLEncoder.encode(get_name, "UTF-8")
	        				 +"&home_address="+ URLEncoder.encode(get_home_address, "UTF-8")
	        				 +"&phoneno=" +  URLEncoder.encode(get_phone, "UTF-8")
			                 +"&password=" + URLEncoder.encode(get_pass, "UTF-8") 
			                 +"&email=" +  URLEncoder.encode(get_email, "UTF-8")
			                 +"&image=" +  URLEncoder.encode(base64, "UTF-8");
	        	}
			} 
	        catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			}
	        
			
			JSONParserClient jsonParser=new JSONParserClient();
	        JSONObject result;
	        try {
				result = jsonParser.makaHTTPRequest(Constants.GET_SIGNUP,urlParameters);
				// optString gives "" for a missing key. If the request throws, get_success stays
				// as cleared above.
				get_success=result.optString("success");
				
				// Only "1" copies the profile fields out of the response.
				if(get_success.equalsIgnoreCase("1"))
				{
					get_id=result.optString("id");
					get_name_j=result.optString("name");
					get_office_j=result.optString("office_address");
					get_email_j=result.optString("email");
					get_phone_j=result.optString("phone_number");
					get_image_j=result.optString("image");
					get_home_j=result.optString("home_address");
					
				}
				else if(get_success.equalsIgnoreCase("0"))
				{
					error=result.optString("error");
				}
			} 
	        catch (MalformedURLException e) 
	        {
				e.printStackTrace();
			} 
	        catch (IOException e)
	        {
				e.printStackTrace();
			} 
	        catch (JSONException e)
	        {
				e.printStackTrace();
			}
	        
		}
		
		@Override
		protected void onPostExecute(Void args)
		{
			try
			{
				// Putting the literal first keeps the comparison from throwing if get_success were
				// null.
				if("1".equalsIgnoreCase(get_success))
				{
					progress.dismiss();
					
					Utils.show_Toast(ctx, "Register Successfully");
					
					// Stores the profile under the keys name, phone, email, user_id and image;
					// commit writes synchronously before the next screen starts.
					SharedPreferences.Editor editor=mypref.edit();
					editor.putString("name",get_name_j);
					editor.putString("phone",get_phone_j);
					editor.putString("email",get_email_j);
					editor.putString("user_id",get_id);
					editor.putString("image",get_image_j);
					editor.commit();
					
					Intent i=new Intent(ctx,HomeScreen.class);
					startActivity(i);
					Register.this.overridePendingTransition(0, 0);
					// Finishing here removes the form from the back stack once sign-up succeeds.
					finish();
					
				}
				else
				{
					progress.dismiss();
					// Every non-success outcome lands here. error holds the "0" response's text, or
					// Utils.REQUEST_FAILED.
					Utils.show_Toast(ctx, ""+error);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the new state into toogle_value; setChecked with the state the button already
		// has does not fire this listener again.
		if (buttonView.isChecked()) {
			check_term.setChecked(true);
			toogle_value = "1";
		}
		else
		{
			check_term.setChecked(false);
			toogle_value = "";
		}
	}
	
	//************************ Hide Keyboard ***********************************//
	
		public void setupUI(View view) {

		    //Set up touch listener for non-text box views to hide keyboard.
		    if(!(view instanceof EditText)) {

		        // Returning false leaves the touch unconsumed, so each view still handles it
		        // normally after the keyboard is hidden.
		        view.setOnTouchListener(new View.OnTouchListener() {

		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	
		            	Utils.hideSoftKeyboard(Register.this);
		                return false;
		            }

		        });
		    }

		    //If a layout container, iterate over children and seed recursion.
		    if (view instanceof ViewGroup) {

		        // Recurses into every child, so nested layouts get the same listener and EditTexts
		        // keep normal touch handling.
		        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

		            View innerView = ((ViewGroup) view).getChildAt(i);

		            setupUI(innerView);
		        }
		    }
		}

}
