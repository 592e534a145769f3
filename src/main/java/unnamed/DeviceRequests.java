/*
 * Sends a form-encoded HTTP POST describing the app and device, then returns the reply as a parsed
 * map, raw bytes or an open stream. Each of the three request methods sends the same eight fields:
 * the fixed value "2" under updating_apk_version, the app label, the installed versionCode of the
 * main package, the locale's country, the SDK level, a caller-supplied custom string and a text
 * dump of Build fields and display metrics. They differ in read timeout and in how a status 200
 * response is consumed. Failures are printed and give null or an empty result. Network I/O runs on
 * the calling thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mmxcanvasplus.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class DeviceRequests {
	
	/**
	 * Form field names; the request methods below send the fields from KEY_UPDATING_APK_VERSION
	 * through KEY_DEVICE_MSG.
	 */
	public static final String KEY_UPDATING_APK_VERSION = "updating_apk_version";
	public static final String KEY_APK_NAME = "apk_name";
	public static final String KEY_VERSION_CODE = "version_code";
	public static final String KEY_MAIN_PACKAGE = "main_package";
	public static final String KEY_LOCALE = "local";
	public static final String KEY_SDK_VERSION = "sdk_version";
	public static final String KEY_CUSTOM = "custom";
	public static final String KEY_DEVICE_MSG = "device_msg";
	public static final String KEY_USER_PASSWD = "user_passwd";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_MAC_ADDRESS = "mac_address";
	public static final String KEY_ANDROID_ID = "android_id";
	public static final String KEY_BRAND = "brand";
	public static final String KEY_DEVICE = "device";
	public static final String KEY_BOARD = "board";
	public static final String KEY_FIRMWARE = "firmware";
	public static final String KEY_TIME = "time";
	public static final String KEY_BUILDER = "builder";
	public static final String KEY_FINGERPRINT = "fingerprint";

	/**
	 * Returns 0 if the package is absent or the lookup throws, so the server then receives "0".
	 */
	private static int getAppVersionCode(Context context,String packageName)
	{
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (Exception e) {
			
		}
		return version;
	}
	
	
	
	/**
	 * Builds one "name:value" line per declared field of Build and Build.VERSION, read by
	 * reflection, e.g. "VERSION.SDK_INT:19", then appends pixel format, refresh rate and
	 * DisplayMetrics values. A field that cannot be read is skipped; if anything outside those
	 * loops throws, the fixed text "DisplayDetails:null" is returned instead.
	 */
	public static String getDisplayDetails(Context context)
	{
		String infoString = "DisplayDetails:null";
		try
		{
			WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display=wm.getDefaultDisplay();
			DisplayMetrics dm =new DisplayMetrics();
			display.getMetrics(dm);
			
			StringBuilder deviceDetails = new StringBuilder();
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					// setAccessible lets non-public fields be read too; get(null) reads static
					// fields, and a field that throws there is skipped by the empty catch.
					field.setAccessible(true);
					deviceDetails.append(field.getName() + ":")
							.append(field.get(null)).append('\n');
				} catch (Exception e) {}
			}

			fields = Build.VERSION.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceDetails.append("VERSION." + field.getName() + ":")
							.append(field.get(null)).append('\n');
				} catch (Exception e) {}
			}

			// Display values follow the Build dump; density lines carry an "x" prefix, e.g.
			// "metrics.density:x2.0".
			deviceDetails.append("pixelFormat:").append(display.getPixelFormat()).append('\n');
			deviceDetails.append("refreshRate:").append(display.getRefreshRate()).append("fps").append('\n');
			deviceDetails.append("metrics.density:x").append(dm.density).append('\n');
			deviceDetails.append("metrics.scaledDensity:x").append(dm.scaledDensity).append('\n');
			deviceDetails.append("metrics.widthPixels:").append(dm.widthPixels).append('\n');
			deviceDetails.append("metrics.heightPixels:").append(dm.heightPixels).append('\n');
			deviceDetails.append("metrics.xdpi:").append(dm.xdpi).append('\n');
			deviceDetails.append("metrics.ydpi:").append(dm.ydpi).append('\n');
			infoString = deviceDetails.toString();
		}catch(Exception e){			
		}
		return infoString;
	}
	
	/**
	 * Returns the key/value map parsed from a status 200 response, or null for any other status or
	 * on error. Its read timeout is 18 seconds, against 10 in the other two methods. The
	 * connection manager is shut down in finally, which only happens after the body has been
	 * parsed.
	 */
	public static HashMap<String, String> requestMap(Context context,String actionURI,String custom, String mainPackageName) {
		HashMap<String, String> values = null;
		HttpPost request = new HttpPost(actionURI);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// This field always carries the fixed value "2".
		list.add(new BasicNameValuePair(KEY_UPDATING_APK_VERSION, "2"));
		list.add(new BasicNameValuePair(KEY_APK_NAME, context.getString(R.string.app_name)));
		// Concatenating with the empty string turns the int into text; a missing package sends
		// "0".
		list.add(new BasicNameValuePair(KEY_VERSION_CODE, ""+getAppVersionCode(context,mainPackageName)));
		list.add(new BasicNameValuePair(KEY_MAIN_PACKAGE, mainPackageName));
		list.add(new BasicNameValuePair(KEY_LOCALE, getCountry(context)));
		list.add(new BasicNameValuePair(KEY_SDK_VERSION, Build.VERSION.SDK_INT + ""));
		list.add(new BasicNameValuePair(KEY_CUSTOM, custom));
		list.add(new BasicNameValuePair(KEY_DEVICE_MSG, getDisplayDetails(context)));
		// setting timeout
		BasicHttpParams params = new BasicHttpParams();
		// Only the socket read timeout is set on these params, in milliseconds.
		HttpConnectionParams.setSoTimeout(params, 18000);
		HttpClient httpClient = new DefaultHttpClient(params);

		try {
			request.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			HttpResponse resp = httpClient.execute(request);
			// Only status 200 is parsed; any other status leaves values null.
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				InputStream content = entity.getContent();

				MapXmlParser parser = new MapXmlParser();
				values = parser.parse(content);
				// Releases the entity's content once parsing is done, before the finally block
				// shuts the client down.
				entity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return values;
	}

	/**
	 * Country code of the current configuration's locale; it is an empty string when the locale
	 * has no country.
	 */
	private static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * Reads the whole status 200 body into memory in 4096-byte chunks. Returns an empty array for
	 * any other status or a failure before data arrives; a failure mid-read returns the bytes read
	 * so far.
	 */
	public static byte[] requestBytes(Context context,String actionURI, String custom, String mainPackageName) {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		HttpPost request = new HttpPost(actionURI);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair(KEY_UPDATING_APK_VERSION, "2"));
		list.add(new BasicNameValuePair(KEY_APK_NAME, context.getString(R.string.app_name)));
		list.add(new BasicNameValuePair(KEY_VERSION_CODE, ""+getAppVersionCode(context,mainPackageName)));
		list.add(new BasicNameValuePair(KEY_MAIN_PACKAGE, mainPackageName));
		list.add(new BasicNameValuePair(KEY_LOCALE, getCountry(context)));
		list.add(new BasicNameValuePair(KEY_SDK_VERSION, Build.VERSION.SDK_INT + ""));
		list.add(new BasicNameValuePair(KEY_CUSTOM, custom));
		list.add(new BasicNameValuePair(KEY_DEVICE_MSG, getDisplayDetails(context)));
		// setting timeout
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClient httpClient = new DefaultHttpClient(params);

		try {
			request.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			HttpResponse resp = httpClient.execute(request);
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				InputStream content = entity.getContent();
				byte[] buffer=new byte[4096];
				int count=0;
				
				// read returns -1 at end of stream and may fill less than the buffer, so only
				// count bytes are written.
				while((count=content.read(buffer))!=-1){
					out.write(buffer,0,count);
				}
				
				content.close();
				entity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return out.toByteArray();
		
	}
	
	
	/**
	 * Returns the open content stream of a status 200 response, or null for any other status or on
	 * error. The client is left open because the returned stream still reads from its connection;
	 * the caller reads and closes it.
	 */
	public static InputStream requestStream(Context context,String actionURI, String custom, String mainPackageName) {
		
		HttpPost request = new HttpPost(actionURI);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair(KEY_UPDATING_APK_VERSION, "2"));
		list.add(new BasicNameValuePair(KEY_APK_NAME, context.getString(R.string.app_name)));
		list.add(new BasicNameValuePair(KEY_VERSION_CODE, ""+getAppVersionCode(context,mainPackageName)));
		list.add(new BasicNameValuePair(KEY_MAIN_PACKAGE, mainPackageName));
		list.add(new BasicNameValuePair(KEY_LOCALE, getCountry(context)));
		list.add(new BasicNameValuePair(KEY_SDK_VERSION, Build.VERSION.SDK_INT + ""));
		list.add(new BasicNameValuePair(KEY_CUSTOM, custom));
		list.add(new BasicNameValuePair(KEY_DEVICE_MSG, getDisplayDetails(context)));
		// setting timeout
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClient httpClient = new DefaultHttpClient(params);

		try {
			request.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			HttpResponse resp = httpClient.execute(request);
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				return entity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
}
