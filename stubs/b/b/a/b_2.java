/*
 * Stand-in for b.b.a.b_2, a shrunk library class that could not be identified (README). Its one caller,
 * MainActivity.showDialog(), hands it the activity and AppConstants.tag and is reached only when that tag is
 * set, which it never is. From the caller: it shows a dialog for the tag; here a plain dialog naming it.
 */
package b.b.a;

import android.app.Activity;
import android.app.AlertDialog;

public final class b_2 {
    private b_2() {
    }

    public static void a(Activity activity, String tag) {
        new AlertDialog.Builder(activity).setMessage(tag).setPositiveButton(android.R.string.ok, null).show();
    }
}
