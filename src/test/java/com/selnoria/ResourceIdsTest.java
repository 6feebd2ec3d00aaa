/*
 * Checks that R.java and the packaged resources agree: for each resource class nested in R, every
 * field that resolves by name and type under the app package must carry the same integer id that
 * R.java declares.
 */
package com.selnoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.res.Resources;

import com.selnoria.activity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    @Test
    public void everyDefinedResourceHasTheIdThatRJavaGivesIt() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable holds attribute arrays and index values rather than resource ids, so its
            // fields cannot be looked up this way.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getFields()) {
                int found = res.getIdentifier(f.getName(), type.getSimpleName(), "com.selnoria.activity");
                // getIdentifier returns 0 for a name it cannot resolve, so such fields are skipped
                // rather than failed.
                if (found != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), found);
                    checked++;
                }
            }
        }
        // Without this guard, a run that resolved nothing would pass having compared no ids.
        assertTrue("no resource of R found", checked > 0);
    }
}
