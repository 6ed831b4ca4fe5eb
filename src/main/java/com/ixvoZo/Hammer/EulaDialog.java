/*
 * Shows the licence text once and remembers the answer in private preferences. showEula returns
 * true when acceptance is already stored; otherwise it builds and shows a dialog and returns
 * false, and the answer arrives later through the button callbacks. Accepting saves the flag and
 * notifies the context if it implements EulaListener. Refusing or cancelling sends message 0 to
 * the given handler, which PlatformBridge's handler treats as finishing the activity.
 */
package com.ixvoZo.Hammer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This is the EULA dialog
 */
class EulaDialog {
    static boolean showEula(final Context context, final Handler handler) {
        final SharedPreferences preferences = context.getSharedPreferences("eula", Context.MODE_PRIVATE);

        // A missing key reads as false, so the dialog keeps appearing on each call until
        // acceptance is stored.
        boolean accepted = preferences.getBoolean("eula.accepted", false);
        if (!accepted) {

            AlertDialog.Builder builder = new AlertDialog.Builder( context);
            builder.setTitle(R.string.eula_title);
            // Cancelable, so the back key dismisses it; that path goes through the cancel listener
            // and exits like a refusal.
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    markEulaAccepted(preferences);
                    if (context instanceof EulaListener) {
                        ((EulaListener)context).onEulaAccepted();
                    }
                }

            });
            builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    exitApp(handler);
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    exitApp(handler);
                }
            });
            // The text is read from assets when the dialog is shown; an unreadable asset gives an
            // empty message rather than an exception.
            builder.setMessage(readEulaText(context));
            builder.create().show();
            return false;
        }
        return true;
    }

    private static void markEulaAccepted(SharedPreferences preferences) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("eula.accepted", true);
        // commit writes synchronously, so the flag is stored before the listener runs.
        edit.commit();
    }

    private static void exitApp(final Handler handler) {
        handler.sendEmptyMessage(0);
    }

    interface EulaListener {
        void onEulaAccepted();
    }

    private static CharSequence readEulaText(Context context) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("EULA")));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                // readLine strips line ends, so one newline is added back after every line,
                // including the last.
                buffer.append(line).append('\n');
            }
            return buffer;
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on both the success and the IOException paths; in stays null if open itself
            // failed, and closeQuietly skips null.
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                // intentionally ignored
            }
        }
    }
}
