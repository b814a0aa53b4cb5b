package smoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appResourcesResolve() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("全民点球", c.getString(c.getResources().getIdentifier("app_name", "string", c.getPackageName())));
    }
}
