/*
 * Checks the cloud-activities screen for a logged-in student: its title, its four-row list, a
 * title search that narrows the list to one row, the join button that starts JoinActivity for a
 * result, the share library tab and the back button. It reuses the list, search and text helpers
 * of DeyuActivityTest, so the rows here carry the same view ids as the rows of 德育活动.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.torbeto.parentsapp.activity.DeyuActivityTest.search;
import static com.torbeto.parentsapp.activity.DeyuActivityTest.tasks;
import static com.torbeto.parentsapp.activity.DeyuActivityTest.text;
import static com.torbeto.parentsapp.activity.DeyuActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudActivityTest extends StandInTest {

    @Test
    public void cloudActivitiesListSearchJoinAndShare() {
        MainActivity main = login(STUDENT, STUDENT_PASSWORD, true);
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, new Intent(main, CloudActivity.class)).setup().get();
        assertEquals("云活动", ((TextView) cloud.findViewById(R.id.text_top)).getText().toString());
        // A null old adapter lets the wait accept the first adapter that reaches four rows.
        RecyclerView list = waitForRows(cloud, R.id.rv_act_list, null, 4);
        assertEquals("我是家务小能手 已完成 修改已完成任务", tasks(list).get(1));

        search(cloud, "家务");
        // The adapter from before the search is passed so the wait ends only once the search has
        // replaced it with a new one-row adapter.
        list = waitForRows(cloud, R.id.rv_act_list, list.getAdapter(), 1);
        list.getChildAt(0).findViewById(R.id.tv_join_item).performClick();
        ShadowActivity.IntentForResult join = shadowOf(cloud).getNextStartedActivityForResult();
        assertEquals(JoinActivity.class.getName(), join.intent.getComponent().getClassName());
        // The row for 我是家务小能手 joins task 102, and the screen marks the join as estimated.
        assertEquals("102", join.intent.getStringExtra("taskId"));
        assertTrue(join.intent.getBooleanExtra("estimated", false));

        click(cloud, R.id.rb_share_lib);
        RecyclerView shares = waitForRows(cloud, R.id.rv_sharepager, null, 2);
        assertEquals("认识身边的急救知识", text(shares.getChildAt(1), R.id.item_cs_title));

        click(cloud, R.id.backtoMainApp);
        assertTrue(cloud.isFinishing());
    }
}
