package com.talbetor.gpa;

/**
 * The announcements feed. HomeFragment and PostAdapter switch on this class name: announcements,
 * no create button, no like, comment or report.
 */
public class RescriptActivity extends QaActivity
{
}
