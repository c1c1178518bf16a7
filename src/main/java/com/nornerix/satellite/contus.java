/*
 * Shows the cont layout without a title bar or window animations, and does nothing else.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class contus extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
	    requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cont);

		
	}
}
