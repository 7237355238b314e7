/*
 * Downloads a named resource into memory and lets a subclass parse it into a result object whose
 * integer flags record the outcome. load gets the result from createResult, stores the
 * downloader's flags on it, and calls parse only when those flags pass a bit test. Parse failures
 * overwrite the flags.
 */
package com.cyvotia.app487358.m;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class DocumentLoader {

    private Downloader downloader;

    public DocumentLoader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final FlagHolder load(NameSource source, ResultCallback callback) {
        FlagHolder result = createResult();
        String name = source.getName();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] data;
        try {
            LoggerModule.getLogger().debug("Writing data to memory buffer");
            // The downloader's return value becomes the result's flags. If download throws, the
            // exception leaves load once the buffer is closed, and nothing is parsed.
            result.setFlags(downloader.download(name, output, callback));
            data = output.toByteArray();
            LoggerModule.getLogger().debug("Data written to memory buffer");
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
        // parse the buffered data only when the download flags mark a usable result
        if ((result.getFlags() & 0x11000000) == 16777216) {
            // The test above passes only when bit 24 (16777216 = 0x01000000) is set and bit 28
            // (0x10000000) is clear. So 0x01000005 is parsed and 0x11000000 is not.
            InputStream input = new ByteArrayInputStream(data);
            try {
                parse(result, source, input);
            } catch (SAXException e) {
                // Each failure replaces the whole flags value rather than adding bits. SAX and DOM
                // errors share one value, and parser configuration errors get another.
                result.setFlags(268435729);
                ErrorReporter.report(e);
            } catch (DOMException e) {
                result.setFlags(268435729);
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                result.setFlags(268439569);
                ErrorReporter.report(e);
            } catch (Exception e) {
                // Any other exception from parse, including runtime ones, is logged with the
                // source name.
                ErrorReporter.logError("Connection failure " + source.getName(), e);
                result.setFlags(268435473);
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return result;
    }

    public abstract void parse(FlagHolder holder, NameSource source, InputStream input) throws SAXException, ParserConfigurationException;

    public abstract FlagHolder createResult();

}
