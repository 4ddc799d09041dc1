/*
 * Enters courses 102 and 101 in turn with each course record's state set to "2". Each time it
 * expects the refusal message, a room that is finishing once the dialog is confirmed, and an empty
 * member map on the server's side.
 */
package com.valtenex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.RoomsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A 201 answer to the course details (the course has ended) refuses entry to either kind of room. */
@RunWith(RobolectricTestRunner.class)
public class EntryRefusedTest {

    @Test
    public void endedCourseRefusesEntry() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        RoomsRoutes rooms = RoomsRoutes.get();
        for (String id : new String[] {"102", "101"}) {
            RoomsRoutes.Course course = rooms.course(id);
            // Set before entering, so the room's course-details call already sees the changed
            // state.
            course.state = "2";
            Activity room = Rooms.enter(main, course.coursename);
            assertTrue(Rooms.shows(room, "课程已结束，您不能进入房间"));
            Rooms.dialog("确定");
            assertTrue(room.isFinishing());
            // No member was ever added for this course, so entry never got as far as registering
            // the user in the room.
            assertEquals(0, course.people.size());
        }
    }
}
