/*
 * Bound to the main looper so toasts appear on the UI thread whichever thread posts; only what
 * 10000 is handled, and its obj is cast to String.
 */
package com.belreno.znm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the billing results that IAPListener sends; message 10000 is the init result.
 */
public class IAPHandler extends Handler {
	Context context;

	public IAPHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
