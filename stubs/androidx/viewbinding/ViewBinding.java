/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry reached here serves: the one
 * interface the generated view bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
