// Stand-in for the appcompat alert dialog and its builder under the names the code uses; it is the
// framework's AlertDialog, with a message, a positive and a negative button and a cancel listener.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    protected c(Context context) {
        super(context);
    }

    /** What the builder has been given. */
    public static final class Params {
        final Context context;
        CharSequence message;
        DialogInterface.OnClickListener positive;
        DialogInterface.OnClickListener negative;
        /** The cancel listener. */
        public DialogInterface.OnCancelListener p;

        Params(Context context) {
            this.context = context;
        }
    }

    public static class a {
        public final Params a;

        public a(Context context) {
            a = new Params(context);
        }

        /** Sets the message. */
        public a b(CharSequence message) {
            a.message = message;
            return this;
        }

        /** Sets the positive button's listener. */
        public a a(DialogInterface.OnClickListener listener) {
            a.positive = listener;
            return this;
        }

        /** Sets the negative button's listener. */
        public a b(DialogInterface.OnClickListener listener) {
            a.negative = listener;
            return this;
        }

        /** Creates the dialog. */
        public c a() {
            c dialog = new c(a.context);
            dialog.setMessage(a.message);
            if (a.positive != null) {
                dialog.setButton(BUTTON_POSITIVE, a.context.getText(android.R.string.ok), a.positive);
            }
            if (a.negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.context.getText(android.R.string.cancel), a.negative);
            }
            dialog.setOnCancelListener(a.p);
            return dialog;
        }
    }
}
