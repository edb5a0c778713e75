/*
 * Builds its one centred TextView in code, with no layout resource, as the dialog's whole content.
 */
package com.calrorel.carlink.vdialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Test content for the virtual display: its id and size on a plain background.
 */
public class VTestDialog extends BaseVDialog {
    public VTestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the display the Presentation was built on, so the text shows the virtual
        // display's own id and size.
        Display display = getDisplay();
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLUE);
        text.setTextColor(Color.WHITE);
        text.setText("VD " + display.getDisplayId() + ": " + display.getWidth() + "x" + display.getHeight());
        setContentView(text);
    }
}
