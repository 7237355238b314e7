/*
 * Turns a script document into Statement objects through SAX callbacks. startElement builds a
 * Statement from a statement element's attributes and stores it right away, in document order,
 * under its id. characters then adds the element's text to that same object, and endElement trims
 * the SQL and closes it. getStatements returns the live map, so it is complete only once parsing
 * has finished.
 */
package com.cyvotia.app487358.script;

import com.cyvotia.app487358.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlHandler extends DefaultHandler {
    
    private final Map statements = new LinkedHashMap();
    private Statement current = null;
    
    
    public final void startElement(String uri, String localName,
            String qName, Attributes attributes)             
    {
        
        // The element name is matched ignoring case; other elements only add text while a
        // statement is open.
        if(localName.equalsIgnoreCase("statement")) {
        	current = new Statement();
        	
        	current.setId(attributes.getValue("id"));
        	current.setDependsOn(attributes.getValue("depends"));
        	current.setResult(attributes.getValue("result"));        	
        	current.setType(attributes.getValue("type"));
        	current.setCondition(attributes.getValue("condition"));
        	current.setMode(attributes.getValue("mode"));
        	current.setRunAt(attributes.getValue("runat"));
                       
        	String columnName = attributes.getValue("column_name");        	
        	// A blank column_name leaves the field null.
        	if(StringUtil.isBlank(columnName) == false) {
        	    current.setColumnName(columnName);
        	}
        	
        	String dependent = attributes.getValue("dependent");
        	if(StringUtil.isBlank(dependent) == false) {
        		// Only "true" in any case marks a statement dependent; a blank value keeps the
        		// default false.
        		current.setDependent(Boolean.parseBoolean(dependent));
        	}
        	
        	// A duplicate id replaces the earlier statement, and the LinkedHashMap keeps the place
        	// of the first one in the order. A missing id is stored under a null key.
        	statements.put(current.getId(), current);
        }
    }
        
    public final void characters(char[] ch,
                           int start,
                           int length)
    {        
    	if(current != null) {
    		// SAX may deliver text in several chunks, such as one a line, so the chunks are joined
    		// as they came, line breaks included; endElement trims the whole text.
    		String val = new String(ch, start, length);
    		if(val.length() > 0) {
	    		if(current.getSql() == null) {
	    			current.setSql(val);
	    		}
	    		else {
	    			current.setSql(current.getSql() + val);
	    		}
    		}
    	}
    }

	public final void endElement(String uri, String localName, String qName) {
		// Only the statement end tag clears current, so the text of any child element is also
		// added to the SQL.
		if(current != null && localName.equalsIgnoreCase("statement")) {
			if(current.getSql() != null) {
				// Trimming removes the indentation and line breaks around the SQL that the chunks
				// brought in.
				current.setSql(current.getSql().trim());
			}
			current = null;
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
