/*
 * Runs the app once under Robolectric as a start command and prints what the first screen shows.
 * It starts the stub server and prints its address and folder. It then resolves the MAIN/LAUNCHER
 * activity through the package manager, builds it, waits for the category list's adapter, and
 * prints the title and one line per row. collectTexts flattens a row's visible views into readable
 * pieces.
 */
package com.jalnotia.learningchinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test (pom.xml leaves it out of the test run): mvn test -Dtest=StartApp.
 * Starts the stub server and the app as a launcher does, waits for start-up and prints the first
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // Prints the stub server's port and the folder it serves.
        System.out.println("Stub server: http://127.0.0.1:" + stubserver.StubServer.port() + "/ serving "
                + stubserver.StubServer.root().getAbsolutePath());

        // The activity the manifest names MAIN/LAUNCHER, resolved through the package manager.
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // Stops with a clear message if the manifest declares no launcher activity.
        if (launchers.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in " + app.getPackageName());
        }
        // If several activities match, only the first is started.
        String name = launchers.get(0).activityInfo.name;
        // Makes the intent explicit and adds the new-task flag that a launcher sets.
        intent.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        // Start-up ends when the first fragment's list has its rows.
        TestSupport.waitFor(() -> {
            ListView shown = activity.findViewById(R.id.listcategory);
            return shown != null && shown.getAdapter() != null;
        });
        ListView list = activity.findViewById(R.id.listcategory);

        System.out.println("Started " + name);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView.
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            // Rows are numbered from 1, with their texts joined by " | ".
            System.out.println("Row " + (i + 1) + ": " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ProgressBar) {
            texts.add("progress " + ((ProgressBar) view).getProgress() + "%");
        } else if (view.getId() == R.id.img_star1) {
            int stars = 0;
            for (int id : new int[]{R.id.img_star1, R.id.img_star2, R.id.img_star3, R.id.img_star4, R.id.img_star5}) {
                // The other stars are looked up through the first star's parent.
                ImageView star = ((View) view.getParent()).findViewById(id);
                if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_on) {
                    stars++;
                }
            }
            texts.add(stars + "/5 stars");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped so the joined line has no blank pieces.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
