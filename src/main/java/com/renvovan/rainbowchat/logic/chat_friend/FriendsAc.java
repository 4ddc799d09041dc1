/*
 * Hosts a friends-list fragment and an alarms fragment in one container, showing the friends list
 * and keeping the alarms fragment hidden.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.alarm.AlarmsFragment;

public class FriendsAc extends AppCompatActivity {
    private FriendsListFragment friendsFragment;
    private AlarmsFragment alarmsFragment;

    /**
     * Adds both fragments to the same container and sets their visibility in a single transaction,
     * so only the friends list appears; commit schedules the transaction rather than running it at
     * once.
     */
    public void setupFragments() {
        //开启事务，fragment的控制是由事务来实现的
        FragmentTransaction beginTransaction =getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fragment,friendsFragment).add(R.id.fragment,alarmsFragment).hide(alarmsFragment).show(friendsFragment);
        beginTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_xx);
        this.friendsFragment =new FriendsListFragment();
        this.alarmsFragment = new AlarmsFragment();
        // Fragments are added only on first creation: after recreation the fragment manager
        // restores those it already holds, and adding again would stack a second pair.
        if (savedInstanceState == null) {
            setupFragments();
        }
    }
}
