/*
 * Returns the external storage root when it is mounted, else the app's internal files directory,
 * or an empty string when neither is available.
 */
package org.minotec;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathInfo {

    static String getStoragePath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return Environment.getExternalStorageDirectory().getAbsolutePath();

        // Without a context the internal directory cannot be looked up.
        if(context == null) return "";

        File dir = context.getFilesDir();
        if (dir == null) return "";

        return "" + dir;
    }
}
