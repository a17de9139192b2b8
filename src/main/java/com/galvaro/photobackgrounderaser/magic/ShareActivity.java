/*
 * Shows the image whose URI arrives as the intent's data and offers share buttons. Each button
 * passes that URI to one shared ShareLib instance with its own sharing-type code. If the URI's
 * path cannot be decoded as an image, a toast is shown and the screen closes. Back shows a rating
 * prompt until a "rated" flag in shared preferences is set, then behaves normally.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ads.MyAdmob;
import com.lanrivik.lib.ShareLib;
import com.galvaro.photobackgrounderaser.changer.magic.R;

import java.io.File;

/**
 * This is a Share Activity which is used to share images to social and other email clients
 */

public class ShareActivity extends Activity {

	/**
	 * Set from the intent data in onCreate and reused by every share button.
	 */
	private Uri imageUriRec;
	private File finalImage;
	private MyAdmob admob; //Admob Object for handling admob activities
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ImageView iv = (ImageView) findViewById(R.id.iv);		
		imageUriRec =getIntent().getData();
		// Needs the intent to carry data; only the URI's path is read, so it must name a local
		// file.
		finalImage=new File(imageUriRec.getPath());

		if(BitmapFactory.decodeFile(finalImage.toString())!=null)
		{
			iv.setImageBitmap(BitmapFactory.decodeFile(finalImage.toString()));
		}
		else
		{
			Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
			finish();
		}
		// finish() does not stop onCreate, so listeners and ads are still set up before the screen
		// closes.
		clickListener(); 

		//Creating Admob object for handling Admob activites
		admob = new MyAdmob(ShareActivity.this);
		admob.createAdmobInterstitial();
		admob.createAdmobBanner(this);
		
	}

	/**
	 * This Method is used to share images to social and other email clients
	 */
	private void clickListener()
	{

		// One instance serves all buttons; each click sets both type and URI again before Share(),
		// so an earlier click's settings never carry over.
		final ShareLib shareLib=new ShareLib(ShareActivity.this,1,getString(com.lanrivik.lib.R.string.app_name));

		//Click listner for Facebook sharing
		findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareLib.setSharingType(4);
				shareLib.setImageUri(imageUriRec);
				shareLib.Share();
			}
		});

		//Click listner for Whattsup
		findViewById(R.id.whattsup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				shareLib.setSharingType(5);
				shareLib.setImageUri(imageUriRec);
				shareLib.Share();
				// Of the share buttons, only this one also requests an interstitial.
				admob.showAdmobInterstitial();
			}
		});

		//Click listner for instragram
		findViewById(R.id.instragram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareLib.setSharingType(2);
				shareLib.setImageUri(imageUriRec);
				shareLib.Share();
			}
		});

		//Click Listener for others
		findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareLib.setSharingType(4);
				shareLib.setImageUri(imageUriRec);
				shareLib.Share();
			}
		});

		//Click Listener for mail 
		findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareLib.setSharingType(3);
				shareLib.setImageUri(imageUriRec);
				shareLib.Share();
			}
		});

		//For Finish Activity
		findViewById(R.id.startover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Start over only finishes this screen, returning to the activity beneath it on
				// the back stack.
				finish();
				admob.showAdmobInterstitial();
			}
		});
	}


	/**
	 * This is a dialog which ask Rate us 
	 */
	@Override
	public void onBackPressed(){

		// The "add" preferences hold the "rated" flag; 0, which is also the default when the key
		// is absent, means the prompt is shown.
		SharedPreferences sp=getSharedPreferences("add",MODE_PRIVATE);
		final SharedPreferences.Editor editor=sp.edit();

		int r=sp.getInt("rated", 0);

		if(r==0)
		{	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("Hi Friends, We are constantly working to improve this app for you.If you enjoy using " +
					""+getString(com.lanrivik.lib.R.string.app_name)+", please take a moment to rate it. Thanks for Your Support!!!");
			builder.setIcon(com.lanrivik.lib.R.drawable.ic_launcher);
			builder.setTitle(getString(com.lanrivik.lib.R.string.app_name));
			builder.setCancelable(false);
			// The negative button is the rate action and the positive one declines. Only rating
			// stores the flag, so after "No Thanks!" the prompt appears again on the next Back.
			builder.setNegativeButton("Rate 5 stars!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					editor.putInt("rated", 1);
					// commit() writes synchronously, so the flag is stored before the store page
					// opens.
					editor.commit();
					// Opens the store details page for this package; without an app that handles
					// that scheme, startActivity throws ActivityNotFoundException.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
					dialog.cancel();
					finish();
				}
			});
			builder.setPositiveButton("No Thanks!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
					admob.showAdmobInterstitial();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			// Once rated, Back behaves normally with no dialog and no ad.
			super.onBackPressed();
		}
	}
}
