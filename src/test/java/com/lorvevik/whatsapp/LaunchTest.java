/*
 * Walks the launch path under Robolectric: the intro, then the splash, then the main screen, each
 * built from the Intent its predecessor started. launch() first writes the secure setting that
 * lists enabled notification listeners, either as this app's listener component or as an empty
 * string. This way the intro sees access as granted or not before its onCreate runs. The granted
 * path builds the intro with create() only, because it finishes there.
 */
package com.lorvevik.whatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.github.paolorotolo.appintro.R.id;
import com.lorvevik.whatsapp.activities.*;
import com.lorvevik.whatsapp.services.WhatsAppNotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The launcher's intro, the splash and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static HiddenIntroActivity launch(boolean notificationAccess) {
        // The flattened ComponentName has the form package/class, which is how the setting names
        // an enabled listener.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                notificationAccess ? new ComponentName("com.lorvevik.whatsapp", WhatsAppNotificationListener.class.getName()).flattenToString() : "");
        // finished in onCreate, it goes no further, as on a device
        return notificationAccess ? Robolectric.buildActivity(HiddenIntroActivity.class).create().get()
                : Robolectric.setupActivity(HiddenIntroActivity.class);
    }

    @Test
    public void introAsksForNotificationAccessThenOpensSplash() {
        HiddenIntroActivity intro = launch(false);
        ViewPager pager = (ViewPager) intro.findViewById(id.view_pager);
        // The intro has two slides, and the access button is shown on the second, selected next.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        intro.findViewById(R.id.notificationAccessButton).performClick();
        // The button opens the system notification-listener settings screen.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());

        // id here is the AppIntro library's R.id, so done is that library's finish button.
        intro.findViewById(id.done).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNotificationAccessGoesStraightToSplash() {
        HiddenIntroActivity intro = launch(true);
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The intro ended itself in onCreate after starting the splash.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void launcherReachesMainScreenThroughSplashStart() {
        // The splash is built from the Intent that the granted intro started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(launch(true)).getNextStartedActivity()).setup().get();
        // Clicking angry_btn starts the main activity, whose Intent builds the next screen.
        splash.findViewById(R.id.angry_btn).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Both lists show their empty-list texts, so no conversation exists yet.
        assertEquals(main.getString(R.string.empty_chats_list),
                ((TextView) main.findViewById(R.id.allConversations).findViewById(R.id.emptyView)).getText().toString());
        assertEquals(main.getString(R.string.empty_contacts_list),
                ((TextView) main.findViewById(R.id.quickReplyConversations).findViewById(R.id.emptyView)).getText().toString());
    }
}
