/*
 * Drives GpaActivity against the mock server. Proceed sends the chosen regulation, department and
 * semester as GET /gpa/{regulation}?dept=&sem=. Each subject in the reply fills one row, and
 * Calculate weighs each selected grade by its subject's credit. The tests also pin which grade
 * list a regulation offers and how a failed fetch resets the screen. choose and idle let the tests
 * change spinners and run main-looper work synchronously.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GpaTest extends ServerTest {
    @Test
    public void proceedLoadsSubjectsAndCalculateWeighsGradesByCredit() throws Exception {
        reply(200, "[{\"subject\":\"Maths\",\"subjectCode\":\"MA101\",\"credit\":4},"
                + "{\"subject\":\"Physics\",\"subjectCode\":\"PH101\",\"credit\":3}]");
        GpaActivity activity = Robolectric.buildActivity(GpaActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before Proceed is clicked.
        idle();
        activity.proceedButton.performClick();
        // No spinner was touched, so this path shows the screen's default selections: regulation
        // 2017, department cse, semester 1.
        assertEquals("/gpa/2017?dept=cse&sem=1", request().getPath());
        waitFor(() -> activity.gpaBox.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingGif.getVisibility());
        assertEquals(View.VISIBLE, activity.rows[0].getVisibility());
        assertEquals(View.VISIBLE, activity.rows[1].getVisibility());
        // Rows past the two returned subjects stay hidden, up to the last row checked, at index
        // 11.
        assertEquals(View.GONE, activity.rows[2].getVisibility());
        assertEquals(View.GONE, activity.rows[11].getVisibility());
        assertEquals("Maths -MA101", activity.subjectLabels[0].getText().toString());
        assertEquals("Physics -PH101", activity.subjectLabels[1].getText().toString());

        choose(activity.gradeSpinners[0], "O");
        choose(activity.gradeSpinners[1], "A");
        activity.calculateButton.performClick();
        // 9.143 is 64 credit-weighted grade points over 4 + 3 = 7 credits (64 / 7 = 9.142857...),
        // so 4 × points(O) + 3 × points(A) must come to 64.
        assertEquals("GPA - 9.143", activity.gpaText.getText().toString());
    }

    @Test
    public void olderRegulationUsesTheOldGradeSet() throws Exception {
        reply(200, "[{\"subject\":\"Maths\",\"subjectCode\":\"MA101\",\"credit\":4}]");
        GpaActivity activity = Robolectric.buildActivity(GpaActivity.class).setup().get();
        idle();
        choose(activity.findViewById(R.id.regulation), "Reg-2013");
        choose(activity.findViewById(R.id.dept), "ECE");
        choose(activity.findViewById(R.id.sem), "Sem 3");
        activity.proceedButton.performClick();
        // The department name goes lower-case into the query (ECE becomes dept=ece), and Sem 3
        // becomes sem=3.
        assertEquals("/gpa/2013?dept=ece&sem=3", request().getPath());
        waitFor(() -> activity.rows[0].getVisibility() == View.VISIBLE);
        Spinner grades = activity.gradeSpinners[0];
        // The first grade offered shows that the Reg-2013 set is in use.
        assertEquals("S", grades.getAdapter().getItem(0));
        choose(grades, "B");
        activity.calculateButton.performClick();
        // With a single 4-credit subject the GPA is just B's point value, so the expected 8.0
        // means B is worth 8 points in this set.
        assertEquals("GPA - 8.0", activity.gpaText.getText().toString());
    }

    @Test
    public void failedSubjectRequestStopsLoadingAndAllowsRetry() throws Exception {
        // Dropping the connection at once makes the client's call fail with an I/O error rather
        // than an HTTP status.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        GpaActivity activity = Robolectric.buildActivity(GpaActivity.class).setup().get();
        idle();
        activity.proceedButton.performClick();
        waitFor(() -> activity.loadingGif.getVisibility() == View.GONE);
        // After the failure the Proceed button is shown again, so the user can retry.
        assertEquals(View.VISIBLE, activity.proceedButton.getVisibility());
        assertEquals("Network Error -Try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Selects the first item equal to the given String and idles the looper so work posted by the
     * selection runs; fails the test if no item matches. Items are compared with String.equals, so
     * only String items can match.
     */
    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
