/*
 * Robolectric tests check the app's manifest and resources at run time. One test reads the package
 * name, label, icon and theme from the application info. One walks every field of every nested R
 * class by reflection and resolves each id through Resources. One compares fixed values and theme
 * attributes with expected constants. All tests share the application Context and its Resources,
 * held in fields.
 */
package lt.jalvazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsFromManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("lt.jalvazo.app", app.getPackageName());
    assertEquals("app", app.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        // The nested R class name must equal the resource type, so an R.string field must resolve
        // to type "string".
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // Loading each resource by its type makes a broken file throw; types not listed get only
        // the name checks.
        switch (type.getSimpleName()) {
          case "color" -> res.getColor(id, null);
          case "drawable", "mipmap" -> assertNotNull(name, res.getDrawable(id, null));
          case "integer" -> res.getInteger(id);
          case "raw" -> res.openRawResource(id).close();
          case "string" -> res.getString(id);
          // R fields turn dots in style names into underscores, so Theme_App_SplashScreen maps
          // back to the entry Theme.App.SplashScreen.
          case "style" -> name = name.replace('_', '.');
        }
        assertEquals(name, res.getResourceEntryName(id));
        count++;
      }
    }
    // Adding or removing any resource changes this total and fails the test.
    assertEquals(51, count);
  }

  @Test
  public void valuesAndThemesGiveWhatResSays() {
    assertEquals(0xFF023C69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xFFFFFFFF, res.getColor(R.color.splashscreen_background, null));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
    assertEquals("", res.getString(R.string.google_api_key));
    assertEquals(R.color.activityBackground, attr(R.style.AppTheme, android.R.attr.windowBackground));
    assertEquals(R.color.splashscreen_background,
        attr(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground));
    assertEquals(R.color.colorPrimary, attr(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary));
  }

  private int attr(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // With references left unresolved, data holds the referenced resource id, such as
    // R.color.activityBackground, rather than the colour itself.
    theme.resolveAttribute(attr, value, false);
    return value.data;
  }
}
