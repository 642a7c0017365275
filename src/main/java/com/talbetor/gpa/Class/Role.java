/*
 * Lists access roles as enum constants; ordinal() follows declaration order, with ROLE_SUPER_ADMIN
 * at 0.
 */
package com.talbetor.gpa.Class;

public enum Role {
    ROLE_SUPER_ADMIN,
    ROLE_MANAGER,
    ROLE_SUPER_STAFF,
    ROLE_STAFF,
    ROLE_SUPER_STUDENT,
    ROLE_HR,
    ROLE_STUDENT,
    ROLE_GUEST
}
