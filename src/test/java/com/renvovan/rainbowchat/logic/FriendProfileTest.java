/*
 * Covers a friend's profile screen and the friend-search form. The first test seeds the server
 * with one photo, one voice clip and a what's-up text for Bob, then opens his profile from the
 * roster avatar and checks the counts and the text. It then opens the clip grid and collects
 * Robolectric's ShadowMediaPlayer instances until one is playing the downloaded clip. Last, it
 * saves a remark, which must reach the server roster and, once the result is fed back, the name
 * shown to Alice. The second test runs a random online search that must list Bob, then a strict
 * search for an unknown mail address that must lead to an invitation mail in the server outbox.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FindFriendFormActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FindFriendResultActivity2;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendRemarkEditActivity;
import com.renvovan.rainbowchat.logic.sns_friend.InviteFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.im.client.module.profile.pvoice.VoicePaths;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a friend's profile (photos, voice clips, counts), the remark edit, and the search form's invite by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    /**
     * Returns a TextView's current text; the cast fails if the id belongs to another view type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsProfileShowsPhotosAndClipsThenSavesARemark() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        // Clearing stored resources first makes each count exactly the one item stored next.
        Im.server.im.resources.clear();
        Im.server.im.store("400002", "MyPhotoUploder", "bob1.jpg", new byte[]{1, 2, 3});
        Im.server.im.store("400002", "MyVoiceUploader", "3000_bobclip.amr", new byte[]{4, 5, 6});
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            JsonObject whatsUp = new JsonObject();
            whatsUp.addProperty("user_uid", bob.uid);
            whatsUp.addProperty("whats_up", "on holiday");
            // Bob's what's-up text is posted before Alice logs in, so it is on the server when the
            // profile loads.
            ImPeer.restPost(Im.server, 1009, 3, whatsUp);
            Im.loginWithRoster("400001", "alice123");
            Activity list = Im.portalTab(R.string.portal_activity_partner);
            ListView rows = list.findViewById(R.id.roster_list_listView);
            AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 1, 5000);
            // The row view is built fresh from the adapter, and clicking its avatar opens the
            // profile.
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.roster_list_avatarView).performClick();
            Activity info = AppDriver.next(5000);
            assertTrue(info instanceof FriendInfoActivity);
            // Both counts fill in asynchronously, so the wait needs both to read "1": the one
            // photo and the one clip stored above.
            assertTrue(AppDriver.waitUntil(() -> "1".equals(text(info, R.id.sns_friend_list_form_item_pvoices_count))
                    && "1".equals(text(info, R.id.sns_friend_list_form_item_photos_count)), 5000));
            assertTrue(AppDriver.texts(info).contains("on holiday"));
            assertTrue(AppDriver.waitUntil(() -> Im.server.received.contains("GET rainbowchat_pro/BinaryDownloader photo_d"), 5000));

            info.findViewById(R.id.sns_friend_list_form_item_profilevoices_LL).performClick();
            Activity clips = AppDriver.next(3000);
            assertTrue(clips instanceof PVoiceViewActivity);
            GridView grid = clips.findViewById(R.id.main_more_profile_pvoice_gridview_id);
            assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 1, 5000));
            java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
            // Every media player reports a 3000 ms clip, and each shadow created is collected so
            // the test can find the one that plays.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the speaker
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL).performClick();
            // The clip is expected in the local voice directory under its server file name, which
            // ties the playback to the download.
            DataSource clip = DataSource.toDataSource(VoicePaths.getVoiceDirPath(clips) + "3000_bobclip.amr");
            assertTrue(AppDriver.waitUntil(() -> players.stream().anyMatch(p -> clip.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED), 5000));
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/BinaryDownloader pvoice_d"));

            info.findViewById(R.id.sns_friend_list_form_item_setRemarkBtn).performClick();
            Activity edit = AppDriver.next(3000);
            assertTrue(edit instanceof FriendRemarkEditActivity);
            ((EditText) edit.findViewById(R.id.sns_friend_remark_edit_form_remarkView)).setText("Bobby");
            edit.findViewById(R.id.widget_title_right_generalBtn).performClick();
            // The server roster is checked only once the edit screen is finishing.
            assertTrue(AppDriver.waitUntil(edit::isFinishing, 5000));
            assertEquals("Bobby", Im.server.im.rosters.get("400001").get("400002").friendRemark);
            // The test hands the edit screen's result code to the profile's pending request, so
            // the profile can refresh the shown name.
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), null);
            // If the name lacks the remark, the failure message shows the actual name.
            assertTrue(text(info, R.id.sns_friend_info_form_nickNameView), text(info, R.id.sns_friend_info_form_nickNameView).contains("Bobby"));
        }
    }

    @Test
    public void searchFormFindsOnlineUsersAndInvitesAnUnknownMail() throws Exception {
        Im.strangers();
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Im.portalTab(R.string.portal_activity_partner).findViewById(R.id.t_add_lay).performClick();
            Activity search = AppDriver.next(3000);
            search.findViewById(R.id.widget_title_right_generalBtn).performClick();
            Activity form = AppDriver.next(3000);
            assertTrue(form instanceof FindFriendFormActivity);
            // This is a random search among online users; Bob counts because his client logged in
            // above.
            form.findViewById(R.id.sns_add_friend_form_random_search_online_radio).performClick();
            form.findViewById(R.id.sns_add_friend_form_search_btn).performClick();
            Activity found = AppDriver.next(3000);
            assertTrue(found instanceof FindFriendResultActivity2);
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(found).contains("Bob"), 5000));

            form.findViewById(R.id.sns_add_friend_form_strict_search_radio).performClick();
            ((EditText) form.findViewById(R.id.sns_add_friend_form_strict_uidEdit)).setText("carol@mail.test");
            form.findViewById(R.id.sns_add_friend_form_search_btn).performClick();
            // The invitation button appears only after the search for the unknown address returns,
            // so the wait retries the click until it reports success.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.click(form, "发邀请邮件"), 5000));
            Activity invite = AppDriver.next(3000);
            assertTrue(invite instanceof InviteFriendActivity);
            // The invite form must be prefilled with the address that was searched.
            assertEquals("carol@mail.test", text(invite, R.id.invite_friend_form_sendToMailEdit));
            invite.findViewById(R.id.invite_friend_form_sendBtn).performClick();
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(invite).contains("邀请邮件已发出"), 5000));
            // Each outbox entry joins recipient, kind and sender with "|". On failure, the message
            // argument prints the whole outbox.
            assertTrue(Im.server.im.outbox.toString(), Im.server.im.outbox.contains("carol@mail.test|invite|Alice (400001)"));
        }
    }
}
