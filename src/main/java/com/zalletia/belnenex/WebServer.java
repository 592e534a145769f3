/*
 * Runs the app's HTTP server as a bound service. onCreate starts the server on the filesystem root
 * unless it is already running and stores its port in ContextApp, bound clients read the port
 * through getPort, and onDestroy stops the server.
 */
package com.zalletia.belnenex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalletia.belnenex.http.HttpServer;

import java.io.File;

public class WebServer extends Service
{

    final HttpServer httpServer = new HttpServer(this);
    private ContextApp app;

    public WebServer()
    {
    }

	private IHttpServer.Stub binder = new IHttpServer.Stub()
    {
	         public int getPort()
	            throws RemoteException
	        {
	            return httpServer.getPort();
	        }
	};

    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    public void onCreate()
    {
        super.onCreate();
        app = (ContextApp)getApplication();
        if(!httpServer.isRunning())
            httpServer.start(new File("/"));
        app.setHttpPort(httpServer.getPort());
    }

    public void onDestroy()
    {
        // Stopped only if it is running, matching the check made before starting it.
        if(httpServer.isRunning())
            httpServer.stop();
        super.onDestroy();
    }
}
