/*
 * Tests the quiz screens. FunInfo's start button opens FunActivity and finishes. FunActivity
 * reports progress with GET /fun/count?steps= and answers each option click with a tick or cross,
 * the result text and the question's lyrics. Two seconds later it moves to the next question.
 * idleFor advances the looper clock instead of waiting in real time.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talbetor.gpa.Activity.FunActivity;
import com.talbetor.gpa.Activity.FunInfo;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class QuizTest extends ServerTest {

    @Before
    public void answerEveryRequest() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
    }

    @Test
    public void startOpensTheQuizAndLeavesTheIntro() {
        FunInfo info = Robolectric.buildActivity(FunInfo.class).setup().get();
        info.startButton.performClick();
        assertEquals(FunActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void answersShowTickOrCrossAndMoveOn() throws Exception {
        FunActivity quiz = Robolectric.buildActivity(FunActivity.class).setup().get();
        assertEquals("/fun/count?steps=0", request().getPath());
        int answer = quiz.quizzes.get(0).getAnswer();
        quiz.findViewById(option(answer)).performClick();
        assertEquals(R.drawable.tick1, shadowOf(quiz.feedbackImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, quiz.correctText.getVisibility());
        assertEquals(quiz.quizzes.get(0).getLyrics(), quiz.lyricsText.getText().toString());
        // Advancing two seconds runs the delayed step that hides the result text and shows the
        // next question.
        idleFor(2);
        assertEquals(View.INVISIBLE, quiz.correctText.getVisibility());
        assertEquals(1, quiz.questionIndex);
        assertEquals(quiz.quizzes.get(1).getLyrics(), quiz.lyricsText.getText().toString());

        // For an answer of 1, 2 or 3 this gives 2, 3 or 1, always a different option.
        int wrong = quiz.quizzes.get(1).getAnswer() % 3 + 1;
        quiz.findViewById(option(wrong)).performClick();
        assertEquals(R.drawable.wrong, shadowOf(quiz.feedbackImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, quiz.wrongText.getVisibility());
        idleFor(2);
        assertEquals(2, quiz.questionIndex);
        assertEquals(quiz.quizzes.get(2).getLyrics(), quiz.lyricsText.getText().toString());
    }

    @Test
    public void quizStopsOnItsLastQuestion() throws Exception {
        FunActivity quiz = Robolectric.buildActivity(FunActivity.class).setup().get();
        // 21 answers are more than the questions from index 0 to 19, so the last clicks must not
        // move past question 19.
        for (int i = 0; i < 21; i++) {
            quiz.option1Text.performClick();
            idleFor(2);
        }
        assertEquals(19, quiz.questionIndex);
        assertEquals(quiz.quizzes.get(19).getLyrics(), quiz.lyricsText.getText().toString());
        // Only the start-up report and one later report with steps=10 are checked, in that order.
        assertEquals("/fun/count?steps=0", request().getPath());
        assertEquals("/fun/count?steps=10", request().getPath());
    }

    @Test
    public void closingTheQuizStopsItsCountdown() throws Exception {
        ActivityController<FunActivity> controller = Robolectric.buildActivity(FunActivity.class).setup();
        FunActivity quiz = controller.get();
        quiz.option1Text.performClick();
        // Destroying the screen right after an answer must cancel the pending step to the next
        // question.
        controller.pause().stop().destroy();
        idleFor(60);
        // The index already moved on at the click, but the lyrics still show question 0: the
        // delayed display step never ran in 60 simulated seconds.
        assertEquals(1, quiz.questionIndex);
        assertEquals(quiz.quizzes.get(0).getLyrics(), quiz.lyricsText.getText().toString());
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Maps a 1-based option number to its view id; numbers outside 1 to 3 throw
     * ArrayIndexOutOfBoundsException.
     */
    static int option(int number) {
        return new int[] {R.id.option1, R.id.option2, R.id.option3}[number - 1];
    }
}
