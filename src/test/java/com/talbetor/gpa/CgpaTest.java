/*
 * Robolectric tests of CgpaActivity. Proceed shows one GPA row per semester for the default
 * choices, and Calculate writes a credit-weighted CGPA or marks empty inputs. A department with no
 * credit table gets a message instead of a result. open() drains the main looper after setup, so
 * posted work is finished before any field is read.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CgpaTest {

    @Test
    public void proceedShowsOneRowPerSemesterAndCalculateWeighsByCredits() {
        CgpaActivity activity = open();
        activity.proceedButton.performClick();
        assertEquals(View.VISIBLE, activity.cgpaBox.getVisibility());
        assertEquals(View.VISIBLE, activity.rows[0].getVisibility());
        assertEquals(View.VISIBLE, activity.rows[1].getVisibility());
        assertEquals(View.GONE, activity.rows[2].getVisibility());
        activity.gradeInputs[0].setText("8");
        activity.gradeInputs[1].setText("9");
        activity.calculateButton.performClick();
        // A plain average of 8 and 9 would give 8.50; 8.49 means the second semester carries about
        // 49 percent of the credits, so the two semesters have different credit totals.
        assertEquals("CGPA - 8.49", activity.resultText.getText().toString());
    }

    @Test
    public void emptyGpaGetsAnErrorAndNoResult() {
        CgpaActivity activity = open();
        activity.proceedButton.performClick();
        activity.gradeInputs[0].setText("8");
        activity.calculateButton.performClick();
        assertEquals("Cannot be empty", activity.gradeInputs[1].getError().toString());
        assertNull(activity.gradeInputs[0].getError());
        // The filled row gets no error and resultText stays blank, so a single empty input blocks
        // the whole result.
        assertEquals("", activity.resultText.getText().toString());
    }

    @Test
    public void departmentWithoutCreditsGetsNoCgpa() {
        CgpaActivity activity = open();
        GpaTest.choose(activity.findViewById(R.id.dept), "MBA");
        activity.proceedButton.performClick();
        activity.gradeInputs[0].setText("8");
        activity.gradeInputs[1].setText("9");
        activity.calculateButton.performClick();
        assertEquals("No credit table for MBA", activity.resultText.getText().toString());
    }

    static CgpaActivity open() {
        CgpaActivity activity = Robolectric.buildActivity(CgpaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
