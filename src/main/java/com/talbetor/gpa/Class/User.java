package com.talbetor.gpa.Class;

/**
 * The user as sent to and returned by the login, sign-up and profile endpoints. id is a String and
 * is stored as "userId".
 */
public class User {
    public String id;
    public String emailId;
    public Role role;

    public User() {
    }

    public String getEmailId() {
        return emailId;
    }

    public String getId() {
        return id;
    }

    public Role getRole() {
        return role;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
