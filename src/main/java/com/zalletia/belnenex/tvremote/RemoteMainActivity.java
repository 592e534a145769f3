/*
 * Runs a TV-remote screen that forwards on-screen buttons, hardware keys, touch pads, typed text
 * and accelerometer readings to a remote device through CommandHanler and RemoteMessage. In mirror
 * mode a receive thread polls the device over UDP for screen captures and hands packets to
 * JpgHelper, whose callback keeps only the newest JPEG in a two-slot queue. A display thread
 * decodes that JPEG into latestFrame and posts message 0 so the main-thread handler shows it. The
 * volatile stopped flag ends both thread loops, and onResume calls stopStreaming before
 * startMirror, which clears the flag and starts fresh threads.
 */
package com.zalletia.belnenex.tvremote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.widget.FadingTextView;
import com.zalletia.belnenex.tvremote.widget.Key;
import com.zalletia.belnenex.tvremote.widget.KeyCodeButton;
import com.zalletia.belnenex.tvremote.widget.MinimumFloatView;
import com.zalletia.belnenex.tvremote.widget.SoftDpad;
import com.mmxcanvasplus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityStats;
import unnamed.MessageListener;
import unnamed.RemoteMessage;
import unnamed.SocketServer;

/**
 * Implements SensorEventListener to queue accelerometer events, OnClickListener for the
 * right-panel buttons, and KeyCodeButton.KeyCodeHandler so on-screen key clicks become sendKey
 * calls.
 */
@SuppressLint("NewApi")
public class RemoteMainActivity extends Activity implements SensorEventListener, android.view.View.OnClickListener, KeyCodeButton.KeyCodeHandler {
	
	private static View rightToolsView;
	/**
	 * Capacity of sensorEventQueue; onSensorChanged drops the oldest event once 15 are waiting, so
	 * the sender only ever sees the newest 15 readings.
	 */
	private static final int MAX_SENSOR_QUEUE = 15;
    private Vibrator vibrator;
    private Sensor accelSensor;
    private Sensor gyroSensor;
    private SensorManager sensorManager;
    BlockingQueue<SensorEvent> sensorEventQueue;
    private LinearLayout panelLayout;
    ImageView mouseImageView;
    private ImageButton topButton;
    private ImageButton middleButton;
	private ImageButton bottomButton;
    LinearLayout rightPanel;
    private ImageButton leftButton;
    private ImageButton extraRightButton;
    private ImageButton closeButton,homeButton,backButton;
    private Button rightToggleButton;
    private volatile boolean finishing;

    private ImageView touchPadArrow;
    
    /**
     * Built by initAnimations: hideAnimation fades out while sliding right by the view's own
     * width, showAnimation does the reverse.
     */
    private AnimationSet hideAnimation;   
    private AnimationSet showAnimation;
    
    /**
     * Replaced in onActivityResult after a reconnect; initTouchPads must then run again so the
     * touch pads send through the new instance.
     */
    CommandHanler commandHandler;
    JpgHelper jpgHelper = new JpgHelper();
    private ContextApp app;   
    /**
     * Written by the display thread and read on the main thread by the handler and by the mouse
     * pad's position filter, which maps touches to frame pixels.
     */
    Bitmap latestFrame;
    /**
     * Capacity 2; the JpgHelper callback clears it before each offer, so a frame the display
     * thread has not yet taken is replaced by the newer one.
     */
    BlockingQueue<ByteArrayOutputStream> frameQueue;
    /**
     * Loop guard for the receive and display threads; stopStreaming and the stop*Thread methods
     * set it true, startMirror sets it false.
     */
    volatile boolean stopped;
    private Thread receiveThread = null;
    private Thread displayThread = null;
    /**
     * Counters read and reset by computeStreamStats: requestCount rises once per capture request,
     * frameCount once per queued mirror frame.
     */
    private static long requestCount = 0;
    private boolean mirrorMode;
    static long frameCount = 0;
    static long statsStartTime = 0;
    static long lastFrameTime = 0;
    static long frameRate = 0;
    static long lastFrameSize = 0;
    /**
     * Created lazily by startReceiveThread and reused while it is non-null; closed in finish.
     */
    DatagramSocket udpSocket;
    //the IP address of the device that sensor and keyboard messages are sent to.
    String remoteIp = ""; 
    
    /**
     * Null when no sender runs; the sender's finally block resets it so startSensorSender can
     * start another.
     */
    Thread sensorThread = null ;
    
    InputMethodManager inputMethodManager;
    FadingTextView inputText; 
    
    /**
     * Receive timeout of udpSocket in ms, and the spacing between capture requests in both the
     * receive loop and the handler.
     */
    public static final int DEFAULT_TIMEOUT = 100;
    /**
     * Listens on port 12305 for messages that show or hide the soft keyboard; stopped in
     * onDestroy.
     */
    private SocketServer keyboardSocket;
    View rootMirrorView;
    /**
     * Updated by the global layout listener set in onCreate; the UPDATE_EDIT case asks for the IME
     * only while this is false.
     */
    boolean keyboardShown ;    
    MinimumFloatView floatView ;
    private CenterOnClickListener floatClickListener ;
    WindowManager.LayoutParams floatParams;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    	
        setContentView(R.layout.activity_remotemain);
        // onDestroy removes this activity from ActivityCollector again.
        ActivityCollector.addActivity(this);
        app = (ContextApp)getApplication();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        String featureStr = app.getFeatures();
        if(!TextUtils.isEmpty(featureStr)) {
        	// Takes the word characters after "sn=0x" and parses them as hex, e.g. "sn=0x1F" gives
        	// 31.
        	Pattern featurePattern = Pattern.compile("sn=0x(\\w+)");
        	Matcher matcher = featurePattern.matcher(featureStr);
        	if(matcher.find()) {
        		int featureInt = Integer.valueOf(matcher.group(1),16);
        		//bit 0 of the sn feature flags marks mirror support
        		if((featureInt & 1) == 1){
        			mirrorEnabled = true;        			
        		}else {
        			mirrorEnabled = false;
        		}
        	}
        }
        mirrorEnabled = true;
        frameQueue = new ArrayBlockingQueue<ByteArrayOutputStream>(2);
        jpgHelper.setJpgHelperCallback(new JpgHelper.JpgHelperCallback() {			
			@Override
			public void jpegDecoded(int status, ByteArrayOutputStream jpegData,
					boolean isMirrorFrame, String message) {
				// Only mirror frames are queued; the bytes are copied into a new stream of exactly
				// the same size, so the queued object is separate from jpegData.
				if (isMirrorFrame) {
					ByteArrayOutputStream jpegData2 = new ByteArrayOutputStream(jpegData.size());
					try {
						jpegData.writeTo(jpegData2);
					} catch (IOException e) {
						e.printStackTrace();
					}					
					lastFrameTime = System.currentTimeMillis();
					// statsStartTime is static and set only while still zero; computeStreamStats
					// later moves it to lastFrameTime.
					if (statsStartTime == 0) {
						statsStartTime = System.currentTimeMillis();
					}
	 				frameCount++;
	 				lastFrameSize = jpegData2.size();
	 				// Clear then offer leaves only this frame waiting, replacing any frame not yet
	 				// displayed.
	 				frameQueue.clear();
	 				frameQueue.offer(jpegData2);
	 				// Marks the latest capture request as answered by copying its send time.
	 				lastAckTime = lastRequestTime;
				}

			}

			@Override
			public void encodedFrameComplete(byte[] encodedFrame, SocketAddress sender) {
				
			}
		});
         
        commandHandler = new CommandHanler(app);
        mouseImageView = (ImageView)findViewById(R.id.full_touchPad_mouse);        
        mirrorMode = false;        
        touchPadArrow = (ImageView)findViewById(R.id.touch_pad_arrow);
        // The startMirror extra forces landscape, mode 1 and 1:1 scaling, and sets mirrorMode so
        // onResume starts streaming; the slide pad arrow is hidden while mirroring is enabled.
        startMirrorFlag = getIntent().getBooleanExtra("startMirror", false);
        if (startMirrorFlag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			commandHandler.setScaleFactor(1,1);
			commandHandler.setMode(1);
        	mirrorMode = true;
        	if(mirrorEnabled)
        		findViewById(R.id.slide_pad_arrow).setVisibility(View.GONE);
        }
        
        initViews();
        initAnimations();
        initTouchPads();
        // remoteIp must be set before setSensorEnabled below, since the enable message and later
        // sensor messages are addressed to it.
        remoteIp = app.getIp();
        sensorEventQueue = new ArrayBlockingQueue<SensorEvent>(MAX_SENSOR_QUEUE);        
        //initial the sensors we are going to use.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor; setSensorEnabled then
        // skips both the registration and the message.
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);  
        
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputText = (FadingTextView)findViewById(R.id.pesudo_edittest);       
       
        setupEditListeners();
        keyboardSocket = new SocketServer(12305, "keyBoardListenerSocket");
        keyboardSocket.setListener(new MessageListener() {
			@Override
			public void onMessage(RemoteMessage remoteMsg) {
				int msgType = remoteMsg.getType();
				//the SHOW_KEYBOARD message received 
				if(msgType == 1536){
					handler.sendEmptyMessage(UPDATE_EDIT) ;
				}else{
					inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
					inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);					
				}
			}
		});
        keyboardSocket.start(); 
        rootMirrorView = (View)findViewById(R.id.root_mirror_tv);
        rootMirrorView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

        	@Override
        	public void onGlobalLayout() {
        		// A gap above 100 px between the root view and this view is taken as the soft
        		// keyboard covering the window, e.g. root 1920 and view 1100 gives 820, so
        		// keyboardShown becomes true.
        		int heightDiff = rootMirrorView.getRootView().getHeight() - rootMirrorView.getHeight();
        		if(heightDiff > 100){//当键盘弹出时			
        			keyboardShown = true;
        		}else{//当键盘关闭时
        			keyboardShown = false;
        		}
        	} });       
        // Registers the accelerometer at game rate and sends the enable message; its events wait
        // in sensorEventQueue for startSensorSender.
        setSensorEnabled(Sensor.TYPE_ACCELEROMETER, true);
    }
    
    
    
        @Override
        protected void onResume() {
            ActivityStats.onResume( this );
            // Streaming is torn down and restarted on each resume, so a mirror session stopped in
            // onPause continues with fresh threads.
            if (mirrorMode) {
            	stopStreaming();
            	startMirror();
            }
            // The floating view is set up again on each resume because onPause removes it, and it
            // gets a new click listener each time.
            floatView = MinimumFloatView.getInstance();
            floatView.init(this) ;
            floatParams = floatView.getFloatWindowParams();
            floatClickListener = new CenterOnClickListener(this);
    		floatView.setMyImageviewClickListener(floatClickListener);
    		// The right panel and the floating button take turns: while the panel is visible the
    		// floating view stays hidden.
    		if(rightPanel != null && rightPanel .getVisibility()== View.VISIBLE){
    			floatView.hideFloatView();
    		}
    		super.onResume();
    	}

        @Override
        protected void onPause() {
            ActivityStats.onPause( this );
            if(mirrorMode){
            	stopStreaming();
            }
                        
            if(floatView != null){
            	floatView.removeFloatView() ;
            }
            super.onPause();
        }
    @Override
    public void finish() {
		finishing = true;
        
		// Sends touch action 0 twice, 100 ms apart, before stopping streaming; this blocks the
		// calling thread for at least 100 ms.
		commandHandler.sendTouchAction(0);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		commandHandler.sendTouchAction(0);
    	this.stopStreaming();
		// Only when the activity was launched with the MAIN action are the app-wide connection and
		// opened file cleared, after a further 30 ms pause.
		if(getIntent().getAction() != null &&
				getIntent().getAction().equals("android.intent.action.MAIN")) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			app.setConnection(null, null, 0);
			app.setFileOpened(null);
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		// The UDP socket used by the receive thread is closed after stopStreaming has signalled
		// that thread to stop.
		if (udpSocket != null) {
			udpSocket.disconnect();
			udpSocket.close();
		}
        super.finish();
    }

	/**
	 * Starts the slide-out animation, hides the four buttons and leaves the panel INVISIBLE so it
	 * keeps its layout space; showRightPanel reverses each step.
	 */
	private void hideRightPanel(View v) {
		v.startAnimation(hideAnimation);	        	
		closeButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		rightToggleButton.setVisibility(View.GONE);
		
		rightPanel.setVisibility(View.INVISIBLE);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request 20 returns a chosen device: the app's current socket, its streams and then the
    	// socket itself are closed one at a time, each failure only printed so the next close
    	// still runs.
    	if(requestCode == 20 && resultCode == Activity.RESULT_OK ){
    		int port = data.getIntExtra("devicePort", 2012);
    		String ip = data.getStringExtra("deviceIp");
    		Socket s = app.getSocket();
    		if (s != null) {
				try {
					s.getOutputStream().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					s.getInputStream().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
    		if (!TextUtils.isEmpty(ip)) {
    			try {
    				Socket reConnectSock = new Socket();
    				// Connects with a 3 s connect timeout to deviceIp and devicePort (2012 if
    				// absent), and sets a 6.5 s read timeout on the new socket.
    				reConnectSock.connect(new InetSocketAddress(InetAddress.getByName(ip),port), 3000);
    				reConnectSock.setSoTimeout(6500);

    				// Only after a successful connect are the socket stored in the app and a new
    				// CommandHanler and touch pads built on it; a timeout is swallowed silently.
    				app.setConnection(reConnectSock, ip, port);
    				commandHandler = new CommandHanler(app);
    				initTouchPads();
    			} catch (UnknownHostException e) {
    				e.printStackTrace();
    			} catch (SocketTimeoutException e) {
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
            }
    	}else if(requestCode == 20 && resultCode == Activity.RESULT_CANCELED){
    		// Cancelling request 20 ends this activity.
    		finish();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void setupEditListeners() {
		inputText.addTextChangedListener(new TextWatcher(){
			// Holds the text length before each edit; afterTextChanged sends it with the new text,
			// e.g. typing "c" after "ab" sends "2 abc" with flag 0.
			private int previousLength = 0;
			
			@Override
			public void afterTextChanged(Editable s) {
				commandHandler.sendInputText(previousLength+" "+s.toString(),0);				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				previousLength = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}});
		// Text passed to interceptText is sent prefixed with "0 " and flag 1; both interceptor
		// methods return false.
		inputText.setInterceptor(new FadingTextView.Interceptor() {
			
			@Override
			public boolean interceptKey(int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP){
				}
				return false;
			}
			
			@Override
			public boolean interceptText(CharSequence seq) {
				commandHandler.sendInputText("0 "+seq.toString(),1);
				return false;
			}
		});		
	}    

    /**
     *  set up the right panel of the UI.
     */
    private void initViews(){
    	// Also stores the window manager in the static windowManager field.
    	windowManager = (WindowManager) RemoteMainActivity.this
				.getSystemService(Context.WINDOW_SERVICE);    	
    // 操作右侧图标栏	
    rightPanel = (LinearLayout)findViewById(R.id.ll_right_panel);    
    rightToolsView = LayoutInflater.from(this).inflate(R.layout.remote_right_tools, null);  
    rightPanel.addView(rightToolsView);
    closeButton = (ImageButton)rightToolsView.findViewById(R.id.ib_remote_close);
	homeButton = (ImageButton)rightToolsView.findViewById(R.id.ib_remote_home);
	backButton = (ImageButton)rightToolsView.findViewById(R.id.ib_remote_back);
	rightToggleButton = (Button)rightToolsView.findViewById(R.id.btn_remote_right);
    closeButton.setOnClickListener(this);
    homeButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    rightToggleButton.setOnClickListener(this);

    }
    private void initAnimations() {
        hideAnimation = new AnimationSet(false);
        showAnimation  = new AnimationSet(false);
        // Hide: alpha 1 to 0 while moving from x 0 to x 1.0 of the view's own width, i.e. sliding
        // out to the right.
        AlphaAnimation alphaAnimationSmall = new AlphaAnimation(1.0f,0.0f);  
        //The animation for disappearance of the right panel     
        TranslateAnimation translateAnimationSmall = new TranslateAnimation(      
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,      
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,      
                0.0f);
      //The animation for appearance of the right panel 
        AlphaAnimation alphaAnimationLarge = new AlphaAnimation(0.0f,1.0f);  
        TranslateAnimation translateAnimationLarge = new TranslateAnimation(      
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,      
                0.0f);
        hideAnimation.addAnimation(alphaAnimationSmall);        
        hideAnimation.addAnimation(translateAnimationSmall);
        showAnimation.addAnimation(alphaAnimationLarge);
        showAnimation.addAnimation(translateAnimationLarge); 
        // Both sets last 50 ms and fill before and after, so the view holds the animation's end
        // state (off to the right, or in place) once it finishes.
        hideAnimation.setDuration(50);
        showAnimation.setDuration(50);
        hideAnimation.setFillBefore(true);
        showAnimation.setFillBefore(true);
        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);
    }

    void initTouchPads() {
    	// Outside a mirror start the handler uses mode 0 and 1.5x scaling; a mirror start already
    	// set mode 1 and 1:1 in onCreate.
    	if (!startMirrorFlag) {    		
    		commandHandler.setMode(0);
    		commandHandler.setScaleFactor(1.5f, 1.5f);
        }
    	// Each pad gets a TouchHandler bound to the current commandHandler; the objects are not
    	// kept in fields.
    	new TouchHandler(findViewById(R.id.touch_pad),commandHandler);
    	new TouchHandler(findViewById(R.id.slide_pad),commandHandler);
        final TouchHandler mouseTouchHandler =new TouchHandler(findViewById(R.id.full_touchPad_mouse),commandHandler);
        mouseTouchHandler.setTransferPositionFilter(new TouchHandler.TransferPositionFilter() {
      
			@Override
			public void filter(MotionEvent event) {
	        	// The filter does nothing until a frame with positive width and height has been
	        	// decoded.
	        	if(latestFrame == null ||latestFrame.getWidth() <= 0 ||latestFrame.getHeight() <= 0)
	      	      return ;
			// When not stretched, the picture is treated as full view width with its height scaled
			// by aspect and centred: frame 1280x720 in a 1080x1700 view gives height 720*1080/1280
			// = 607 and top margin (1700-607)/2 = 546.
			if (mouseImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
					
				int imageViewWidth = mouseImageView.getWidth();
				int imageViewHeight = mouseImageView.getHeight();	
				int imageHeightAdj = latestFrame.getHeight() * imageViewWidth/latestFrame.getWidth();
				int imageTopMarginAdj = (imageViewHeight - imageHeightAdj) / 2;
				// The scale is set to the visible picture area, so touch positions map into the
				// frame rather than the whole view.
				commandHandler.setScale(1,1,imageViewWidth,imageHeightAdj);
				// Every pointer's Y is shifted up by the top margin, so a touch on the picture's
				// top edge maps to row 0 of the frame.
				event.offsetLocation(0, -imageTopMarginAdj);
			}
			}
		});

	}
    
    private void sendScreenCapRequest(DatagramSocket requestSocket) {
    	String desc = "getScreenCap";
    	byte[] refMsgBytes = desc.getBytes();
    	// Builds a 50-byte packet: a 20-byte header of five big-endian ints (type 0x1a, zero,
    	// zero, body length, zero), then the 12 bytes of "getScreenCap" at offset 20; the last 18
    	// bytes stay zero.
    	byte[] rereqMsg = new byte[20+30];
    	// requestCount rises even if the send below fails.
    	requestCount ++;
		//write msg type 0x1a to bytes[0] - byte[3] ;
		int msgType = 0x1a;
		writeIntBigEndian(rereqMsg, 0, msgType);
		
		//write 0 to bytes[4] - bytes[7];
		writeIntBigEndian(rereqMsg, 4, 0);
		
		//write 0 to bytes[8] - bytes[11];
		writeIntBigEndian(rereqMsg, 8, 0);
		
		//write the body length 
		writeIntBigEndian(rereqMsg, 12, refMsgBytes.length);
		//write 0 to bytes[16] - bytes[19];
 		writeIntBigEndian(rereqMsg, 16, 0);
 		System.arraycopy(refMsgBytes, 0, rereqMsg, 20, refMsgBytes.length);
		
		try {			
			// Resolves app.getIp() on every request and sends to UDP port 48689; errors are
			// printed and swallowed, so the calling loop or handler keeps going.
			DatagramPacket requestPacket = new DatagramPacket(rereqMsg, rereqMsg.length,InetAddress.getByName(app.getIp()),48689);
			requestSocket.send(requestPacket);
		} catch (IOException e) {
				e.printStackTrace();
		}
		
	}

	/**
	 * Writes value most significant byte first into data[offset..offset+3], e.g. 0x1a gives 00 00
	 * 00 1a; offset+3 must lie inside the array.
	 */
	private static void writeIntBigEndian(byte[] data, int offset, int value) {
        data[offset++] = (byte) ((value >> 24) & 0xff);
        data[offset++] = (byte) ((value >> 16) & 0xff);
        data[offset++] = (byte) ((value >> 8) & 0xff);
        data[offset++] = (byte) (value & 0xff);
    }
    
    /**
     * Time of the latest capture request, written by the receive thread and the handler; 0 means
     * none has been sent yet.
     */
    long lastRequestTime = 0L ;
    long lastAckTime = 0;
    private final long requestIntervalMs = 100;
    private boolean startMirrorFlag;
	private boolean mirrorEnabled = true;
	private final Object lock = new Object();
   
    private void startDisplayThread() {
		displayThread = new Thread(new Runnable() {
			@Override
			public void run() {	
				// Runs at urgent-display priority; take blocks until the JpgHelper callback queues
				// a frame, and the interrupt from stopDisplayThread breaks that wait so the
				// stopped check can end the loop.
				Process.setThreadPriority(Process.myTid(),Process.THREAD_PRIORITY_URGENT_DISPLAY);
				while (!stopped) {
					try {						
						// Only logs when more than one frame is waiting; nothing is removed here.
						if (frameQueue.size() > 1) {
							Log.d("displayThread", "mBitmapDataQueue.size() > 1, remove 1 jpg");
						}
						ByteArrayOutputStream javaData ;        			
		    			javaData=(ByteArrayOutputStream)frameQueue.take();
						
						byte[] datababy = null;
						datababy=javaData.toByteArray();
						// decodeByteArray returns null for data it cannot decode, and the handler
						// then leaves the image unchanged.
						latestFrame = BitmapFactory.decodeByteArray(datababy, 0, datababy.length);
						handler.sendEmptyMessage(0x0000);
						
					} catch (Exception e) {
					}
				}	
			}

		});
		displayThread.start();
		
	}
    
    private void startReceiveThread() {
		// The socket is created only while the field is null; its 100 ms receive timeout makes the
		// loop recheck stopped and the request timing at least every 100 ms, and an initial
		// request goes out at once.
		if (udpSocket == null) {
			try {
				udpSocket = new DatagramSocket();
				udpSocket.setSoTimeout(DEFAULT_TIMEOUT);
				udpSocket.setReceiveBufferSize(udpSocket.getReceiveBufferSize()*2);
				sendScreenCapRequest(udpSocket);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
		}
		receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
            	Process.setThreadPriority(Process.myTid(),Process.THREAD_PRIORITY_URGENT_DISPLAY);
            	// Ends at once if socket creation failed.
            	if (udpSocket == null) {
            		return;
            	}
            	// The 1450-byte buffer (1400 payload plus 50 header) is reused for every packet;
            	// longer datagrams are truncated by receive.
            	int frameSize = 1400;
            	int mHeaderSize = 50;
            	int maxPacketSize = frameSize + mHeaderSize;
            	byte[] extendedPak = new byte[maxPacketSize];
            	boolean requestSent = false;
                while(!stopped){
                	DatagramPacket udpPack = new DatagramPacket(extendedPak, extendedPak.length);
                	// Until the first packet arrives, the loop itself resends a request whenever
                	// 100 ms have passed since the last one or none was sent.
                	if((System.currentTimeMillis() - lastRequestTime >= DEFAULT_TIMEOUT || lastRequestTime == 0) && !requestSent) {
                		sendScreenCapRequest(udpSocket);
                		lastRequestTime = System.currentTimeMillis();                		
                	}
                	try{
                		udpSocket.receive(udpPack);
                		// Packets of type 1 go to JpgHelper, whose callback queues finished mirror
                		// frames; other types are only logged. Any exception, including a receive
                		// timeout, is ignored and the loop continues.
                		int cmdMsgRet = JpgHelper.getPacketType(extendedPak, 0);
                		if(cmdMsgRet == 1) {
                			jpgHelper.processPacket(null, extendedPak);
                		}else {
                			Log.d("TvMirror","unkown package");
                		}
                		// After the first packet, request pacing moves to the handler's
                		// EXEC_REQUEST cycle and requestSent stops this loop from sending; the
                		// hasMessages check keeps a second cycle from starting.
                		if(!requestSent && !handler.hasMessages(0x0002)) {
                			handler.sendEmptyMessage(EXEC_REQUEST);
                			requestSent = true;
                		}                                            
                	} catch(Exception e){
                	}                
                    
                } 
            }
                
       });
		receiveThread.start();
    }
    
	/**
	 * Both stop methods set the shared stopped flag, so stopping one also ends the other's loop at
	 * its next check.
	 */
	private void stopDisplayThread() {
		if (displayThread != null) {
			stopped = true;
			displayThread.interrupt();
		}
	}
	
	private void stopReceiveThread(){
        if(receiveThread != null){
        	stopped = true;
            receiveThread.interrupt();
        }
    }
	/**
	 * Returns frames per 100 s, i.e. hundredths of frames per second: 30 frames over 1500 ms give
	 * 30*100000/1500 = 2000, that is 20.00 fps. Returns 0 with no frames, no requests or zero
	 * elapsed time; otherwise resets both counters and starts the next window at lastFrameTime.
	 */
	static int computeStreamStats() {
		if (frameCount == 0 || requestCount==0||lastFrameTime - statsStartTime == 0) {
			return 0;
		}
		int frameRate = (int) (frameCount * 100000 / (lastFrameTime - statsStartTime));
		int requestRate = (int) (requestCount * 100000 / (lastFrameTime - statsStartTime));
		frameCount = requestCount =0;
		statsStartTime = lastFrameTime;
		
		return frameRate;
	}
    
    private static final int REFRESH_STATUS = 0x0001;
	private static final int EXEC_REQUEST = 2;
	private static final int UPDATE_EDIT = 3;
    /**
     * Main-thread handler: 0 shows latestFrame, 1 recomputes frameRate each second, 2 sends a
     * capture request and reposts itself every 100 ms, and 3 focuses the input field and shows the
     * IME.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0x0000:				
				if (mouseImageView != null && latestFrame != null) {
					mouseImageView.setImageBitmap(latestFrame);
				}
				
				break;
			case 1:
				frameRate = computeStreamStats();
				sendMessageDelayed(obtainMessage(REFRESH_STATUS), 1000);
				break;
			// Reposts even when udpSocket is null, so the cycle only ends when stopStreaming or
			// onDestroy removes pending EXEC_REQUEST messages.
			case 2:
				if (udpSocket != null) {
					sendScreenCapRequest(udpSocket);
					lastRequestTime = System.currentTimeMillis();
				}
				sendMessageDelayed(obtainMessage(2),DEFAULT_TIMEOUT);				
				break;
			case 3:
				inputText.setFocusable(true);
				inputText.setFocusableInTouchMode(true);
				inputText.requestFocus();
				inputText.requestFocusFromTouch();
				if(!keyboardShown){//only show the soft keyboard if it is not already shown
					inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
				}
				break;				
			}
		}
    	
    };

	/**
	 * The method that be called on many button click events. it calls
	 * commandHandler to send message to server.
	 */
	@Override
	public void onClick(View v) {
		//handle all the clicking events of the elements on the right panel
		switch (v.getId()) {
		case R.id.ib_remote_close:
			this.finish();
			break;
		case R.id.ib_remote_home:
			commandHandler.sendKey(KeyEvent.KEYCODE_HOME);
			break;
		case R.id.ib_remote_back:
			commandHandler.sendKey(KeyEvent.KEYCODE_BACK);
			break;
		// The right toggle swaps the panel for the floating button.
		case R.id.btn_remote_right:			
			hideRightPanel(rightPanel);
			floatView.showFloatView();
			break;
		}
	}
	
	/**
	 * Starts one sender that takes accelerometer events from sensorEventQueue and sends each as
	 * RemoteMessage 257 to remoteIp port 12305. An interrupt (which makes take throw) or any send
	 * exception ends the loop, and finally clears sensorThread so a later call can start a new
	 * one.
	 */
	void startSensorSender() {
		if (sensorThread == null) {
			sensorThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {						
						for(;;) {
							if(sensorThread.isInterrupted())
								break;
							SensorEvent se;
							se=sensorEventQueue.take();
	                         RemoteMessage remoteMsg = new RemoteMessage(257);
	             			remoteMsg.setSensorEvent(se);
	             			remoteMsg.setTargetIp(remoteIp);
	             			remoteMsg.setTargetPort(12305);
	             			remoteMsg.send();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						sensorThread = null;
					}
				}
			});
			sensorThread.start();
		}
	}
	
	/**
	 * Registers or unregisters this activity for the sensor at game rate and sends a matching
	 * message: 258 or 259 for the accelerometer, 260 or 261 for the gyroscope. Nothing is sent for
	 * a missing sensor or any other type.
	 */
	void setSensorEnabled(int sensorType, boolean enable) {
		RemoteMessage remoteMsg = null ;
		switch (sensorType) {
		case Sensor.TYPE_ACCELEROMETER:
			if (accelSensor != null) {
				if (enable) {
					remoteMsg = new RemoteMessage(258);
					sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
				} else {
					remoteMsg = new RemoteMessage(259);
					sensorManager.unregisterListener(this, accelSensor);
				}
			}
			break;
		case Sensor.TYPE_GYROSCOPE:
			if (gyroSensor != null) {
				if (enable) {
					remoteMsg = new RemoteMessage(260);
					sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
				} else {
					remoteMsg = new RemoteMessage(261);
					sensorManager.unregisterListener(this, gyroSensor);
				}
			}
			break;
		}
		if(remoteMsg != null) {
			remoteMsg.setTargetIp(remoteIp);
			remoteMsg.setTargetPort(12305);
			remoteMsg.send();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events are queued; when the queue is full the oldest is polled first
		// so offer succeeds with the newest.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {		
			if(sensorEventQueue.size() >= MAX_SENSOR_QUEUE)
				sensorEventQueue.poll();
			sensorEventQueue.offer(event);
		}
	}	
	
	void startMirror() {
		// Does nothing unless mirrorEnabled; stopped is cleared before the threads start so their
		// loops run.
		if (mirrorEnabled) {
			stopped = false;
			startReceiveThread();                        			
			startDisplayThread();
		}
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)   
	    {   
	    	boolean action = true;
	    	// Volume keys are sent to the remote and reported handled, so local volume does not
	    	// change; all other keys go to super.
	    	switch (keyCode)   
	        {   
	        case KeyEvent.KEYCODE_VOLUME_UP:   
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	if (commandHandler != null) {
	        		commandHandler.sendKey(keyCode);
				}
	        	break;   
	        default:   
	        	action = super.onKeyDown(keyCode, event);
	        }   
	        return action;   
	    } 

	/**
	 * The d-pad centre maps to ENTER; long presses are ignored.
	 */
	protected SoftDpad.DpadListener createDpadListener() {
			return new SoftDpad.DpadListener() {
				
				@Override
				public void onCenterClicked(){
					if (commandHandler != null) {
						commandHandler.sendKey(KeyEvent.KEYCODE_ENTER);
					}
				}
				
				@Override
				public void onDpadClicked(int keyCode, boolean longPress){
					if (commandHandler != null && !longPress) {
						commandHandler.sendKey(keyCode);
					}
					
				}
			};
		}

	@Override
	public void onKeyPressed(Key.Code code) {
		
		
	}
	 /**
	  * DEL is forwarded on release and BACK finishes the activity; every key-up returns true, so
	  * super never sees it.
	  */
	 @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event)
	    {	    	
	    	if(keyCode == KeyEvent.KEYCODE_DEL)
	    		commandHandler.sendKey(keyCode) ;
	    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
	    		finish() ;	
	    	return true;
	    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
	// Enter is forwarded once, on its press, then the input field is made unfocusable and the IME
	// hidden until the next UPDATE_EDIT. The event still reaches super.
	if ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ) {
		commandHandler.sendKey(KeyEvent.KEYCODE_ENTER);
		inputText.clearFocus();
		inputText.setFocusable(false);
		inputText.setFocusableInTouchMode(false);
		inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);		
	}
    
    return super.dispatchKeyEvent( event );
    }
	@Override
	public void onKeyReleased(Key.Code code) {
		
	}

	/**
	 * Sends the key's numeric code unchanged.
	 */
	@Override
	public void onKeyClicked(Key.Code code) {
		int keyCode = code.getNumber();
		if (commandHandler != null) {
			commandHandler.sendKey(keyCode);
		}
		
	}	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the target in
	 * the task.
	 */
	protected void startActivityClearTop(Class<?> cls) {
		Intent stratIntent = new Intent(RemoteMainActivity.this, cls);
		stratIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(stratIntent);
	}

	/**
	 * Stops the keyboard listener, drops pending capture requests and unregisters this listener
	 * from every sensor before leaving ActivityCollector.
	 */
	@Override
	public void onDestroy() {
		if (keyboardSocket != null) {
			keyboardSocket.stop();
		}
		handler.removeMessages(EXEC_REQUEST);
		sensorManager.unregisterListener(this);
		ActivityCollector.removeActivity(this);
		
		super.onDestroy();
	}
	static WindowManager windowManager;
	void showRightPanel(View v) {
		// The panel is made visible before the animation starts so the slide-in is drawn.
		rightPanel.setVisibility(View.VISIBLE);
		v.startAnimation(showAnimation);
		closeButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		rightToggleButton.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Removing pending EXEC_REQUEST ends the handler's request cycle; the stop methods then
	 * interrupt both threads. udpSocket stays open for the next startMirror.
	 */
	void stopStreaming() {
		stopped = true;
		handler.removeMessages(EXEC_REQUEST);
		stopReceiveThread();
		stopDisplayThread();
	}
	/**
	 * The interrupt breaks the sender's blocking take; both sensors are then unregistered and
	 * their disable messages sent.
	 */
	void stopSensorSending() {
		if (sensorThread != null) {
			sensorThread.interrupt();
		}
		setSensorEnabled(Sensor.TYPE_ACCELEROMETER, false);
		setSensorEnabled(Sensor.TYPE_GYROSCOPE, false);
	}

}
