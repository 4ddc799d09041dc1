/*
 * Taps the bell icon on the home tab, by view id, and checks that the next screen started is the
 * message list.
 */
package com.lorrefen.home;

import android.app.Activity;

import com.lorrefen.mine.ui.MyMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertTrue;

/** The bell on the home tab opens the message list. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageBellTest {

    @Test
    public void bellOpensMessages() throws Exception {
        Activity main = Home.feed();
        assertTrue(Home.tap(main, R.id.iv_message));
        assertTrue(AppDriver.next(5000) instanceof MyMsgActivity);
    }
}
