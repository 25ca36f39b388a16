package mivavo.lib.common;

import android.content.Context;
import android.widget.Toast;

public class UtilMyToast {

    /**
     * Shows the text as a short toast.
     */
    public static void showMyMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
