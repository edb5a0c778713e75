/*
 * Presentation puts the dialog's window on the given display, so AppBiz's virtualDispaly must
 * exist before any subclass is built.
 */
package com.calrorel.carlink.vdialog;

import android.app.Activity;
import android.app.Presentation;

import com.calrorel.carlink.AppBiz;

/**
 * A dialog shown on AppBiz's virtual display (its encoder takes what is drawn there).
 */
public class BaseVDialog extends Presentation {
    public BaseVDialog(Activity activity) {
        super(activity, AppBiz.getInstance().virtualDispaly.getDisplay());
    }
}
