/*
 * Games page with two buttons. One sends a download command for a demo APK over the app's shared
 * socket; the other opens RemoteMainActivity in mirror mode with a zoom transition.
 */
package com.zalletia.ecloudbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.Hosts;
import com.zalletia.belnenex.tvremote.RemoteMainActivity;
import com.mmxcanvasplus.R;

import java.io.IOException;
import java.net.Socket;

public class GamesFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Button installButton;
	private Button openMirrorButton;
	private ContextApp app;
	
	
	private void openMirror(){
		Intent mi = new Intent(getActivity(), RemoteMainActivity.class);
    	mi.putExtra("startMirror", true);
    	startActivity(mi);
    	getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	private void downloadApk(String url){
		// Without a socket the request is dropped silently, and a write failure is only printed.
		Socket socket = app.getSocket();
    	if(socket != null){
			try{
	    		// Command word, then the URL and a mime tag, ended by a blank line: downloadapk
	    		// CRLF <url> mime=apk CRLF CRLF. getBytes uses the platform default charset.
	    		String request = "downloadapk\r\n"
				+ url
				+ " mime=apk\r\n\r\n";
	    	
	    	socket.getOutputStream().write(request.getBytes());	    	
	    	app.getSocket().getOutputStream().flush();	    		 
	    	}catch(IOException e){
	    		e.printStackTrace();
	    	}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set here, so downloadApk relies on the view having been created; clicks can only come
		// after that.
		app = (ContextApp) getActivity().getApplication();
		view = inflater.inflate(R.layout.games, container, false);
		installButton = (Button) view.findViewById(R.id.install_button);
		openMirrorButton = (Button) view.findViewById(R.id.open_mirro_button);
		
		installButton.setOnClickListener(this);
		openMirrorButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.install_button:
			downloadApk(Hosts.resolve("http://cdn.app-server.example/app/game/game_demo_0.apk"));
			break;
		case R.id.open_mirro_button:
			openMirror();
			break;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

	}

}
