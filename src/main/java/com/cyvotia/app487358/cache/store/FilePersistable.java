/*
 * Stores one object's toMap as lines of a Base64 key, a colon and a Base64 value, through streams
 * that subclasses open. load reads all lines as UTF-8, decodes each pair into a map and passes it
 * to restoreFrom. save writes every entry whose value is not null. Subclasses decide where the
 * data goes by implementing openInput and openOutput.
 */
package com.cyvotia.app487358.cache.store;

import android.content.Context;

import com.cyvotia.app487358.util.Base64Codec;
import com.cyvotia.app487358.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FilePersistable extends AbstractPersistable {
    /**
     * Returns true once restoreFrom has run and false only if openInput gives null; read and
     * decode errors propagate after the stream is closed.
     */
    public boolean load(Context context) throws IOException {
        boolean result = true;
        InputStream is = null;
        Map map = null;	
        
        try {
            is = this.openInput(context);
            
            if (is == null) {
                return false;
            }
            
            map = new HashMap();
            String lines[] = StreamUtil.readLines(is, "UTF-8");
            for (String line : lines) {
            	// Base64 has no colon, so the first colon separates the key from the value.
            	String[] parts = line.split(":");
                String key = Base64Codec.decodeString(parts[0]);
                String value = Base64Codec.decodeString(parts[1]);
                map.put(key, value);
            }
            // restoreFrom gets only the pairs present in the file.
            this.restoreFrom(map);
        } finally {
        	if (is != null) {
        		is.close();
        	}
        }

        return result;
    }

    /**
     * Returns true or throws; the output stream is closed either way.
     */
    public boolean save(Context context) throws IOException {
        OutputStream os = null;
        boolean result = false;

        try {
            os = this.openOutput(context);

            Map map = this.toMap();
            Iterator iter = map.keySet().iterator();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = (String) map.get(key);
                // Pairs with a null value are left out, so they are absent from the map that load
                // builds.
                if (value != null) {
                	os.write(Base64Codec.encode(key.getBytes()));
                    os.write(":".getBytes());
                    os.write(Base64Codec.encode(value.getBytes()));
                	os.write("\n".getBytes());
                }
            }
            os.flush();
            
            result = true;
        } finally {
        	if (os != null) {
        		os.close();
        	}
        }

        return result;
    }

    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

    protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
