/*
 * Tests the user's own profile, reached from the More tab. profile() logs in and opens the
 * profile, and edit() fills a field dialog by view id and saves. Each change is checked on screen
 * and in the server's user record. The first test saves nickname, gender, status and description,
 * tries a wrong and then a right old password, and uploads a picked PNG as avatar. The second
 * records, uploads, plays and deletes a profile voice clip. Because Robolectric's media classes
 * produce neither, the test supplies the recorder's file and the player's duration itself.
 */
package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.more.UserActivity;
import com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity;
import com.renvovan.rainbowchat.logic.profile.voice.UploadPVoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import app.im.client.module.profile.pvoice.VoiceRecordPopup;
import app.task.VoiceRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubs.AppDriver;
import stubs.ImRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: own profile from the portal's More tab (fields, password, avatar, counts) and profile voice clips. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    private static Activity profile(String uid, String psw) throws Exception {
        // Logging in with the roster first also sets Im.home, which portalTab needs to find the
        // More tab.
        Im.loginWithRoster(uid, psw);
        Im.portalTab(R.string.portal_activity_more).findViewById(R.id.main_more_settings_currentUserBtn).performClick();
        Activity user = AppDriver.next(3000);
        assertTrue(user instanceof UserActivity);
        return user;
    }

    /** Taps a field's button, types into its dialog (view ids, texts) and saves. */
    private static void edit(Activity user, int button, Object... fields) {
        user.findViewById(button).performClick();
        // The form lives in the newest dialog's window, not in the activity, so the field views
        // are looked up there.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // fields alternate view id and text, so (idA, "x", idB, "y") sets idA to x and idB to y;
        // an odd count fails at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) ((TextView) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        Im.ok(user, "保存");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownProfileSavesFieldsPasswordAndAvatar() throws Exception {
        ImRoutes.ImUser alice = Im.strangers().im.users.get("400001");
        // One stored photo upload for 400001 before login is what the photo count of 1 below must
        // show.
        Im.server.im.store("400001", "MyPhotoUploder", "a1.jpg", new byte[]{1});
        Activity user = profile("400001", "alice123");
        assertTrue(AppDriver.waitUntil(() -> "1".equals(text(user, R.id.user_info_photos_count)), 5000));
        // With no voice clips on the server, the voice count view is expected to be gone rather
        // than show 0.
        assertEquals(View.GONE, user.findViewById(R.id.user_info_voices_count).getVisibility());

        edit(user, R.id.user_info_nick_nameBtn, R.id.user_info_update_user_nicknameView, "Alicia");
        assertTrue(AppDriver.waitUntil(() -> "Alicia".equals(text(user, R.id.user_info_name_text)), 5000));
        user.findViewById(R.id.user_info_sexBtn).performClick();
        // Gender is picked with a button in the dialog rather than typed, so edit() does not fit
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_info_update_gender_female).performClick();
        Im.ok(user, "保存");
        assertTrue(AppDriver.waitUntil(() -> "女".equals(text(user, R.id.user_info_sex_text)), 5000));
        edit(user, R.id.user_info_what_s_up_btn, R.id.user_info_update_whatsupView, "reading");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(user).contains("reading"), 5000));
        edit(user, R.id.user_info_other_captionBtn, R.id.user_info_update_othercaptionView, "likes tea");
        // All four fields are checked together on the server's record; after the female choice the
        // record must hold user_sex 0.
        assertTrue(AppDriver.waitUntil(() -> "likes tea".equals(alice.userDesc)
                && "Alicia|0|reading".equals(alice.nickname + "|" + alice.user_sex + "|" + alice.whatsUp), 15000));
        // The screen is checked again after the server holds the values, so both places agree.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(user).containsAll(java.util.List.of("reading", "likes tea")), 5000));

        int[] psw = {R.id.user_info_update_user_psw_old_psw, R.id.user_info_update_user_psw_new_psw, R.id.user_info_update_user_psw_repeat_new_psw};
        // A wrong old password must raise this toast and leave the password as it was, which is
        // why the next edit still uses alice123.
        edit(user, R.id.user_info_update_psw_btn, psw[0], "wrong1", psw[1], "newpass1", psw[2], "newpass1");
        assertTrue(AppDriver.waitUntil(() -> "× 原密码不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));
        edit(user, R.id.user_info_update_psw_btn, psw[0], "alice123", psw[1], "newpass1", psw[2], "newpass1");
        assertTrue(AppDriver.waitUntil(() -> "newpass1".equals(Im.server.im.password("400001")), 5000));

        File png = File.createTempFile("avatar", ".png");
        // A real 300 by 300 PNG, so the picked file is a readable image.
        ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        user.findViewById(R.id.user_info_MainLL).performClick();
        // Tapping the header starts a GET_CONTENT pick for a result; the test answers it as a
        // picker would, with the PNG's file uri.
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits for the server record to gain an avatar file name, then checks that the file
        // exists under UserAvatarUploader.
        assertTrue(AppDriver.waitUntil(() -> !alice.userAvatarFileName.isEmpty(), 5000));
        assertTrue(Files.exists(Im.server.im.files.resolve("UserAvatarUploader").resolve(alice.userAvatarFileName)));
    }

    @Test
    public void voiceClipIsRecordedUploadedPlayedAndDeleted() throws Exception {
        // With all stored resources cleared, the only clip found later is the one this test
        // uploads.
        Im.strangers().im.resources.clear();
        // Recording needs RECORD_AUDIO, which start() does not grant.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity user = profile("400002", "bob123"); // Alice's password is another test's
        user.findViewById(R.id.user_info_profilevoicesBtn).performClick();
        Activity clips = AppDriver.next(3000);
        assertTrue(clips instanceof PVoiceViewActivity);
        clips.findViewById(R.id.widget_title_right_generalBtn).performClick();
        UploadPVoiceDialog recording = (UploadPVoiceDialog) ShadowDialog.getLatestDialog();
        // The microphone: Robolectric's MediaRecorder writes nothing, so the test puts the sound in the file the recorder records to.
        Field recorder = VoiceRecordPopup.class.getDeclaredField("recorder"), path = VoiceRecorder.class.getDeclaredField("filePath");
        recorder.setAccessible(true);
        path.setAccessible(true);
        // Both fields are private, so reflection fetches the popup's VoiceRecorder and then the
        // path that recorder writes to.
        VoiceRecorder mic = (VoiceRecorder) recorder.get(recording.recordPopup);
        // The file is written only once recording is under way.
        assertTrue(AppDriver.waitUntil(mic::isRecording, 5000));
        Files.write(new File((String) path.get(mic)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
        AppDriver.advance(2500);
        recording.findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend).performClick();
        assertTrue(AppDriver.waitUntil(() -> Im.server.im.resourcesOf("400002", 1).size() == 1, 5000));
        // The pattern wants a number of 1000 or more, an underscore, 32 hex digits and .amr; a
        // name such as 2500_ plus an md5 hex string would match after the 2500 ms advance above.
        assertTrue(Im.server.im.resourcesOf("400002", 1).get(0).fileName.matches("[1-9][0-9]{3,}_[0-9a-fA-F]{32}\\.amr")); // duration_md5

        GridView grid = clips.findViewById(R.id.main_more_profile_pvoice_gridview_id);
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 1, 5000));
        // The speaker: Robolectric's MediaPlayer plays what it is told is a 2 s clip.
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Set before the tap, so the player that the tap creates reports a 2000 ms clip and is
        // captured in players.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL).performClick();
        // The expected source is the voice folder path joined with the server's file name, so the
        // player must be pointed at that local path.
        DataSource clip = DataSource.toDataSource(app.im.client.module.profile.pvoice.VoicePaths.getVoiceDirPath(clips) + Im.server.im.resourcesOf("400002", 1).get(0).fileName);
        // Passes if any captured player has that source and is STARTED; other players the screen
        // creates are ignored.
        assertTrue(players.stream().anyMatch(p -> clip.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
        cell.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL).performClick();
        // Confirms the delete prompt; the server's list and the grid must then both be empty.
        Im.ok(clips, "是");
        assertTrue(AppDriver.waitUntil(() -> Im.server.im.resourcesOf("400002", 1).isEmpty() && grid.getAdapter().getCount() == 0, 5000));
    }
}
