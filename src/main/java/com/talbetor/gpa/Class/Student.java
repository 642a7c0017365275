/*
 * Mutable holder for profile fields and an otp, all kept as Strings, courseEndYear included;
 * setters store values unchanged and no field is checked. emailId and otp have setters but no
 * getters, so other code reads them only through the public fields, for example through a
 * field-based serializer such as Gson.
 */
package com.talbetor.gpa.Class;

/**
 * Profile details sent to updateProfile, together with the OTP that confirms the email.
 */
public class Student {
    public String userId;
    public String name;
    public String emailId;
    public String collegeName;
    public String degree;
    public String course;
    /**
     * Kept as text, so the value is stored exactly as entered and never parsed into a number.
     */
    public String courseEndYear;
    public String otp;

    public Student() {
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCourse() {
        return course;
    }

    public String getCourseEndYear() {
        return courseEndYear;
    }

    public String getDegree() {
        return degree;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCourseEndYear(String courseEndYear) {
        this.courseEndYear = courseEndYear;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
