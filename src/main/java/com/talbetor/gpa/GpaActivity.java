/*
 * Computes a credit-weighted grade point average for one semester. The user picks a regulation,
 * department and semester, and the proceed button fetches the course list through the credits API.
 * Grade spinners for up to twelve rows then give each entry of markSheets a grade and its points.
 * Grade names become points through gradePoints, keyed with gradePrefix, so the 2017 scheme and
 * the older scheme can share letters with different values. The calculate button sums points times
 * credits over markSheets and shows the result rounded to three places, and a back-press counter
 * decides when to launch the in-app review flow prepared in onCreate.
 */
package com.talbetor.gpa;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callback.MarkSheetListCallback;
import app.callback.SetGpaResultListener;
import app.callback.VoidResultListener;
import app.network.ApiClient;
import app.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.talbetor.gpa.Class.MarkSheet;
import com.google.android.gms.ads.AdView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class GpaActivity extends AppCompatActivity implements View.OnClickListener
{
    public AdView adView;
    /**
     * Counts back presses and GPA calculations together; onBackPressed launches the review flow
     * once the count reaches 2.
     */
    public int backPressCount = 0;
    public Button calculateButton;
    public String dept;
    public ReviewManager reviewManager;
    public ArrayAdapter<String> gradeAdapter;
    /**
     * Prepended to a grade name before the gradePoints lookup: empty for Reg-2017 and "old" for
     * the other regulations, as set by populateGradeSpinners.
     */
    public String gradePrefix = "";
    /**
     * Sized 15, but onCreate fills only indices 0 to 11 and every loop stops at 11, so slots 12 to
     * 14 stay null; the same holds for gradeSpinners and subjectLabels.
     */
    public LinearLayout[] rows = new LinearLayout[15];
    public String semester;
    public ReviewInfo reviewInfo = null;
    public Map<String, Integer> gradePoints = new HashMap<>();
    public TextView gpaText;
    public Spinner[] gradeSpinners = new Spinner[15];
    public LinearLayout gpaBox;
    public String regulation;
    public TextView[] subjectLabels = new TextView[15];
    public Button proceedButton;
    public GifImageView loadingGif;
    /**
     * Each name here must have an unprefixed key in gradePoints, and each name in gradeNamesOld
     * must have a key with the "old" prefix, for updateGrade's lookup to find a value.
     */
    public String[] gradeNames2017 = {"O","A+","A","B+","B","RA","SA","W"};
    public String[] gradeNamesOld = {"S","A","B","C","D","E","U","RA","AB"};
    /**
     * Grade spinner row i edits markSheets.get(i), so the entry order must match the row order.
     */
    public List<MarkSheet> markSheets = new ArrayList<>();
    /**
     * Shared by the three selector spinners and all twelve grade spinners; the switch on the view
     * id tells them apart.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
            switch(parentView.getId())
            {
                // Changing department, regulation or semester shows the proceed button again, so
                // the course list can be fetched for the new choice.
                case R.id.dept:
                    GpaActivity deptActivity = GpaActivity.this;
                    deptActivity.proceedButton.setVisibility(View.VISIBLE);
                    deptActivity.dept = parentView.getSelectedItem().toString();
                break;
                // The spinners gpa1 to gpa12 map to list positions 0 to 11.
                case R.id.gpa1:
                    updateGrade(GpaActivity.this,0,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa2:
                    updateGrade(GpaActivity.this,1,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa3:
                    updateGrade(GpaActivity.this,2,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa4:
                    updateGrade(GpaActivity.this,3,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa5:
                    updateGrade(GpaActivity.this,4,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa6:
                    updateGrade(GpaActivity.this,5,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa7:
                    updateGrade(GpaActivity.this,6,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa8:
                    updateGrade(GpaActivity.this,7,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa9:
                    updateGrade(GpaActivity.this,8,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa10:
                    updateGrade(GpaActivity.this,9,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa11:
                    updateGrade(GpaActivity.this,10,parentView.getSelectedItem().toString());
                break;
                case R.id.gpa12:
                    updateGrade(GpaActivity.this,11,parentView.getSelectedItem().toString());
                break;
                // Changing the regulation swaps the grade list on every grade spinner and resets
                // each one to its first grade.
                case R.id.regulation:
                    GpaActivity regulationActivity = GpaActivity.this;
                    regulationActivity.proceedButton.setVisibility(View.VISIBLE);
                    regulationActivity.regulation = parentView.getSelectedItem().toString();
                    regulationActivity.populateGradeSpinners();
                break;
                case R.id.sem:
                    GpaActivity activity = GpaActivity.this;
                    activity.proceedButton.setVisibility(View.VISIBLE);
                    activity.semester = parentView.getSelectedItem().toString();
                break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };
    
    /**
     * Copies the chosen grade name and its points into the mark sheet at pos, and does nothing
     * while markSheets is empty. With Reg-2013 selected the prefix is "old", so "A" looks up
     * "oldA" and gives 9, while under Reg-2017 "A" gives 8.
     */
    public static void updateGrade(GpaActivity activity, int pos, String gradeTxt) {
        if (activity.markSheets.size() != 0) {
        	MarkSheet sheetNum = activity.markSheets.get(pos);
            sheetNum.setGrade(gradeTxt);
            sheetNum.setGradeValue(activity.gradePoints.get(activity.gradePrefix + gradeTxt).intValue());
            activity.markSheets.set(pos, sheetNum);
        }
    }


    @Override
    public void onBackPressed() 
	{
        // The review flow is launched on every back press once the counter reaches 2, but only
        // while reviewInfo is non-null.
        this.backPressCount++;
        if (this.backPressCount >= 2) {
            if (this.reviewInfo != null) {
                this.reviewManager.launchReviewFlow(this, this.reviewInfo).addOnCompleteListener(new VoidResultListener(this));
            }
        }
        // The activity closes on every back press, whether or not the review flow was launched.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
	{
        int viewID = view.getId();
        if (viewID != R.id.calculateButton) {
            // Clicks on any other view are ignored.
            if (viewID != R.id.proceedButton) return;
            this.proceedButton.setVisibility(View.GONE);
            this.loadingGif.setVisibility(View.VISIBLE);
            this.gpaBox.setVisibility(View.GONE);
            // Hides the previous grade rows and result while the new course list loads.
            for (int i = 0; i <= 11; i++) {
                this.rows[i].setVisibility(View.GONE);
            }
            this.gpaText.setText("");
            String regulation = this.regulation;
            String dept = this.dept;
            String sem = this.semester;
            // The parameters come from the spinner texts: "Reg-2017" splits to "2017", "CSE"
            // becomes "cse" and "Sem 3" splits to "3". The response goes to MarkSheetListCallback
            // along with this activity.
            ApiClient.getClient().create(CreditsAPIs.class).getCredit(regulation.split("-")[1], dept.toLowerCase(), sem.split(" ")[1]).enqueue(new MarkSheetListCallback(this));
        	return;
        }
        // Credit-weighted mean: for credits 4 and 3 with points 10 and 8, the sum is 40 + 24 = 64
        // over 7 credits, or 9.142857, shown as "GPA - 9.143". With no mark sheets both sums stay
        // 0, 0/0 gives NaN, and roundTo turns that into 0.0.
        double credit_grade = 0.0d;
        double credit = 0.0d;
        for (MarkSheet sheet : this.markSheets) {
            int gradeVal = sheet.getGradeValue();
            credit_grade += (double) (gradeVal * sheet.getCredit());
            credit += (double) sheet.getCredit();
        }
        TextView textView = this.gpaText;
        StringBuilder builder = StringUtils.newBuilder("GPA - ");
        builder.append(roundTo(credit_grade/credit,3 ));
        textView.setText(builder.toString());
        // Because a calculation is counted here, a single back press afterwards reaches the review
        // threshold.
        this.backPressCount++;
    }

    /**
     * Binds the views, fills the three selector spinners, builds the grade-point table and starts
     * the review request. The regulation, dept and semester fields stay null until their spinners
     * report a selection.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gpa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            getDelegate().setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("GPA - Futens");
        this.proceedButton = findViewById(R.id.proceedButton);
        this.gpaText = findViewById(R.id.yourGpa);
        this.proceedButton.setOnClickListener(this);
        this.gpaBox = findViewById(R.id.gpaBox);
        LinearLayout gifBox = findViewById(R.id.gifBox);
        final LinearLayout skeletonLayout = findViewById(R.id.skeletonLayout);
        final ShimmerLayout shimmerSkeleton = findViewById(R.id.shimmerSkeleton);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loadingGif = findViewById(R.id.loadingGIF);
        this.calculateButton = findViewById(R.id.calculateButton);
        this.calculateButton.setOnClickListener(this);
        this.adView = findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        Spinner regulationSpinner = findViewById(R.id.regulation);
        // Each entry must keep the text after "-" that the proceed handler sends to the API, and
        // "Reg-2017" must match the comparison in populateGradeSpinners, apart from case.
        String[] regulation = {"Reg-2017", "Reg-2013", "Reg-2008"};
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.spinner_text_center, regulation);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        regulationSpinner.setAdapter(adapter);
        regulationSpinner.setOnItemSelectedListener(this.itemSelectedListener);
        Spinner deptSpinner = findViewById(R.id.dept);
        String[] dept = {"CSE", "ECE", "EEE", "IT", "Civil", "Mechanical", "Aeronautical", "E&I", "Automobile", "Biotechnology", "MBA", "MCA", "Other"};
        adapter = new ArrayAdapter(this, R.layout.spinner_text_center, dept);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        deptSpinner.setAdapter(adapter);
        deptSpinner.setOnItemSelectedListener(this.itemSelectedListener);
        Spinner semSpinner = findViewById(R.id.sem);
        // Each label needs a space before its number, because the proceed handler splits it off
        // there.
        String[] semesters = {"Sem 1", "Sem 2", "Sem 3", "Sem 4", "Sem 5", "Sem 6", "Sem 7", "Sem 8"};
        adapter = new ArrayAdapter(this, R.layout.spinner_text_center, semesters);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        semSpinner.setAdapter(adapter);
        semSpinner.setOnItemSelectedListener(this.itemSelectedListener);
        this.gradeSpinners[0] = findViewById(R.id.gpa1);
        this.gradeSpinners[1] = findViewById(R.id.gpa2);
        this.gradeSpinners[2] = findViewById(R.id.gpa3);
        this.gradeSpinners[3] = findViewById(R.id.gpa4);
        this.gradeSpinners[4] = findViewById(R.id.gpa5);
        this.gradeSpinners[5] = findViewById(R.id.gpa6);
        this.gradeSpinners[6] = findViewById(R.id.gpa7);
        this.gradeSpinners[7] = findViewById(R.id.gpa8);
        this.gradeSpinners[8] = findViewById(R.id.gpa9);
        this.gradeSpinners[9] = findViewById(R.id.gpa10);
        this.gradeSpinners[10] = findViewById(R.id.gpa11);
        this.gradeSpinners[11] = findViewById(R.id.gpa12);
        // Unprefixed keys hold the Reg-2017 points and keys starting with "old" hold the older
        // scheme, since names such as "A" and "RA" occur in both lists; "A" is 8 here but "oldA"
        // is 9.
        this.gradePoints.put("O", Integer.valueOf(10));
        this.gradePoints.put("oldS", Integer.valueOf(10));
        this.gradePoints.put("A+", Integer.valueOf(9));
        this.gradePoints.put("oldA", Integer.valueOf(9));
        this.gradePoints.put("A", Integer.valueOf(8));
        this.gradePoints.put("oldB", Integer.valueOf(8));
        this.gradePoints.put("B+", Integer.valueOf(7));
        this.gradePoints.put("oldC", Integer.valueOf(7));
        this.gradePoints.put("B", Integer.valueOf(6));
        this.gradePoints.put("oldD", Integer.valueOf(6));
        this.gradePoints.put("RA", Integer.valueOf(0));
        // The older scheme gives E 5 points, a value that no 2017 grade has.
        this.gradePoints.put("oldE", Integer.valueOf(5));
        this.gradePoints.put("SA", Integer.valueOf(0));
        this.gradePoints.put("oldU", Integer.valueOf(0));
        this.gradePoints.put("W", Integer.valueOf(0));
        this.gradePoints.put("oldRA", Integer.valueOf(0));
        this.gradePoints.put("oldAB", Integer.valueOf(0));
        this.rows[0] = findViewById(R.id.row1);
        this.rows[1] = findViewById(R.id.row2);
        this.rows[2] = findViewById(R.id.row3);
        this.rows[3] = findViewById(R.id.row4);
        this.rows[4] = findViewById(R.id.row5);
        this.rows[5] = findViewById(R.id.row6);
        this.rows[6] = findViewById(R.id.row7);
        this.rows[7] = findViewById(R.id.row8);
        this.rows[8] = findViewById(R.id.row9);
        this.rows[9] = findViewById(R.id.row10);
        this.rows[10] = findViewById(R.id.row11);
        this.rows[11] = findViewById(R.id.row12);
        this.subjectLabels[0] = findViewById(R.id.sub1);
        this.subjectLabels[1] = findViewById(R.id.sub2);
        this.subjectLabels[2] = findViewById(R.id.sub3);
        this.subjectLabels[3] = findViewById(R.id.sub4);
        this.subjectLabels[4] = findViewById(R.id.sub5);
        this.subjectLabels[5] = findViewById(R.id.sub6);
        this.subjectLabels[6] = findViewById(R.id.sub7);
        this.subjectLabels[7] = findViewById(R.id.sub8);
        this.subjectLabels[8] = findViewById(R.id.sub9);
        this.subjectLabels[9] = findViewById(R.id.sub10);
        this.subjectLabels[10] = findViewById(R.id.sub11);
        this.subjectLabels[11] = findViewById(R.id.sub12);
        // The review request runs at startup and SetGpaResultListener receives its completion;
        // onBackPressed launches the flow only once reviewInfo is non-null.
        this.reviewManager = ReviewManagerFactory.create(this);
        this.reviewManager.requestReviewFlow().addOnCompleteListener(new SetGpaResultListener(this));
    }
    
    /**
     * Rounds half up at the given number of decimal places. With 9.142857 and 3, the value scales
     * to 9142.857, rounds to 9143 and divides back to 9.143. A negative count throws
     * IllegalArgumentException.
     */
    public static double roundTo(double d, int fractionDigits) {
        if (fractionDigits < 0) {
            throw new IllegalArgumentException();
        }
        // The scale factor is 10 to the power of fractionDigits, for example 1000.0 for 3.
        double divisor = (double) ((long) Math.pow(10.0d, (double) fractionDigits));
        return ((double) Math.round(d * divisor)) / divisor;
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also counts toward the review
     * threshold.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
    
    /*
     * Populate the spinners with grade from the Grade Array Lists
     */
     public final void populateGradeSpinners()
     {
         // The match ignores case, and any other regulation text falls into the older scheme.
         if(this.regulation.equalsIgnoreCase("Reg-2017"))
         {
             this.gradeAdapter = new ArrayAdapter<>(this, R.layout.spinner_text_center, this.gradeNames2017);
             this.gradePrefix = "";
         }

         else
         {
             this.gradeAdapter = new ArrayAdapter<>(this, R.layout.spinner_text_center, this.gradeNamesOld);
             this.gradePrefix = "old";
         }

         this.gradeAdapter.setDropDownViewResource(R.layout.spinner_text_center);

         // One adapter backs all twelve spinners; setSelection(0) resets each row to the first
         // grade of the new list.
         for(int i = 0; i <= 11; i++)
         {
             this.gradeSpinners[i].setAdapter(this.gradeAdapter);
             this.gradeSpinners[i].setSelection(0);
             this.gradeSpinners[i].setOnItemSelectedListener(this.itemSelectedListener);
         }
     }

}
