/*
 * Data holder for one lyrics question with three option texts; answer names the right option by
 * its number, so answer 3 means option3 is correct. The class does no checks on any value.
 */
package com.talbetor.gpa.Class;

/**
 * One lyrics question with three options. answer is the 1-based number of the right option.
 */
public class SongQuiz {
    public int id;
    public String lyrics;
    public String option1;
    public String option2;
    public String option3;
    public int answer;

    /**
     * Leaves answer at 0, which matches none of the options 1 to 3 until a value is set.
     */
    public SongQuiz() {
    }

    public SongQuiz(int id, String lyrics, String option1, String option2, String option3, int answer) {
        this.id = id;
        this.lyrics = lyrics;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.answer = answer;
    }

    public int getAnswer() {
        return answer;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }
}
