/*
 * Shows a splash screen, tries to register the device for GCM push messages, and after three
 * seconds opens gateway unless the user has confirmed exit from the back-button dialog. The
 * isBackButtonPressed flag links the delayed runnable and the dialog's Yes handler, both of which
 * run on the main thread. A registration failure only shows a toast, and the splash still moves
 * on.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class NornerixActivity extends Activity {
    private static final int SPLASH_DURATION = 3000; // 3 seconds
   
    final Context con=this;
    private boolean isBackButtonPressed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        getWindow().setWindowAnimations(0);
    // requestWindowFeature must run before setContentView, or Android throws.
    requestWindowFeature (Window.FEATURE_NO_TITLE);
   
        setContentView(R.layout.main);
        
        // Create a handler which will execute a runnable after SPLASH_DURATION
        Handler handler = new Handler();
        
// Any exception from the checks or from register is shown as a toast, and the delayed start below
// is still scheduled because it is posted after the try.
try {
    // Check device for Push Notifications
    GCMRegistrar.checkDevice(this);
    
    // Check manifest for Push Notifications
    GCMRegistrar.checkManifest(this);
    
    GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
} catch (Exception e) {
    

	Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
}
        handler.postDelayed(new Runnable() {
            public void run() {
                
      
                
                        // This flag is the only thing that stops the posted runnable, which stays
                        // queued after finish; without the check, gateway would open after the
                        // user chose to exit.
                        if(! isBackButtonPressed){
                        Intent inte=new Intent(con,gateway.class);
     
	      				 
      			   
      			   startActivity(inte);}
                      
            }
        },SPLASH_DURATION);
    }
    
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
            .setMessage("Are you sure you want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Set before finish so that a runnable that is still pending skips starting
                    // gateway.
                    isBackButtonPressed = true;
					 Toast.makeText(con, "Thank You for using Tally 2 Mobile - PA",Toast.LENGTH_SHORT).show();
                    finish();
                                           
                }
            })
            .setNegativeButton("No", null)
            .show();
    }
    
}
