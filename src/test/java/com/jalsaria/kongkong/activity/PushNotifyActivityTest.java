/*
 * Checks that switching off the chat item on the push-notification screen stores false under the
 * "chat_notify" key of the "chat_notify" preferences file.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CompoundButton;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotifyActivityTest {
    @Test
    public void switchingChatNotificationsOffStoresTheSetting() {
        PushNotifyActivity activity = Robolectric.buildActivity(PushNotifyActivity.class).setup().get();
        CompoundButton chat = ((ItemWithTextAndIcon) activity.findViewById(R.id.chat)).getSwRight();
        // Asserting the starting state first shows that the false read below comes from the click
        // and not from a value the switch already had.
        assertTrue(chat.isChecked());
        chat.performClick();
        // the setting that ImHelper reads before it shows a chat notification
        assertFalse(activity.getSharedPreferences("chat_notify", Context.MODE_PRIVATE).getBoolean("chat_notify", true));
    }
}
