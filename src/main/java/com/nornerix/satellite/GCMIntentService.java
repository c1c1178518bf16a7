package com.nornerix.satellite;

import static com.nornerix.satellite.CommonUtilities.EXTRA_MESSAGE;
import static com.nornerix.satellite.CommonUtilities.displayMessage;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the GCM pushes: fetches the user's new messages into nornerix/mymsg and broadcasts
 * the push's message.
 */
public class GCMIntentService extends GCMBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        new xmlcheck().loaddata();
        displayMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
    }
}
