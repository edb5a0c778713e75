/*
 * Declares a single no-argument, no-result callback for implementers to supply.
 */
package com.android.aec.api;

public interface InitLibrary {
    void loadLibrary();
}
