/*
 * Checks the two preferences of SettingActivity and its result. The auto-rotate checkbox and its
 * row toggle AUTO_ROTATED1. The resume choice dialog writes SHOW_RESUME1 and reopens on the saved
 * item. Back returns RESULT_OK with a true "a" extra.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import talnotix.full.hd.video.player.videoplayer.R;
import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Clicks the resume row and returns the list of the newest alert dialog; each call opens a
     * fresh dialog, so its checked item shows what is currently stored.
     */
    private static ListView openResume(SettingActivity settings) {
        settings.findViewById(R.id.resume_layout).performClick();
        return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void autoRotateAndResumeAreStoredAndBackReturnsOk() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox box = settings.findViewById(R.id.check_folders);
        assertFalse(box.isChecked());
        // Checking the box stores "0" and unchecking stores "1"; a click on the folder_layout row
        // flips the same box.
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("0", Preferences.getString(settings, "AUTO_ROTATED1"));
        settings.findViewById(R.id.folder_layout).performClick();
        assertFalse(box.isChecked());
        assertEquals("1", Preferences.getString(settings, "AUTO_ROTATED1"));

        // With nothing chosen yet, item 0 is checked.
        assertEquals(0, openResume(settings).getCheckedItemPosition());
        // Choosing item 1 stores "1", and the reopened dialog shows it checked, so the dialog
        // reads the saved value.
        openResume(settings).performItemClick(null, 1, 1);
        assertEquals("1", Preferences.getString(settings, "SHOW_RESUME1"));
        assertEquals(1, openResume(settings).getCheckedItemPosition());

        settings.onBackPressed();
        // Back must set RESULT_OK with a true "a" extra for the opener.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("a", false));
    }
}
