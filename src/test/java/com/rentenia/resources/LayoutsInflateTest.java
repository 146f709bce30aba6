/*
 * Checks under Robolectric that the resource ids the code holds, as constants or literals, match
 * what the build generated, and that each layout under src/main/res/layout inflates in the app
 * theme. The inflate test lists the layout folder and maps each file name to its R.layout field by
 * reflection. It skips layouts naming a view class that will not load and inflates the rest into a
 * throwaway FrameLayout. Each helper opens its own parser on the layout.
 */
package com.rentenia.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rentenia.thedash.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The resources as aapt built them: pinned numbers, and every layout whose views are in the build inflates. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void numbersTheCodeHoldsMatchTheBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Resources2.StringIds.about_device_name, R.string.about_device_name);
        assertEquals(com.rentenia.dash.app.AppResources.Id.about_device, R.id.about_device);
        assertEquals("raw/first_use_video", name(context, 2131689488));
        assertEquals("raw/menu_3d", name(context, 2131689972));
        assertEquals("raw/mycontrols_touch", name(context, 2131689974));
        assertNotNull(context.getString(R.string.about_device_name));
    }

    private static String name(Context context, int id) {
        // Builds "type/entry", e.g. "raw/menu_3d"; an id that names no resource throws
        // Resources.NotFoundException instead of failing the assertion.
        return context.getResources().getResourceTypeName(id) + "/" + context.getResources().getResourceEntryName(id);
    }

    @Test
    public void everyLayoutWithItsViewsInTheBuildInflatesInTheAppTheme() throws Exception {
        // Wrapping the application in AppTheme lets the layouts' theme attributes resolve against
        // that theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> inflated = new ArrayList<>();
        // the layouts the project writes (the libraries' own layouts stand in R.layout too)
        for (String file : new File("src/main/res/layout").list()) {
            // replace drops every ".xml" in the name, not only the suffix; a file with no matching
            // R.layout field makes getField throw NoSuchFieldException.
            String name = file.replace(".xml", "");
            int id = R.layout.class.getField(name).getInt(null);
            if (!viewClassesLoad(context, id)) continue;
            FrameLayout parent = new FrameLayout(context);
            // A merge root has no view of its own, so it must be attached to the parent; other
            // roots are inflated unattached, taking layout params from the parent.
            boolean merge = "merge".equals(rootTag(context, id));
            assertNotNull(name, inflater.inflate(id, parent, merge));
            inflated.add(name);
        }
        // The path is relative to the working directory; if the folder is missing, list() gives
        // null and the loop throws first.
        assertTrue(inflated.toString(), !inflated.isEmpty());
    }

    private static String rootTag(Context context, int layout) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(layout)) {
            while (parser.next() != XmlPullParser.START_TAG) { }
            return parser.getName();
        }
    }

    /** False when a view class the layout names is still outside the build. */
    private static boolean viewClassesLoad(Context context, int layout) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(layout)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                // The lowercase view tag names its class in the class attribute; without one, tag
                // becomes null.
                if ("view".equals(tag)) tag = parser.getAttributeValue(null, "class");
                // Dotless names (TextView) and tags such as include or merge are not checked here.
                if (tag == null || !tag.contains(".")) continue;
                try {
                    Class.forName(tag);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
