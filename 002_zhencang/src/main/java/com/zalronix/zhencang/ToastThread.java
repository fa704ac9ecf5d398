/*
 * Shows a long crash toast using the handler's context. The new thread prepares a Looper because
 * Toast needs one.
 */
package com.zalronix.zhencang;

import android.os.Looper;
import android.widget.Toast;

final class ToastThread extends Thread
{
	final CrashHandler owner;

	ToastThread(CrashHandler owner) 
	{
		this.owner = owner;
	}
	
    @Override
    public final void run() 
    {
        Looper.prepare();
        Toast.makeText(owner.context, 
        		2131165195, 
        		Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
