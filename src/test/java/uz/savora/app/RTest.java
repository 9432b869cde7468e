/*
 * Robolectric tests that check the generated R ids against the resources the test runtime loads.
 * Every declared id must map back to its own type and field name, and the manifest's label, icon
 * and theme, plus sample raw and drawable entries, must resolve through those ids.
 */
package uz.savora.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

  @Test
  public void everyIdResolvesToTheResourceOfItsTypeAndName() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // The fields are static, so the receiver is null; a field that is not an int would throw
        // here and fail the test.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/" + field.getName();
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // Dots in resource entry names become underscores in R field names, so the entry name is
        // mapped the same way before comparing.
        assertEquals(name, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void theAppLoadsFromItsManifestById() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));

    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);

    Resources.Theme theme = app.getResources().newTheme();
    theme.applyStyle(app.getApplicationInfo().theme, true);
    TypedArray colors = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
    // Zero, the default, means the attribute did not resolve to a resource reference.
    assertEquals(R.color.colorPrimary, colors.getResourceId(0, 0));
    colors.recycle();

    byte[] head = new byte[4];
    try (InputStream font = app.getResources().openRawResource(
        R.raw.node_modules_expogooglefonts_onest_400regular_onest_400regular)) {
      // A short read returns fewer than four bytes and fails here, before a partly filled buffer
      // is compared.
      assertEquals(4, font.read(head));
    }
    assertArrayEquals(new byte[] {0, 1, 0, 0}, head);

    // A failed decode returns null, so getWidth throws and the test fails.
    assertTrue(BitmapFactory.decodeResource(app.getResources(),
        R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon).getWidth() > 1);
  }
}
