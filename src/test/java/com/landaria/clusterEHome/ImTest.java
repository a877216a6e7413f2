/*
 * Tests the IM actions that a page calls on the IMActionEvent module, checking answers against
 * NimServer and the saved Preferences. setUp logs out and starts a fresh page, so each test begins
 * with no account. The tests cover login, logout, sessions, teams, profile updates and unread
 * counts.
 */
package com.landaria.clusterEHome;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nim.uikit.constructor.SessionsActivity;
import com.netease.nim.uikit.constructor.utils.Preferences;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
    /**
     * One recorder per test collects every callback answer in call order, across all calls of that
     * test.
     */
    private final Page.Calls callback = new Page.Calls();
    private Page page;

    @Before
    public void setUp() {
        // Logout comes first so an account from an earlier test is not carried into this one.
        NimServer.logout();
        page = Page.start();
    }

    @Test
    public void appStartLogsInWithSavedCredentialsOnly() {
        // onCreate without saved credentials logs in nobody; after an account and a token are
        // saved, a second onCreate logs in as that account.
        App.getInstance().onCreate();
        assertNull(NimServer.getAccount());
        Preferences.saveUserAccount("saved");
        Preferences.saveUserToken("saved-token");
        App.getInstance().onCreate();
        assertEquals("saved", NimServer.getAccount());
    }

    @Test
    public void imLoginSavesAGoodPairAndRefusesAnotherToken() {
        Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A good pair answers loginSuccess and saves both the account and the token.
        page.call("IMActionEvent", "IMLogin", "ann", "t1", callback);
        assertEquals(Collections.singletonList("loginSuccess"), callback.values);
        assertEquals("ann", Preferences.getUserAccount());
        assertEquals("t1", Preferences.getUserToken());

        page.call("IMActionEvent", "nimLogout");
        assertNull(NimServer.getAccount());
        // After logout, the same account with another token fails, and so does an empty account;
        // the saved token stays t1 and nobody is logged in.
        page.call("IMActionEvent", "IMLogin", "ann", "t2", callback);
        page.call("IMActionEvent", "IMLogin", "", "t2", callback);
        assertEquals(Arrays.asList("loginSuccess", "loginFailed", "loginFailed"), callback.values);
        assertEquals("t1", Preferences.getUserToken());
        assertNull(NimServer.getAccount());
    }

    @Test
    public void sessionScreensOpenForTheGivenAccountOrTeam() {
        // IMP2P opens a p2p session for the account, both with a null message and with a message.
        page.call("IMActionEvent", "IMP2P", "bob", null);
        assertSession("p2p", "bob");
        page.call("IMActionEvent", "IMP2P", "carl", new IMMessage() {
        });
        assertSession("p2p", "carl");
        page.call("IMActionEvent", "startTeamChat", "1001", null);
        assertSession("team", "1001");

        // The list shows the most recently opened session first: team 1001, then carl, then bob.
        page.call("IMActionEvent", "IMSessionList");
        Intent list = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(SessionsActivity.class.getName(), list.getComponent().getClassName());
        SessionsActivity sessions = Robolectric.buildActivity(SessionsActivity.class, list).setup().get();
        assertEquals("team:1001\np2p:carl\np2p:bob", text(sessions));
    }

    @Test
    public void createTeamHoldsCreatorAndInviteesOrFailsWithoutLogin() {
        // Before login, createTeam answers createTeamFailed; after dora logs in, the team lists
        // the creator first and then the invitees, and NimServer holds it under its id.
        page.call("IMActionEvent", "createTeam", "friends", "hi", Arrays.asList("bob", "carl"), callback);
        // A null callback is passed because this login's answer is not checked.
        page.call("IMActionEvent", "IMLogin", "dora", "t", null);
        page.call("IMActionEvent", "createTeam", "friends", "hi", Arrays.asList("bob", "carl"), callback);

        assertEquals("createTeamFailed", callback.values.get(0));
        CreateTeamResult created = (CreateTeamResult) callback.values.get(1);
        assertEquals("friends", created.getTeam().getName());
        assertEquals(Arrays.asList("dora", "bob", "carl"), created.getTeam().getMembers());
        assertEquals(created.getTeam(), NimServer.getTeam(created.getTeam().getId()));
    }

    @Test
    public void upDateUserInfoStoresNameAndAvatarOnly() {
        page.call("IMActionEvent", "IMLogin", "eve", "t", null);
        page.call("IMActionEvent", "upDateUserInfo", "name", "Eve", callback);
        page.call("IMActionEvent", "upDateUserInfo", "avatar", "https://i.example/eve.png", callback);
        // Only the name and avatar fields are stored; email answers upDateFailed.
        page.call("IMActionEvent", "upDateUserInfo", "email", "eve@example.org", callback);
        assertEquals(Arrays.asList("upDateSuccess", "upDateSuccess", "upDateFailed"), callback.values);
        assertEquals("Eve", NimServer.getUserInfo("eve", UserInfoFieldEnum.Name));
        assertEquals("https://i.example/eve.png", NimServer.getUserInfo("eve", UserInfoFieldEnum.AVATAR));
    }

    @Test
    public void unreadCountAddsSystemAndSessionAndSetAllMsgReadClearsBoth() {
        page.call("IMActionEvent", "IMLogin", "fay", "t", null);
        // With counts of 2 and 5 delivered, the first answer is 7 = 2 + 5; after setAllMsgRead it
        // is 0.
        NimServer.deliver("fay", 2, 5);
        page.call("IMActionEvent", "nimUnreadCount", callback);
        page.call("IMActionEvent", "setAllMsgRead");
        page.call("IMActionEvent", "nimUnreadCount", callback);
        assertEquals(Arrays.asList(Collections.singletonMap("unreadNum", 7), Collections.singletonMap("unreadNum", 0)),
                callback.values);
    }

    private static void assertSession(String type, String id) {
        // Each session call starts a SessionActivity, and building it shows "type: id" in the
        // first view of its content.
        Intent opened = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), opened.getComponent().getClassName());
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, opened).setup().get();
        assertEquals(type + ": " + id, text(session));
    }

    private static String text(android.app.Activity activity) {
        // The first child of the content frame is read as a TextView, so the screens under test
        // must put their label there.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
    }
}
