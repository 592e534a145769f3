/*
 * Loads the app list for AppsHelperActivity on a background thread: it discards pending input,
 * sends the app-info request under a 3-second read timeout, and reports the outcome to the
 * activity's handler as MSG_LOADED or MSG_RETRY.
 */
package com.zalletia.belnenex.tvremote;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

class AppsInfoThread extends Thread
{
	Socket socket;
	final AppsHelperActivity activity;

	AppsInfoThread(AppsHelperActivity activity,Socket socket)
	{
		this.activity = activity;
		this.socket = socket;
	}

	@Override
	public void run() 
	{
		activity.discardInput();
		if(socket!=null)
		{
		    try {
		    		socket.setSoTimeout(3000);
			    	socket.getOutputStream().write((AppsHelperActivity.GET_APP_INFO_CMD + "\r\n1\r\n\r\n").getBytes());
			    	socket.getOutputStream().flush();
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
          if (activity.receiveAppInfos(socket))
          activity.handler.sendEmptyMessage(AppsHelperActivity.MSG_LOADED);
          else
          activity.handler.sendEmptyMessage(AppsHelperActivity.MSG_RETRY);
         
          // The 500 ms timeout is restored only after the result message is posted.
          try {
				socket.setSoTimeout(500);
			} catch (SocketException e) {}
		}
	}

}
