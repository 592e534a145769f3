/*
 * Fetches the app list over an open socket on a background thread. It clears pending input, sends
 * the app-info request under a 3-second read timeout, lets AppInfoHelper read the reply, then
 * lowers the timeout to 500 ms. Success notifies the loading listener, and failure logs and
 * retries through the helper, unless the helper was stopped.
 */
package com.zalletia.belnenex.tvremote;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

class AppInfoLoaderThread extends Thread
{
	Socket socket;
	final AppInfoHelper helper;

	AppInfoLoaderThread(AppInfoHelper helper,Socket socket)
	{
		this.helper = helper;
		this.socket = socket;
	}

	@Override
	public void run() 
	{
		helper.discardInput(socket);
		if(socket!=null)
		{
		    try {
		    		socket.setSoTimeout(3000);
			    	socket.getOutputStream().write((AppInfoHelper.GET_APP_INFO_CMD + "\r\n1\r\n\r\n").getBytes());
			    	socket.getOutputStream().flush();
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
          // A failed write is only printed, so the read still runs.
          boolean received = helper.receiveAppInfos(socket);
          try {
				socket.setSoTimeout(500);
			} catch (SocketException e){}
          if (received)
          {
            if(helper.stopped)
            	return;
        	  if(helper.loadingListener!=null)
        		  helper.loadingListener.onLoadingFinished();
          }
          else
          {
        	  
			Log.e("belnenex", "loading the apps info error,try again");
    		if(helper.stopped)
    			return;
    		AppInfoHelper.startReceivingFor(helper,socket);
          }
		}
	}

}
