package com.zalletia.belnenex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The phone's file server as the start screen sees it, in the app's own process: its port. */
public interface IHttpServer extends IInterface {
	int getPort() throws RemoteException;

	abstract class Stub extends Binder implements IHttpServer {
		public static IHttpServer asInterface(IBinder binder) {
			return (IHttpServer) binder;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
