package com.talbetor.gpa.Class;

/**
 * One subject row returned by the gpa endpoint. grade and gradeValue are filled in on the device
 * when a grade is picked.
 */
public class MarkSheet {
    public String subject;
    public String subjectCode;
    public int credit;
    public String grade;
    public int gradeValue;

    public MarkSheet() {
    }

    public int getCredit() {
        return credit;
    }

    public int getGradeValue() {
        return gradeValue;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeValue(int gradeValue) {
        this.gradeValue = gradeValue;
    }
}
