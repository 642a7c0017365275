/*
 * Computes a credit-weighted CGPA from per-semester GPAs that the user types in. Three spinners
 * share one listener that records the regulation, the department and the semester count, and every
 * selection shows the Proceed button again. Proceed builds a new ConsolidateSheet holding the
 * credit table chosen by regulation plus lowercased department, then reveals one input row per
 * semester. Calculate reads those rows, hands them to that sheet, and divides the credit-weighted
 * GPA sum by the credit sum. Calculate relies on the sheet and semesterCount left by the last
 * Proceed, so Proceed has to run first.
 */
package com.talbetor.gpa;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.talbetor.gpa.Class.ConsolidateSheet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pl.droidsonroids.gif.GifImageView;

/**
 * One onClick serves both buttons and dispatches on the clicked view's id.
 */
public class CgpaActivity extends AppCompatActivity implements View.OnClickListener
{
    public Button calculateButton,proceedButton;
    public GifImageView loadingGif;
    public LinearLayout cgpaBox;
    public TextView resultText;
    /**
     * Both arrays get ten slots in onCreate, and index i holds semester i+1 (row1/editText1 at
     * index 0). Only the first semesterCount slots are ever shown, and that count is at most 8.
     */
    public LinearLayout rows[]=new LinearLayout[10];
    public EditText gradeInputs[]=new EditText[10];
    /**
     * These are written only by itemSelectedListener and read when Proceed and Calculate are
     * clicked.
     */
    public String dept,regulation;
    /**
     * Replaced on every Proceed. Calculate stores the typed GPAs into it and reads the credit
     * table back from it.
     */
    public ConsolidateSheet sheet;
    public int semesterCount;
    public AdView adView;
    public CheckBox letterGradeBox;
    public TextView letterGradeText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.calculateButton:
                // Length 8 matches the largest semester choice. Entries at or past semesterCount
                // stay 0.0.
                double gpa[]=new double[8];
                boolean flag=true;
                for (int i=0;i<semesterCount;i++)
                {
                    // matches("") is true only for a completely empty field. The loop stops at the
                    // first empty row, so only that field shows the error, and the cleared flag
                    // skips the calculation.
                    if (gradeInputs[i].getText().toString().matches(""))
                    {
                        gradeInputs[i].setError("Cannot be empty");
                        flag=false;
                        break;
                    }
                    gpa[i]=Double.parseDouble(gradeInputs[i].getText().toString());
                }
                if (flag) {
                    sheet.setGpas(gpa);
                    int credits[] = sheet.getCredits();
                    // A department with no credit table gets no CGPA.
                    if (credits == null) {
                        // MBA, MCA and Other match no case in the Proceed switch, so their sheet
                        // has no credit table and they end here. This break leaves the outer
                        // switch.
                        resultText.setText("No credit table for " + dept);
                        break;
                    }
                    gpa = sheet.getGpas();
                    double totalCredits = 0, totalGrade = 0;
                    // The sum covers only the first semesterCount semesters. Example, Reg-2017 CSE
                    // with 2 semesters and GPAs 8.0 and 9.0: credits 25 and 24 give totalGrade
                    // 200+216=416 and totalCredits 49, and 416/49≈8.4898 is then passed to
                    // GpaActivity.roundTo with 3.
                    for (int i = 0; i < semesterCount; i++) {
                        totalGrade += credits[i] * gpa[i];
                        totalCredits += credits[i];
                    }
                    resultText.setText("CGPA - " + GpaActivity.roundTo(totalGrade / totalCredits, 3));
                }
                break;
            case R.id.proceedButton:
                proceedButton.setVisibility(View.GONE);
                loadingGif.setVisibility(View.VISIBLE);
                cgpaBox.setVisibility(View.GONE);
                // All ten rows are hidden and cleared, not just the previous count, so no row or
                // value from an earlier, larger choice stays on screen.
                for (int i=0;i<=9;i++)
                {
                    rows[i].setVisibility(View.GONE);
                    gradeInputs[i].getText().clear();
                }
                resultText.setText("");

                // Lowercasing turns the spinner text into the case labels below, e.g. "E&I" with
                // "Reg-2013" gives "Reg-2013e&i". The regulation text is used unchanged, so its
                // exact spelling must match the labels.
                String deptName=dept.toLowerCase();
                String creditCode=regulation+deptName;
                // credits of each semester for the chosen regulation and department
                int semesterCredits[];
                // Reg-2008 and Reg-2013 share one table per department, while Reg-2017 has its
                // own. Each table has eight entries, one per possible semester.
                switch (creditCode)
                {
                    case "Reg-2008cse":
                    case "Reg-2013cse":
                        semesterCredits=new int[]{26,25,23,25,23,25,22,15};
                        break;
                    case "Reg-2008ece":
                    case "Reg-2013ece":
                        semesterCredits=new int[]{26,24,26,26,23,24,22,18};
                        break;
                    case "Reg-2008eee":
                    case "Reg-2013eee":
                        semesterCredits=new int[]{26,27,26,24,26,24,21,15};
                        break;
                    case "Reg-2008civil":
                    case "Reg-2013civil":
                        semesterCredits=new int[]{26,25,24,27,24,24,21,15};
                        break;
                    case "Reg-2008aeronautical":
                    case "Reg-2013aeronautical":
                        semesterCredits=new int[]{26,25,27,27,27,25,24,12};
                        break;
                    case "Reg-2008automobile":
                    case "Reg-2013automobile":
                        semesterCredits=new int[]{26,25,26,27,24,22,23,12};
                        break;
                    case "Reg-2008mechanical":
                    case "Reg-2013mechanical":
                        semesterCredits=new int[]{26,25,26,25,24,24,23,15};
                        break;
                    case "Reg-2008e&i":
                    case "Reg-2013e&i":
                        semesterCredits=new int[]{26,27,26,25,25,23,23,15};
                        break;
                    case "Reg-2008it":
                    case "Reg-2013it":
                        semesterCredits=new int[]{26,25,25,22,26,24,21,18};
                        break;
                    case "Reg-2017e&i":
                        semesterCredits=new int[]{25,25,23,24,22,23,22,16};
                        break;
                    case "Reg-2017eee":
                        semesterCredits=new int[]{25,25,23,25,23,21,22,16};
                        break;
                    case "Reg-2017ece":
                        semesterCredits=new int[]{25,25,25,24,25,24,22,16};
                        break;
                    case "Reg-2017cse":
                        semesterCredits=new int[]{25,24,24,24,25,25,22,16};
                        break;
                    case "Reg-2017it":
                        semesterCredits=new int[]{25,25,24,24,25,24,22,16};
                        break;
                    case "Reg-2017mechanical":
                        semesterCredits=new int[]{25,25,25,24,22,24,23,16};
                        break;
                    case "Reg-2017aeronautical":
                        semesterCredits=new int[]{25,25,25,24,24,23,23,16};
                        break;
                    case "Reg-2017automobile":
                        semesterCredits=new int[]{25,25,26,23,23,22,22,19};
                        break;
                    case "Reg-2017civil":
                        semesterCredits=new int[]{25,25,24,24,25,23,20,16};
                        break;
                    case "Reg-2008biotechnology":
                    case "Reg-2013biotechnology":
                        semesterCredits=new int[]{26,24,24,24,23,25,21,6};
                        break;
                    case "Reg-2017biotechnology":
                        semesterCredits=new int[]{25,25,25,25,22,24,22,10};
                        break;
                    // A null table is how Calculate later tells that this department has no
                    // credits.
                    default:
                        semesterCredits=null;
                        break;
                }
                // A fresh sheet drops any GPAs stored by an earlier Calculate.
                sheet=new ConsolidateSheet();
                sheet.setCredits(semesterCredits);
                sheet.setDept(deptName);
                sheet.setReg(regulation);

                loadingGif.setVisibility(View.GONE);
                cgpaBox.setVisibility(View.VISIBLE);
                // The letter-grade text follows the checkbox only as it stood when Proceed was
                // pressed, and it is not updated if the box changes later.
                if (letterGradeBox.isChecked())
                    letterGradeText.setVisibility(View.VISIBLE);
                else
                    letterGradeText.setVisibility(View.GONE);
                // Reveals exactly the rows the Calculate loop will read, so each visible field
                // matches one gpa index.
                for (int i=0;i<semesterCount;i++)
                    rows[i].setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar lookup is checked for null before it becomes the action bar, and the
        // home-as-up arrow is enabled only when one was found.
        if (toolbar != null) {
            getDelegate().setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("CGPA - Futens");

        proceedButton=findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(this);

        calculateButton=findViewById(R.id.calculateButton);
        calculateButton.setOnClickListener(this);

        cgpaBox=findViewById(R.id.cgpaBox);
        loadingGif=findViewById(R.id.loadingGIFcgpa);

        rows[0]=findViewById(R.id.row1);
        rows[1]=findViewById(R.id.row2);
        rows[2]=findViewById(R.id.row3);
        rows[3]=findViewById(R.id.row4);
        rows[4]=findViewById(R.id.row5);
        rows[5]=findViewById(R.id.row6);
        rows[6]=findViewById(R.id.row7);
        rows[7]=findViewById(R.id.row8);
        rows[8]=findViewById(R.id.row9);
        rows[9]=findViewById(R.id.row10);

        gradeInputs[0]=findViewById(R.id.editText1);
        gradeInputs[1]=findViewById(R.id.editText2);
        gradeInputs[2]=findViewById(R.id.editText3);
        gradeInputs[3]=findViewById(R.id.editText4);
        gradeInputs[4]=findViewById(R.id.editText5);
        gradeInputs[5]=findViewById(R.id.editText6);
        gradeInputs[6]=findViewById(R.id.editText7);
        gradeInputs[7]=findViewById(R.id.editText8);
        gradeInputs[8]=findViewById(R.id.editText9);
        gradeInputs[9]=findViewById(R.id.editText10);

        resultText=findViewById(R.id.result);

        // The banner ad is requested once, when the activity is created.
        adView=findViewById(R.id.adView);
        AdRequest request= new AdRequest.Builder().build();
        adView.loadAd(request);

        letterGradeBox=findViewById(R.id.checkBox);
        letterGradeText=findViewById(R.id.letext);

        Spinner temp = findViewById(R.id.regulation);
        // These strings are the regulation prefixes of the credit-switch labels, so adding a
        // regulation needs a matching case there.
        final String regulation[] = {"Reg-2017","Reg-2013","Reg-2008"};
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this, R.layout.spinner_text_center, regulation);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        temp.setAdapter(adapter);
        temp.setOnItemSelectedListener(itemSelectedListener);

        temp = findViewById(R.id.dept);
        // Each name is lowercased before lookup. MBA, MCA and Other have no table and always fall
        // to the default case.
        final String dept[] = {"CSE","ECE","EEE","IT","Civil","Mechanical","Aeronautical","E&I","Automobile","Biotechnology","MBA","MCA","Other"};
        adapter=new ArrayAdapter<>(this, R.layout.spinner_text_center, dept);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        temp.setAdapter(adapter);
        temp.setOnItemSelectedListener(itemSelectedListener);

        temp = findViewById(R.id.sem);
        // Values run from 2 to 8, so semesterCount never exceeds the length of gpa or of any
        // credit table.
        String sem[] = {"2","3","4","5","6","7","8"};
        adapter=new ArrayAdapter<>(this, R.layout.spinner_text_center, sem);
        adapter.setDropDownViewResource(R.layout.spinner_text_center);
        temp.setAdapter(adapter);
        temp.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to the same back handling as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One listener serves all three spinners and tells them apart by view id.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            switch (adapterView.getId())
            {
                case R.id.regulation:
                    // Any change shows Proceed again, because the sheet and the visible rows
                    // reflect the old choices until Proceed is pressed.
                    proceedButton.setVisibility(View.VISIBLE);
                    regulation=adapterView.getSelectedItem().toString();
                    break;
                case R.id.dept:
                    proceedButton.setVisibility(View.VISIBLE);
                    dept=adapterView.getSelectedItem().toString();
                    break;
                case R.id.sem:
                    proceedButton.setVisibility(View.VISIBLE);
                    // The selected item is always one of the digit strings from the sem list in
                    // onCreate.
                    semesterCount=Integer.parseInt(adapterView.getSelectedItem().toString());
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
}
