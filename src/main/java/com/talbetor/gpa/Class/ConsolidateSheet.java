/*
 * Carries the cgpa result for one reg and dept as two arrays that pair by index, each created with
 * eight slots.
 */
package com.talbetor.gpa.Class;

public class ConsolidateSheet {
    public String reg;
    public String dept;
    /**
     * A setter swaps in the caller's array as given, so the length can then differ from eight, and
     * credits and gpas may differ in length.
     */
    public int[] credits=new int[8] ;
    public double[] gpas=new double[8];

    public ConsolidateSheet() {
    }

    public int[] getCredits() {
        return credits;
    }

    public String getDept() {
        return dept;
    }

    public double[] getGpas() {
        return gpas;
    }

    public String getReg() {
        return reg;
    }

    public void setCredits(int[] credits) {
        this.credits = credits;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setGpas(double[] gpas) {
        this.gpas = gpas;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }
}
