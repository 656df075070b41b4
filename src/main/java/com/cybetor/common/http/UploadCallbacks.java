package com.cybetor.common.http;

/**
 * Listener for upload progress as a whole percent and for integer state changes.
 */
public interface UploadCallbacks {
    void onProgressUpdate(int percentage);

    void onDataStateChanged(int state);
}
