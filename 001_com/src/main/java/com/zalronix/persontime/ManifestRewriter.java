/*
 * Copies an Android manifest XML stream to a file while rewriting two values: the manifest tag's
 * package attribute gets a suffix, and the application tag's label is replaced. rewriteManifest
 * pulls events from the parser and writes matching start and end tags through the serializer. It
 * routes each start tag's attributes to one of three copy helpers by tag name. Only document,
 * start-tag and end-tag events are written, so text, comments and other events in the input are
 * dropped.
 */
package com.zalronix.persontime;

import android.util.Xml;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class ManifestRewriter
{	
	/**
	 * Returns 0 after the output has been flushed and closed, or -1 if parsing or writing throws.
	 */
	public static int rewriteManifest(InputStream manifestInputStream, String outputFilename, String appName, String appPackageName)
	{
		XmlPullParser manifestParser = Xml.newPullParser();
		XmlSerializer manifestSerializer = Xml.newSerializer();
		
		try {
			FileWriter manifestWriter = new FileWriter(outputFilename);
			manifestParser.setInput(manifestInputStream, "UTF-8");
			manifestSerializer.setOutput(manifestWriter);
			
			int eventType = manifestParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					manifestSerializer.startDocument("UTF-8", true);
					// The android prefix is bound once at document start so that attributes
					// written in that namespace come out as android:name.
					manifestSerializer.setPrefix("android", "http://schemas.android.com/apk/res/android");
					break;
				case XmlPullParser.START_TAG:
					name = manifestParser.getName();
					manifestSerializer.startTag("", name);
					// Tag names are matched case-insensitively.
					if (name.equalsIgnoreCase("manifest")) {
						copyManifestAttributes(manifestParser, manifestSerializer, appPackageName);
					} else if (name.equalsIgnoreCase("application")) {
						copyApplicationAttributes(manifestParser, manifestSerializer, appName);
					} else {
						copyAttributes(manifestParser, manifestSerializer);
					}
					break;
				case XmlPullParser.END_TAG:
					name = manifestParser.getName();
					if (name.equalsIgnoreCase("manifest")) {
						manifestSerializer.endTag("", name);
					} else {
						manifestSerializer.endTag("", name);
					}
					break;
				}
				eventType = manifestParser.next();
			}
			
			manifestSerializer.endDocument();
			manifestSerializer.flush();
			manifestWriter.close();
			
		} catch (XmlPullParserException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
		
		return 0;
	}
	
	private static void copyAttributes(XmlPullParser parser, XmlSerializer serializer) throws IOException
	{
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			// Every attribute is written in the android namespace, whatever namespace it had in
			// the input.
			serializer.attribute("http://schemas.android.com/apk/res/android", parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	}
	
	private static void copyApplicationAttributes(XmlPullParser parser, XmlSerializer serializer, String appName) throws IOException
	{
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String name = parser.getAttributeName(i);
			// Only an attribute named label takes appName; all others keep their values.
			if (name.equalsIgnoreCase("label")) {
				String newLabel = appName;
				serializer.attribute("http://schemas.android.com/apk/res/android", name, newLabel);
			} else {
				serializer.attribute("http://schemas.android.com/apk/res/android", name, parser.getAttributeValue(i));
			}
		}
	}
	
	private static void copyManifestAttributes(XmlPullParser parser, XmlSerializer serializer, String appPackageName) throws IOException
	{
		int count = parser.getAttributeCount();
		String newPackageName = appPackageName;
		for (int i = 0; i < count; i++) {
			String name = parser.getAttributeName(i);
			String newValue;
			if (name.equalsIgnoreCase("package")) {
				// Hyphens become underscores and the result is appended to the existing package
				// value. For example, package "com.ex." with appPackageName "my-app" gives
				// "com.ex.my_app". This attribute is written with no namespace, unlike the rest.
				newPackageName = newPackageName.replace('-', '_');
				newValue = parser.getAttributeValue(i) + newPackageName;
				serializer.attribute("", name, newValue);
			} else {
				newValue = parser.getAttributeValue(i);
				serializer.attribute("http://schemas.android.com/apk/res/android", name, newValue);
			}
		}
	}
}
