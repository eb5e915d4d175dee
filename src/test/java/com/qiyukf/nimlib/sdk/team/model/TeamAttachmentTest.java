/*
 * Checks how team notification attachments parse their JSON. The update notice maps the numbered
 * keys of tinfo to team fields with typed values. Each notice reads its extension from attach, a
 * JSON object carried as a string.
 */
package com.qiyukf.nimlib.sdk.team.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamFieldEnum;
import com.qiyukf.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamAttachmentTest {

    @Test
    public void anUpdateNoticeGivesEachChangedFieldInItsOwnType() throws Exception {
        UpdateTeamAttachment update = new UpdateTeamAttachment();
        // Five keys give four fields: one key matches no field and is dropped, and the integer
        // codes become enum values.
        update.parse(new JSONObject("{\"tinfo\":{\"3\":\"Cattle club\",\"6\":200,\"16\":1,\"100\":3,\"99\":\"x\"},"
                + "\"attach\":\"{\\\"by\\\":\\\"owner\\\"}\"}"));
        Map<TeamFieldEnum, Object> fields = update.getUpdatedFields();
        assertEquals(4, fields.size());
        assertEquals("Cattle club", fields.get(TeamFieldEnum.Name));
        assertEquals(200, fields.get(TeamFieldEnum.MaxMemberCount));
        assertEquals(VerifyTypeEnum.Apply, fields.get(TeamFieldEnum.VerifyType));
        assertEquals(TeamAllMuteModeEnum.MuteALL, fields.get(TeamFieldEnum.AllMute));
        assertEquals("owner", update.getExtension().get("by"));

        UpdateTeamAttachment nothing = new UpdateTeamAttachment();
        // With neither tinfo nor attach present, both the field and the extension stay null.
        nothing.parse(new JSONObject("{}"));
        assertNull(nothing.getField());
        assertNull(nothing.getExtension());
    }

    @Test
    public void muteDismissAndLeaveNoticesReadTheirTargetsFlagAndExtension() throws Exception {
        MuteMemberAttachment mute = new MuteMemberAttachment();
        // A mute of 1 reads as true and a mute of 0 as false.
        mute.parse(new JSONObject("{\"ids\":[\"a1\",\"b2\"],\"mute\":1}"));
        assertEquals(Arrays.asList("a1", "b2"), mute.getTargets());
        assertTrue(mute.isMute());
        MuteMemberAttachment unmute = new MuteMemberAttachment();
        unmute.parse(new JSONObject("{\"ids\":[\"a1\"],\"mute\":0}"));
        assertFalse(unmute.isMute());

        DismissAttachment dismiss = new DismissAttachment();
        dismiss.parse(new JSONObject("{\"attach\":\"{\\\"reason\\\":\\\"closed\\\"}\"}"));
        assertEquals("closed", dismiss.getExtension().get("reason"));
        LeaveTeamAttachment leave = new LeaveTeamAttachment();
        // An attach that is not JSON leaves the extension null instead of throwing.
        leave.parse(new JSONObject("{\"attach\":\"not json\"}"));
        assertNull(leave.getExtension());
    }
}
