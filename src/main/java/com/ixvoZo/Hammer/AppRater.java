/*
 * Counts app launches in a private preferences file and shows a rating dialog once the count
 * reaches 5 and three days have passed since the first recorded launch. maybeShowRate updates the
 * counters through one editor and hands that editor to showRateDialog, whose buttons write the
 * never-show-again flag on it. Once that flag is stored, maybeShowRate returns before counting, so
 * the counters stop changing.
 */
package com.ixvoZo.Hammer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    public static void maybeShowRate(final Context context) {
        //3 days, 5 launch

        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);

        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        if (launchCount >= 5) {
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, within int range. With a first launch at
            // time T, a fifth launch at T plus two days shows nothing; any launch after T plus
            // three days shows the dialog, and so does each later launch until the flag is set.
            if (System.currentTimeMillis() >= dateFirstLaunch + (3 * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        }

        // show() returns without waiting for a tap, so this commit saves the count and
        // first-launch time right away.
        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.rate);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText(R.string.rateDesc);
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText(R.string.rate);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                    if (!Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.hammer")));
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.example.hammer")));
                    }

                } catch (Exception e) {}
                dialog.cancel();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText(R.string.remindMe);
        b2.setOnClickListener(new View.OnClickListener() {
            // Only closes the dialog. The flag stays unset, so the next launch shows the dialog
            // again.
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText(R.string.noThanks);
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.cancel();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
