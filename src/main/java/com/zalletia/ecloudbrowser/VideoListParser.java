package com.zalletia.ecloudbrowser;

import android.util.Xml;

import com.zalletia.utils.WebVideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns an XML stream into WebVideoItem objects with a pull parser, one item per videoinfo
 * element. The first attribute of each videoinfo becomes the item's size, and its name and weburl
 * children give the title and URL. Tags outside a videoinfo are ignored.
 */
public class VideoListParser {

    public VideoListParser(){

    }

    public ArrayList<WebVideoItem> parse(InputStream inputStream) throws IOException,
            XmlPullParserException{
        ArrayList<WebVideoItem> mVideoItems = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventType = xmlPullParser.getEventType();
        WebVideoItem mVideoItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created at START_DOCUMENT, so input with no videoinfo elements
                    // yields an empty list.
                    mVideoItems = new ArrayList<WebVideoItem>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("videoinfo".equals(xmlPullParser.getName())) {
                        mVideoItem = new WebVideoItem();
                        // Takes the first attribute whatever its name: a value "3" gives size 3,
                        // and a non-numeric value throws NumberFormatException.
                        mVideoItem.setSize(Integer.parseInt(xmlPullParser.getAttributeValue(0)));
                    }
                    if (mVideoItem != null) {
                        if ("name".equals(xmlPullParser.getName())) {
                            // nextText consumes the text and moves to the matching end tag, so the
                            // loop's next() carries on after that tag.
                            mVideoItem.setTitle(xmlPullParser.nextText());
                        } else if ("weburl".equals(xmlPullParser.getName())) {
                            mVideoItem.setUrl(xmlPullParser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("videoinfo".equals(xmlPullParser.getName())) {
                        mVideoItems.add(mVideoItem);
                        mVideoItem = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        return mVideoItems;
    }
}
