/*
 * Fills the local message store through dao, then follows Home's message bell to the message
 * screens, driving Home's lifecycle through its controller so that coming back to it re-checks for
 * unread messages.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.MessageActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectedActivitiesActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Home's message bell → MessageActivity → the system messages (read) and the selected activities. */
public class ReadMessagesTest extends AppTestBase {

    @Test
    public void messagesListNewestFirstAndUnreadDotGoes() {
        // Message times are stored as strings of seconds since the epoch; the second message is 60
        // s newer.
        long now = System.currentTimeMillis() / 1000;
        MyApplication.instance.dao.insertMessage("您的提现申请提交成功，提现金额20.00元。", "" + (now - 60));
        MyApplication.instance.dao.insertMessage("您已成功购买车票。", "" + now);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Unread messages show the dot on Home's bell.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_top_prompt).getVisibility());

        home.findViewById(R.id.rl_home_top_msg).performClick();
        MessageActivity messages = start(shadowOf(home).getNextStartedActivity());
        assertEquals("2个消息", text(messages, R.id.tv_message_number));
        // Home is paused and stopped as when another screen covers it, so the later restart runs
        // its resume.
        controller.pause().stop();

        messages.findViewById(R.id.ll_msg_system_message).performClick();
        SystemMessageActivity system = start(shadowOf(messages).getNextStartedActivity());
        ListView list = system.findViewById(R.id.mlv_system_message);
        // Newest first: the later message heads the list.
        assertEquals("您已成功购买车票。", text(list.getChildAt(0), R.id.tv_item_message_content));
        assertEquals(2, list.getChildCount());

        messages.findViewById(R.id.ll_msg_selected_activities).performClick();
        SelectedActivitiesActivity selected = start(shadowOf(messages).getNextStartedActivity());
        assertTrue(((ListView) selected.findViewById(android.R.id.list)).getCount() > 0);

        controller.restart().resume();
        // Opening the system messages marked them read, so Home's dot is gone on resume.
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_top_prompt).getVisibility());
    }
}
