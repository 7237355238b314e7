/*
 * Loads a script of SQL statements from an app asset and runs it. runAssetScript opens the asset
 * and parses it with a SAX reader fed to a StatementXmlHandler, which gives back the statements
 * keyed by id. The stream is closed once parsing ends, and only then are the statements passed to
 * runStatements in ScriptRunner. The return value is the number of statements that ran without
 * error.
 */
package com.cyvotia.app487358.script;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.error.SevereException;

public abstract class AssetScriptRunner extends ScriptRunner {
	private String assetPath;
	
	public AssetScriptRunner(String assetPath) {
		this.assetPath = assetPath;
	}

	public final int runAssetScript(Context context) throws SevereException {
		InputStream in = null;		
		ScriptResult result = null;		
		try {								
			AssetManager am = context.getAssets();
			in = am.open(assetPath);
			
			StatementXmlHandler handler = new StatementXmlHandler();

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches elements by localName, which SAX fills in only when namespace
			// processing is on.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);	        

			InputSource source = new InputSource(in);				
			reader.parse(source);					
			
			result = new ScriptResult();
			result.setStatements(handler.getStatements());
		}
		catch(Exception e) {
			// Any failure while opening or parsing becomes a SevereException, so runStatements is
			// never reached with a partial script.
			throw new SevereException(e);
		}
		finally {
			 if (in != null) {
                 try {
					in.close();
				} catch (IOException e) {
					// A failed close is only reported, so it cannot hide the result or the
					// exception from the try block.
					ErrorReporter.report(e);
				}
             }
		}
		// This call sits outside the try, so its own exceptions are not wrapped in
		// SevereException.
		return runStatements(result.getStatements());
	}
}
