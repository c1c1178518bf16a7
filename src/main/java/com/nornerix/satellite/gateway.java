/*
 * Wires each home button to start one activity. The helper open() sets the static Global.isutil
 * only when the target is comp, so the two buttons that both open comp differ only in that flag.
 * The create button instead sets Global.iscompedit before it starts crecomp.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Home menu: each button opens one screen, setting the flag that screen reads.
 */
public class gateway extends Activity {

	private Context con = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xgateway);
		Global.gmai = ((Global) getApplication()).getgem();
		// The sc and utility buttons both open comp, and the boolean given here is the value each
		// click writes to Global.isutil.
		open(R.id.sc, comp.class, false);
		open(R.id.utility, comp.class, true);
		open(R.id.linfo, licinfo.class, false);
		open(R.id.cu, contus.class, false);
		open(R.id.qt, faq.class, false);
		((Button) findViewById(R.id.crcmp)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// crecomp compares the flag with ==, so the literal is assigned.
				Global.iscompedit = "no";
				startActivity(new Intent(con, crecomp.class));
			}
		});
	}

	private void open(int id, final Class<?> screen, final boolean util) {
		((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Other screens leave isutil alone, so it keeps the value from the last comp
				// button pressed.
				if (screen == comp.class) Global.isutil = util;
				startActivity(new Intent(con, screen));
			}
		});
	}
}
