/*
 * Saves a whole BaseCache into one file and rebuilds it from there, one line per entry holding the
 * entry's class name and its toMap pairs, each piece Base64 encoded, the file gzipped. load clears
 * the cache, creates each entry by reflection, feeds it restoreFrom and puts it under its getKey;
 * any failure deletes the file and rethrows. save first moves the previous file to a temp name and
 * puts it back if writing throws an IOException. It deletes the temp copy at the end. Subclasses
 * only choose the directory.
 */
package com.cyvotia.app487358.cache.store;

import android.content.Context;

import com.cyvotia.app487358.cache.BaseCache;
import com.cyvotia.app487358.cache.Cacheable;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStore
{
   private final String classNameSeparator;
   private final String keyValueSeparator;
   private final String entrySeparator;
   /**
    * Name only; getDirectory supplies the folder on each call.
    */
   private String fileName;
   /**
    * Always true here, so load expects the gzip format that save writes.
    */
   private boolean gzipEnabled;

   public CacheStore(String fileName)
   {
      this.gzipEnabled = true;
      this.classNameSeparator = "|";
      this.keyValueSeparator = ":";
      this.entrySeparator = ",";
      this.fileName = fileName;
   }

   // Each line: encoded class name|encoded key:encoded value,...
   public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
   {
      // Cleared first, so a missing, empty or unreadable file leaves the cache empty.
      cache.clear();

      String fileLocation = this.getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
      File loadFile = new File(fileLocation);
      // A zero-length file is skipped like a missing one.
      if (loadFile.exists() && loadFile.length() > 0L)
      {
         InputStream fis = null;
         boolean error = false;

         try
         {
            fis = new FileInputStream(loadFile);
            if (this.gzipEnabled)
            {
               fis = new GZIPInputStream(fis);
            }

            InputStreamReader reader = new InputStreamReader(fis);
            BufferedReader buff = new BufferedReader(reader);
            String data = buff.readLine();

            HashMap map = new HashMap();
            // Reading stops at the first blank line or at the end of the file; lines after a blank
            // one are ignored.
            while (data != null && data.trim().length() > 0)
            {
               // One map is reused and cleared per line, so each entry sees only its own pairs.
               map.clear();
               // "|" and "," are regex metacharacters and must stay escaped. Base64 output
               // contains none of the three separators, so splitting is unambiguous.
               // The limit of -1 keeps an empty last part: a line of an empty map ends with "|",
               // and an entry of a null value with ":".
               String[] storable = data.split("\\" + this.classNameSeparator, -1);
               // The class must be loadable with an accessible no-argument constructor and must
               // implement MapPersistable and Cacheable for the casts below, or the load fails and
               // the file is purged.
               Class cls = Class.forName(new String(Base64Codec.decode(storable[0])));
               MapPersistable persistable = (MapPersistable) cls.newInstance();
               String[] entries = storable[1].split("\\" + this.entrySeparator);

               // With no entries the second part is empty, restoreFrom is skipped and the entry
               // keeps its constructor defaults.
               if (storable[1].length() > 0)
               {
                  for (int i = 0; i < entries.length; i++)
                  {
                     String[] parts = entries[i].split("\\" + this.keyValueSeparator, -1);
                     map.put(new String(Base64Codec.decode(parts[0])), new String(Base64Codec.decode(parts[1])));
                  }

                  persistable.restoreFrom(map);
               }

               Cacheable cacheable = (Cacheable) persistable;
               cache.put(cacheable.getKey(), cacheable);
               data = buff.readLine();
            }
         }
         catch (Exception exc)
         {
            // Any exception, such as a bad Base64 part, an unknown class or a line without the
            // class separator, marks the file for deletion before it is rethrown.
            error = true;
            throw exc;
         }
         finally
         {
            if (fis != null)
            {
               fis.close();
            }

            if (error)
            {
               LoggerModule.getLogger().warn("Possible cache file corruption, purging cache");
               // The next load then starts empty; entries already put before the failure stay in
               // the cache.
               loadFile.delete();
            }

         }
      }

   }

   /**
    * Synchronized on this store, so two saves do not interleave their renames; load takes no lock.
    */
   public final synchronized void save(Context context, BaseCache cache) throws IOException
   {
      OutputStream os = null;
      Set keys = cache.keys();
      File saveFile = null;
      File tempFile = null;
      String fileLocation = this.getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
      // The backup sits beside the store with _tmp appended to its name.
      String tempFileLocation = fileLocation + "_tmp";

      try
      {
         saveFile = new File(fileLocation);
         // An existing store is moved to the temp name, after any old temp file is deleted, so a
         // failed write can be undone.
         if (saveFile.exists()) {
            tempFile = new File(tempFileLocation);
            if (tempFile.exists()) {
               if (!tempFile.delete()) {
                  throw new IOException("Could not delete temp file [" + tempFileLocation + "]");
               }
            }

            if (!saveFile.renameTo(tempFile)) {
               throw new IOException("Could not rename store file [" + fileLocation + "] to temp file [" + tempFileLocation + "]");
            }
         }

         // Creates the store file anew; on a first save there is no temp file, so a failure has
         // nothing to restore.
         os = new FileOutputStream(saveFile);
         if (this.gzipEnabled) {
            os = new GZIPOutputStream(os);
         }

         StringBuilder stringBuilder = new StringBuilder();
         Iterator keyItr = keys.iterator();

         while (true)
         {
            Comparable key;
            MapPersistable persistable;
            do {
               if (!keyItr.hasNext()) {
                  // Returning still runs finally, whose close writes the gzip trailer and deletes
                  // the backup; flush alone does not complete the gzip stream.
                  os.flush();
                  return;
               }

               key = (Comparable)keyItr.next();
               // Keys whose value is null are skipped, so the file holds only entries present at
               // write time.
               persistable = (MapPersistable)cache.get(key);
            } while (persistable == null);

            if (persistable instanceof MapPersistable)
            {
               Map map = persistable.toMap();
               Set ks = map.keySet();
               // The class name is stored so load can recreate the same type; getBytes here and
               // below uses the platform charset.
               stringBuilder.append(Base64Codec.encodeToString(persistable.getClass().getName().getBytes()));
               stringBuilder.append(this.classNameSeparator);
               Iterator itr = ks.iterator();
               int count = 0;

               // Pairs are joined by the entry separator, none before the first; a two-entry map
               // gives class|k1:v1,k2:v2, each piece encoded.
               while(itr.hasNext()) {
                  String k = (String)itr.next();
                  if (count > 0) {
                     stringBuilder.append(this.entrySeparator);
                  }

                  String v = (String)map.get(k);
                  stringBuilder.append(Base64Codec.encodeToString(k.getBytes()));
                  stringBuilder.append(this.keyValueSeparator);
                  // A null value leaves the key followed by the colon and nothing more.
                  if (v != null) {
                     stringBuilder.append(Base64Codec.encodeToString(v.getBytes()));
                  }

                  ++count;
               }

               String data = stringBuilder.toString();
               os.write(data.getBytes());
               os.write(System.getProperty("line.separator").getBytes());
            }

            // Reset per entry so each written line holds exactly one entry.
            stringBuilder.delete(0, stringBuilder.length());
         }
      }
      catch (IOException exc)
      {
         // restore the previous store file from the temp copy
         if (tempFile != null && saveFile != null) {
            // The part that the failed write left goes first. Either way, finally then deletes any
            // remaining temp file.
            if (tempFile.exists() && (!saveFile.exists() || saveFile.delete())) {
               tempFile.renameTo(saveFile);
            }
         }

         // The original IOException reaches the caller after the restore attempt.
         throw exc;
      }
      finally
      {
         if (os != null) {
            os.close();
         }

         // After a successful restore the temp file is gone, so this removes it only after success
         // or after a failed restore.
         if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
         }

      }

   }

   /**
    * Called on every load and save, so each call builds the path afresh.
    */
   public abstract File getDirectory(Context context);
}
