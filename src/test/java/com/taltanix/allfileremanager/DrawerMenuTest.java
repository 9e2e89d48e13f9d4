/*
 * Checks the home screen's drawer menu. Its five entries must appear in a fixed order. The privacy
 * and terms entries must start screens that show their own title and the app's text. The contact
 * entry must start a mail intent to the app's address. Back on the dashboard must show an exit
 * dialog, and declining that dialog must finish the activity.
 */
package com.taltanix.allfileremanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.activity.PrivacyPolicyActivity;
import com.taltanix.allfileremanager.activity.TermsConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    @Test
    public void drawerEntriesOpenTheirScreensAndBackAsksBeforeExit() throws Exception {
        HomeActivity home = AppTestSupport.startHome();
        RecyclerView menu = home.recyclerView;
        // The array is sized by the adapter's count, so the array comparison below also checks
        // that there are exactly five entries.
        String[] titles = new String[menu.getAdapter().getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) entry(menu, i).findViewById(R.id.title)).getText().toString();
        }
        assertArrayEquals(new String[]{"Rate Us", "Share App", "Contact Us", "Privacy Policy", "Terms & Conditions"}, titles);

        // Positions 3 and 4 follow the order asserted above. Each getNextStartedActivity call
        // consumes one started intent, so every check sees only the intent from the click just
        // before it.
        entry(menu, 3).performClick();
        assertEquals("Privacy Policy", screenTitle(shadowOf(home).getNextStartedActivity(), PrivacyPolicyActivity.class));
        entry(menu, 4).performClick();
        assertEquals("Terms & Conditions", screenTitle(shadowOf(home).getNextStartedActivity(), TermsConditionActivity.class));

        // Contact uses ACTION_SENDTO with a bare "mailto:" URI and puts the recipient,
        // Constant.contactEmail, in EXTRA_EMAIL.
        entry(menu, 2).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{Constant.contactEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Back on the dashboard shows a dialog instead of finishing at once; only the nothnks
        // button in that dialog finishes the home activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.nothnks).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Works only for rows already laid out, because findViewHolderForAdapterPosition returns null
     * for any other position.
     */
    private android.view.View entry(RecyclerView menu, int position) {
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen the way Android would for the intent, and reads the text it shows. */
    private String screenTitle(Intent intent, Class<? extends PrivacyPolicyActivity> screen) {
        // The component is checked first, because building the screen from the given class would
        // pass even if the intent named a different one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Both screens use PrivacyPolicyActivity's layout, so the same text and toolbarText ids
        // hold their body and title.
        PrivacyPolicyActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        assertTrue(text.startsWith("All File Remover"));
        return ((TextView) activity.findViewById(R.id.toolbarText)).getText().toString();
    }
}
