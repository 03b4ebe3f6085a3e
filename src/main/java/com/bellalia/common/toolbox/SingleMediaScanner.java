/*
 * Scans one file into the media store: the constructor connects, the connected callback requests
 * the scan with no MIME type, and the completion callback disconnects.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner {

    private MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }

    };

    private Context context;
    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(Context context, File f) {
        this.context = context;
        mFile = f;
        mMs = new MediaScannerConnection(context, client);
        // Connecting is asynchronous; the scan begins only once onMediaScannerConnected runs.
        mMs.connect();
    }

}
