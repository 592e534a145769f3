package com.zalletia.belnenex;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/** Reads the app's update settings (raw resource "update"): the name prefixes of the TV's own Wi-Fi networks. */
public class ParseUpdateXmlService {
	private String devicePrefix;

	/** The prefixes, separated by ':'. */
	public String getDevicePrefix() {
		return devicePrefix;
	}

	public static ParseUpdateXmlService parseXml(InputStream stream) throws Exception {
		ParseUpdateXmlService settings = new ParseUpdateXmlService();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "device_prefix".equals(parser.getName())) {
				settings.devicePrefix = parser.nextText();
			}
		}
		return settings;
	}
}
