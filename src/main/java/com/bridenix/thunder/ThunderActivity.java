/*
 * Plays a thunderstorm effect on each tap. A random lightning picture is shown and faded out while
 * a random thunder clip plays, and the camera torch is switched on and off at set points of the
 * fade when the device has a flash and the menu toggle allows it. onCreate fills the image and
 * sound tables and attaches the image's touch listener, and a touch starts an AsyncEffect only
 * when no clip is live. The effect's background loop and the lifecycle callbacks share the cam
 * field, so every method that opens or releases it is synchronized on the activity.
 */
package com.bridenix.thunder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ThunderActivity extends Activity implements OnTouchListener {

	LinearLayout root;
	FrameLayout frame;
	Canvas canvas; Paint color;

	ImageView lightImage;
	
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	private AdView adView;
	ThunderView thunder=null;

	Map<String,String> map = new HashMap<String, String>();
		
	Random rand = new Random();
	
	/**
	 * Set once in onCreate from whether the device reports a camera flash; without it flashOn()
	 * and onResume never touch the camera.
	 */
	private boolean flash_ok=false;
	public int testRes = 0;
	
	ArrayList<Integer> soundID = new ArrayList<Integer>();
	ArrayList<Integer> lightImages = new ArrayList<Integer>();
	
	private SoundPool soundPool;
	
	private SoundPool soundRain;
	private int soundRainID;
	
	private SoundPool soundWind;
	private int soundWindID;
	
	
	private boolean isRainy;
	private boolean isWindy;
	
	MediaPlayer mp;

		
	float volume;
	int delay;
	

	 public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.lightninglayout);
         
        loadAds();
        

         
         // Fourteen lightning drawables at indices 0 to 13; onPreExecute picks one with
         // rand.nextInt(size).
         lightImages.add(0, R.drawable.light1);
         lightImages.add(1, R.drawable.light2);
         lightImages.add(2, R.drawable.light3);
         lightImages.add(3, R.drawable.light4);
         lightImages.add(4, R.drawable.light5);
         lightImages.add(5, R.drawable.light6);
         lightImages.add(6, R.drawable.light7);
         lightImages.add(7, R.drawable.light8);
         lightImages.add(8, R.drawable.light9);
         lightImages.add(9, R.drawable.light10);
         lightImages.add(10, R.drawable.light11);
         lightImages.add(11, R.drawable.light12);
         lightImages.add(12, R.drawable.light13);
         lightImages.add(13, R.drawable.light14);
         
         // Torch use starts enabled, and the options menu flips this flag.
         flashOn=true;
         
         // Fifteen thunder clips at indices 0 to 14, one chosen at random for each strike.
         soundID.add(0,R.raw.thunder0);
         soundID.add(1,R.raw.thunder1);
         soundID.add(2,R.raw.thunder2);
         soundID.add(3,R.raw.thunder3);
         soundID.add(4,R.raw.thunder4);
         soundID.add(5,R.raw.thunder5);
         soundID.add(6,R.raw.thunder6);
         soundID.add(7,R.raw.thunder7);
         soundID.add(8,R.raw.thunder8);
         soundID.add(9,R.raw.thunder9);
         soundID.add(10,R.raw.thunder10);
         soundID.add(11,R.raw.thunder11);
         soundID.add(12,R.raw.thunder12);
         soundID.add(13,R.raw.thunder13);
         soundID.add(14,R.raw.thunder14);
         
         effect = new AsyncEffect();
         
         frame = (FrameLayout)findViewById(R.id.frame);
         
         
         lightImage = (ImageView) findViewById(R.id.lightImage);
         lightImage.setImageResource(R.drawable.tap);
         
         
         try{
        	 lightImage.setOnTouchListener(this);
         }catch(Exception e){Log.e("test", stack2string(e));}

         this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
         AudioManager mgrAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
         float actualVolume = mgrAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
         float maxVolume = mgrAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         // Current music volume as a fraction of the maximum; for example, 7 of 15 gives about
         // 0.47.
         volume = actualVolume/maxVolume;
       
         // Allows up to 10 simultaneous streams on the music stream.
         soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0 );
         
         flash_ok= getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
         
         isRunning = false;
	 }
	 

	private  void loadAds() {
		 LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linearLayout);

		    AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		    rootLayout.addView(adView);

		    AdRequest request = new AdRequest();
		    adView.loadAd(request);	 
	 }

	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.option_menu, menu);
	        return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId())
			{
			case R.id.lightning_menu:

				// Only the flag changes here; the camera is opened or skipped the next time
				// flashOn() or onResume checks it.
				if(flashOn == true){
					flashOn=false;
					Toast toast = Toast.makeText(this, "Flash disabled", 5);
					toast.show();
				}else{
					flashOn=true;
					Toast toast = Toast.makeText(this, "Flash enabled", 5);
					toast.show();
				}

				return super.onOptionsItemSelected(item);
						
			default:
				return super.onOptionsItemSelected(item);
			}
           
	    }

	
	boolean test;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning true consumes the touch, so the ACTION_UP of the same gesture also reaches
		// this listener.
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	
        	// A released or missing player throws here, which starts a new effect
        	try{
        		test = mp.isPlaying();	
        	}catch(Exception e){
        		Log.e("test", "No mp is playing launching new AsyncTask");
            	new AsyncEffect().execute("test");
        	}
        	
        	isRunning = false;
        	break;
        	
        case MotionEvent.ACTION_UP:
        	isRunning = true;
        	
            break;
        }
		return true;
	}

	
	 @Override
	 protected synchronized void onDestroy() {
		 // Releases the camera so it is not held after the activity ends.
		 if (cam != null) {
			 cam.release();
			 cam = null;
		 }
		 super.onDestroy();
	 }
	 @Override
	 public void onBackPressed(){
		 // finish() ends the activity before the default back handling runs.
		 finish();
		 super.onBackPressed();
	 }
	 protected synchronized void onPause(){
		 if(cam != null){
			 cam.release();
			 cam = null;
		 }
		 super.onPause();

	 }
	 protected synchronized void onResume(){
		 // Reopens the camera after onPause only when a flash exists and the user left it enabled;
		 // if opening fails, the error is logged and cam stays null.
		 if(cam == null && flash_ok && flashOn){
			 try{
				 cam= Camera.open();
			 }catch(Exception e){Log.e("test", stack2string(e));}
		 }
		 super.onResume();
	 }
	 
	 Camera cam;
	 AsyncEffect effect;
	 Camera.Parameters params; 
	 
	 /**
	  * Opens the camera if needed and sets torch mode, and does nothing when there is no flash or
	  * flashing is disabled. If the camera cannot be opened, it logs the error and returns without
	  * a torch.
	  */
	 private synchronized void flashOn(){
		 if(flash_ok ==true && flashOn==true){
			 if ( cam== null ){
				 try{
					 cam = Camera.open();
				 }catch(Exception e){Log.e("test", stack2string(e)); return;}
				 Parameters params = cam.getParameters();
				 params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			
				 cam.setParameters(params);
			 }else {
				 Parameters params = cam.getParameters();
				 params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				 cam.setParameters(params);
			 }		 
		 }
	 }
	 
	 /**
	  * Turns the torch off and also releases the camera, so each later flashOn() must open it
	  * again; a null cam makes this a no-op.
	  */
	 private synchronized void flashOff(){
		if(cam != null){
			 Parameters params = cam.getParameters();
			 params.setFlashMode(Parameters.FLASH_MODE_OFF);
			 cam.setParameters(params);
			 cam.release();
			 cam= null;			
		}

	}
	 
	 boolean isRunning;
	 private boolean flashOn;

	 
	 
	 /**
	  * Runs one thunder strike. onPreExecute starts the picture, sound and torch on the UI thread,
	  * doInBackground drives the fade until the clip stops, and onPostExecute releases the player
	  * and restores the tap image.
	  */
	 public class AsyncEffect extends AsyncTask<String, Integer, String>
	 {
		 /**
		  * Seeded from the player in onPreExecute, and the loop runs only while it stays true.
		  */
		 boolean isPlaying;
	   @Override
	   protected String doInBackground(String... params){
		
	     // Fades the image alpha down while the sound plays, toggling the flash at fixed steps
	     int i = 255;
	   	 int y=0;
	     while (isPlaying){

	    	 isPlaying = mp.isPlaying();
	   
		 	 // Because i drops before use, the first alpha sent is 254. Trace: the torch stays on
		 	 // from onPreExecute until i=150, then goes on at 100, off at 90, on at 70, off at 60,
		 	 // on at 30 and off at 20. y reaches 4 at i=30, so after a reset to 255 only the off
		 	 // calls repeat, and those do nothing with cam null.
		 	 i--;
			 if(i!=0){
				 publishProgress(i);
				 if(i == 250 || i == 100 || i ==70 || i==30 ){
					 if(y<4){
						 y++;
						 flashOn(); 
					 }
				 }
				 if(i == 150 || i == 90 || i ==60 || i==20 ){
					 flashOff();
		
				 }
	    	}else{
				 // Restarts the fade at full opacity when the clip outlasts 254 steps.
				 i=255;

			 }
	     }			 
		 return null;
	   }


	   @Override
	   protected void onPreExecute (){
		   
		   // Runs on the UI thread before the loop starts, so mp is set and playing before
		   // doInBackground reads it.
		   lightImage.setImageResource(lightImages.get(rand.nextInt(lightImages.size())));
			lightImage.setAlpha(255);
			mp= MediaPlayer.create(ThunderActivity.this, soundID.get(rand.nextInt(soundID.size())));
			mp.start();
			isPlaying = mp.isPlaying();
			flashOn();
	     super.onPreExecute();
	   }

	   @Override
	   protected void onProgressUpdate(Integer... values) { 
	  		 // The alpha follows the loop counter, from 254 down to 1.
	  		 lightImage.setAlpha(values[0]);
	    super.onProgressUpdate(values);
	   }

	   @Override
	   protected void onPostExecute (String result)  
	   {
		   Log.e("test", "Releasing mp now");
		   // After release, the next isPlaying() call in onTouch throws, and that is what lets a
		   // new tap start another effect.
		   mp.release();
		   lightImage.setImageResource(R.drawable.tap);
		   lightImage.setAlpha(255);
	     super.onPostExecute(result);
	   } 
	 }
	
	/**
	 * Returns the exception's stack trace framed by dash lines for logging; if formatting itself
	 * fails, it returns a fixed marker string.
	 */
	public static String stack2string(Exception e){
        try{
            StringWriter sw =  new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return "-\r\n"+sw.toString()+"-\r\n";
        }catch(Exception e2){
            return "bad stack2string";
        }
    }
	
	
}
