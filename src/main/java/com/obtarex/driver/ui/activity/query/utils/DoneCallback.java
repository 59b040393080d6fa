/*
 * Callback with no arguments and no result, used to signal that some work has finished.
 */
package com.obtarex.driver.ui.activity.query.utils;

public interface DoneCallback {
    void onDone();
}
