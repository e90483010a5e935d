/*
 * Takes the text after the last dot of a file name, lower-cased, and asks MimeTypeMap for its
 * type.
 */
package com.zalrezo.ddy.base.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * A file's MIME type from its extension ("*&#47;*" when unknown).
 */
public class MimeType {

    public static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name like "a.PNG" is looked up as "png"; no dot, or an unknown extension, gives the
        // wildcard.
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
