/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: content URIs for the app's
 * files. Not the real host; see README.md.
 */
package com.ansca.corona.storage;

import android.content.Context;
import android.net.Uri;

public class FileContentProvider {

    /** A content: Uri naming the file under the app's package. */
    public static Uri createContentUriForFile(Context context, String fileName) {
        return Uri.parse("content://" + context.getPackageName() + "/" + fileName);
    }
}
