package mivavo.lib.common;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    /**
     * Shows the string resource as a short toast.
     */
    public static void showMessage(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
