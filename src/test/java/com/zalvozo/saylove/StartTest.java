/*
 * Boots the app through its manifest rather than a named class: the MAIN/LAUNCHER intent is
 * resolved to a class, which is built with that intent and set up, and its view tree is printed
 * before it is checked to be TalkActivity showing the first tip. Driving the controller through
 * pause, resume, stop and destroy then runs the remaining lifecycle callbacks.
 */
package com.zalvozo.saylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: resolves the activity that the manifest marks MAIN/LAUNCHER, runs it through
 * its life cycle and prints the texts its screen shows (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTalkShowingATip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the resolved launcher is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
        Activity activity = controller.get();
        print(activity.getWindow().getDecorView());

        assertEquals(TalkActivity.class, type);
        String tip = ((TextView) activity.findViewById(R.id.txt_tip)).getText().toString();
        assertTrue(tip, tip.contains("我: 刚路过一家新开的甜品店"));
        controller.pause().resume().pause().stop().destroy();
    }

    private static void print(View view) {
        // Hidden subtrees are skipped, so only visible texts print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
