/*
 * Runs a timed lyrics quiz: each question shows a lyric and three song titles, and the player has
 * 25 seconds to tap one. onCreate fills a fixed list of SongQuiz entries, starts a CountDownTimer
 * and shows the first question. A tap goes through checkAnswer and a timeout through onFinish, and
 * both end in nextQuestion, which waits two seconds on the main-thread handler before showQuestion
 * restarts the timer for the next entry. questionIndex is the position all three methods share. A
 * Play in-app review is requested at start, and the close button launches it, if loaded, before
 * leaving.
 */
package com.talbetor.gpa.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import app.callback.activity.FunActivityCallback;
import app.callback.activity.VoidCallback;
import app.network.ApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.talbetor.gpa.Class.SongQuiz;
import com.talbetor.gpa.R;

import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FunActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three option views double as answer buttons; correctText, wrongText and timeOverText are
     * feedback labels hidden again when the next question appears.
     */
    public TextView timerText, lyricsText, option1Text, option2Text, option3Text, correctText, wrongText, timeOverText;
    public List<SongQuiz> quizzes = new ArrayList<>();
    /**
     * questionIndex points into quizzes; quizCount is reset to the list size in onCreate, so its
     * starting value of 1 only matters before then.
     */
    public int questionIndex = 0, quizCount = 1;
    public CountDownTimer timer;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ImageView closeButton, feedbackImage;

    /**
     * Stays null until requestReviewFlow succeeds, so closing before then skips the review flow.
     */
    public ReviewInfo reviewInfo = null;
    public ReviewManager reviewManager;

    @Override
    public void onClick(View view) {

        // -1 means the tap was not on an option, e.g. the close button, so no answer is checked.
        int optionSelected = -1;

        switch (view.getId()) {
            // Option numbers 1 to 3 are what checkAnswer compares with the entry's getAnswer().
            case R.id.option1:      optionSelected = 1;
                                    break;
            case R.id.option2:      optionSelected = 2;
                                    break;
            case R.id.option3:      optionSelected = 3;
                                    break;
            case R.id.close:        // Start the review flow.
                                    if (reviewInfo != null) {
                                        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                                        flow.addOnCompleteListener(new VoidCallback(this));
                                    }
                                    // Leaving runs whether or not the review flow was launched;
                                    // the launch result only goes to VoidCallback.
                                    onBackPressed();
                                    break;
        }
        if (optionSelected != -1) {
            checkAnswer(optionSelected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun);

        timerText = (TextView) findViewById(R.id.timer);
        lyricsText = (TextView) findViewById(R.id.lyrics);
        option1Text = (TextView) findViewById(R.id.option1);
        option1Text.setOnClickListener(this);
        option2Text = (TextView) findViewById(R.id.option2);
        option2Text.setOnClickListener(this);
        option3Text = (TextView) findViewById(R.id.option3);
        option3Text.setOnClickListener(this);

        correctText = (TextView) findViewById(R.id.correct);
        wrongText = (TextView) findViewById(R.id.wrong);
        timeOverText = (TextView) findViewById(R.id.time_over);
        TextView correctBa = (TextView) findViewById(R.id.correctBa);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        // Shows a tick or a cross after each answer, then fades out.
        feedbackImage = (ImageView) findViewById(R.id.imageView1);

        // Each entry is built from a number, the lyric text, three option labels and a final value
        // from 1 to 3. The order in which entries are added, not the first number, sets the
        // question order, since questionIndex walks the list.
        SongQuiz quiz = new SongQuiz(-2,"Anjaathae Thunjaathae Ini Endrum Illai Vethanai\n" +
                "Puthithaai Pirapaai Vazhi Engum Un Mun Poo Mazhai ","Kutti Pulli Kuttam - Thuppaki"  ,"Nenjae Ezhu -  Maryan"       , "Secret of Success - Boys", 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(-1,"Naan enna ennavo kanavugal kanden\n" +
                "Ennai unnidam thanthida vanthen","Azhage Bhramanidam - Devathayai Kanden","Azhage Azhage - Orul kal Oru Kannadi", "Oh Shala Oh Shala - Kadhal Solla vandhen", 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(1,"Siripu varum azhugai varum, Kaadhalil irandumae kalandhu varum","Thuli Thuli - Paiyaa","Oru Naalil - Pudhupettai", "Kan pesum vaarthaigal purivadhillai - 7G Rainbow colony", 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(2,"Devathai kadhai kettapothellam Nijam endru ninaikkavillai, Neril unnaiyaee partha pinbu naan\n" +
                "Nambi vitten marukkavillai","Kaadhal vaithu Kaadhal vaithu - Deepavali"  ,"Dhimu Dhimu - Engeyum Kadhal"      , "Devathaiyai Kanden - Kadhal Konden"           , 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(3,"Saalaigal maarum, Paadhangal maarum, Vazhithunai nilavu Maaraadhae" ,"Deivangal Ingae - Anegan"   ,"Vaan Engum Nee Minna - Endrendrum Punnagai" , "Anbil Avan - VTV"                                , 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(4,"Muthal Thooral Athu Kaayavae Jenmam Nooru Kodi Aagumae, Maru Thooral Mathiyanamae Nyayama"  ,"Elangathu veesuthae - Pithamagan"  ,"Azhage Azhage - Orul kal Oru Kannadi" , "Oh Shala Oh Shala - Kadhal Solla vandhen", 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(5,"Kannagal Rendil kadhal vandhal kanir matum thunai aagumae"  ,"Anbil Avan - VTV"                      ,"Orul kal Oru Kannadi - SMS"           , "Elangathu veesuthae - Pithamagan"     , 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(6,"Karuvarai unakkum baarama ammaa, Meendum ennai oru murai sumappaai ammaa" ,"Amma Amma - VIP" ,"Ashapata Elathaiyum - Vyapari"           , "Nizhalinai nijamum - Raam"                    , 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(7,"En idhayam eeram sottavae Undhan paadhaiyil Eduthu vaikkiren, Un paadhangal theendumo Illai thaandumo Ethir paarthu nirkkiren" ,"Oru Punnagai Thane - Theeratha Vilayatu Pillai" ,"Chanakya Chanakya - Dum"                , "Siragugal vandhadhu - Sarvam"                 , 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(8,"Nadhiyodu pogindra padagendraal aadaatha Aanalum azhagaga karai sendru seraatha" ,"Adi Rangi - Saatai" ,"Aalaporan Thamizhan - Mersal" , "Yaaro en nenjai - kutty", 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(9,"Pen vaasam en vaazhvil Illai endrenae Un vaasam nurai eeral Naan theenda kandanae" ,"Ennai Saaithaalae - Endrendrum Punnagai"    ,"Vaanengum nee minna - Endrendrum Punnagai" , "Yaaro en nenjai - kutty"     , 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(10,"Sollaa vaarthaiyin Sugamae mayil thogai polavae\n En meethu oorudhae" ,"Kaattu Sirukki - Raavanan"     ,"Inum konja Neeram - Maryan"               , "Adiyae Kolluthey - Vaaranam Aayiram"      , 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(11,"Engeyo pogindra megam nirkkuthu\n" +
                "En perai unn perai solli alaikkuthu\n" +
                "Love pannu love pannu"  ,"Yaaro en nenjai - kutty"                       ,"Oru Punnagai Poove -  12B"          , "Adiyae Kolluthey - Vaaranam Aayiram"          , 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(12,"Pennai Santhithaen Aval Natpai Yasithaen\n" +
                "Aval Panbai Naesithaen Vaeranna Naan Solla Ooh Ye" ,"Vizhigalin Aruginil Vaanam - Azhagiya Theeyae"   , "Yaaro en nenjai - kutty"     , "Adiyae Kolluthey - Vaaranam Aayiram", 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(13,"Oru varri nee solla, Oru varri nan solla\n" +
                "eluthidum kadhal kaviyam, Anaivarum ketkum naal varum"   ,"Kangal Irandal - Subramaniapuram"               , "Anbe Sivam - Anbe Sivam", "Oru Vetkam Varudhe - Pasanga"               , 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(14,"Ellorukkum jeyikkira Kaalam varum\n" +
                "Pul kooda than boomiyai Pilandhu varum\n" +
                "Un paadhaiyil aayiram Thiruppam varum\n" +
                "Nillaamalae odidu ilakku varum" ,"Damakku Damakku - Aadhavan"                                   , "Nenje ezhu - Maryan", "Believer  - Imagine Dragons"                           , 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(15,"Netrin inbangal yaavum koodiyae, Indrai ippothai artham aakkuthae;\n" +
                "Indrin ippothin inbam yaavumae, Naalai orr artham kaatumae" ,"The Life of Ram - 96"                                         , "Moongil kaadugalae - Samurai", "Nadhiyae Nadhiyae - Rhythm"                           , 1);
        quizzes.add(quiz);

        quiz = new SongQuiz(16,"Mutham endraal siri, Katik kondaal neri\n" +
                "Kannai moodik kondu killavaa" ,"Osakka - Vanakkam Chennai"                                      , "Engeyum Kaadhal - Lolita", "Anjala - Vaaranam Aayiram"                                , 2);
        quizzes.add(quiz);

        quiz = new SongQuiz(17,"Paravai Pol Aaginen Pol Aaginen Indru\n" +
                "Siragum En Kaigalum, En Kaigalum Ondru" ,"Hosanna - VTV"                                             , "Poongatre Poongatre - Paaiya", "Rasaali - Achcham Yenbadhu Madamaiyada"          , 3);
        quizzes.add(quiz);

        quiz = new SongQuiz(18,"Naanum neeyum pesum podhu thendral vanthathae\n" +
                "Pesi potta vaarthai ellaam alli sendrathae","Mudhal Mazhai - Bheema"                                      , "Yeno Yeno Panithuli - Aadhavan","Oru Malai - Ghajini"                                       , 2);
        quizzes.add(quiz);

        // With the twenty entries added above, quizCount is 20 and the last index is 19.
        quizCount = quizzes.size();

        // The countdown lasts 25 seconds and ticks about every 900 ms; it is started here and
        // restarted by every showQuestion.
        timer = new CountDownTimer(25000, 900) {

            public void onTick(long millisUntilFinished) {
                // Formatting the remaining milliseconds as a date with pattern "ss" shows its
                // seconds part, e.g. 24100 ms shows "24".
                timerText.setText(""+(new SimpleDateFormat("ss").format(new Date(millisUntilFinished))));
            }

            public void onFinish() {
                // A timeout counts as neither right nor wrong; only the time-over label is shown
                // before moving on.
                timeOverText.setVisibility(View.VISIBLE);
                nextQuestion();
            }
        }.start();

        // showQuestion cancels and restarts timer, so it has to run after the timer is created.
        showQuestion();

        // Initialize Review Info
        reviewManager = ReviewManagerFactory.create(this);

        // The request completes later; onComplete stores the ReviewInfo only on success, and a
        // failure leaves it null.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    /**
     * Copies the lyric and options of the entry at questionIndex into the views, then cancels and
     * restarts the timer so each question gets a full 25 seconds.
     */
    public final void showQuestion() {
        lyricsText.setText(quizzes.get(questionIndex).getLyrics());
        option1Text.setText(quizzes.get(questionIndex).getOption1());
        option2Text.setText(quizzes.get(questionIndex).getOption2());
        option3Text.setText(quizzes.get(questionIndex).getOption3());

        timer.cancel();
        timer.start();

        // Notifies the server at indexes 0, 10, 20 and so on; with twenty entries that is index 0
        // and index 10. Once the index stays at 19, no further calls are made.
        if(questionIndex%10 == 0)
        {
            Retrofit retrofit = ApiClient.getClient();
            retrofit.create(CreditsAPIs.class).notifyCount(questionIndex).enqueue(new FunActivityCallback(this));
        }
    }

    /**
     * Compares the tapped option with the entry's answer and shows the matching label plus a tick
     * or cross image fading out over 1.2 seconds, then hands over to nextQuestion.
     */
    public void checkAnswer(int optionSelected)
    {
        if(optionSelected == quizzes.get(questionIndex).getAnswer())
        {
            correctText.setVisibility(View.VISIBLE);

            // The fade goes from fully visible to invisible, and fill-after keeps the image
            // invisible once it ends.
            AlphaAnimation anim=new AlphaAnimation(1.0f, 0.0f);
            feedbackImage.setVisibility(View.VISIBLE);
            feedbackImage.startAnimation(anim);
            anim.setDuration(1200);
            anim.setFillAfter(true);

            feedbackImage.setImageResource(R.drawable.tick1);
        }
        else
        {
            wrongText.setVisibility(View.VISIBLE);

            AlphaAnimation anim=new AlphaAnimation(1.0f, 0.0f);
            feedbackImage.setVisibility(View.VISIBLE);
            feedbackImage.startAnimation(anim);
            anim.setDuration(1200);
            anim.setFillAfter(true);

            feedbackImage.setImageResource(R.drawable.wrong);
        }
        correctText.setText("/");

        nextQuestion();
    }

    /**
     * Moves to the next question after an answer or a timeout. The index only increases while it
     * is below quizCount - 1, so it stops at the last question.
     */
    public final void nextQuestion()
    {
        if (questionIndex < quizCount - 1)
            questionIndex ++;

        // The feedback stays on screen for two seconds. The countdown is stopped for that time, so
        // it cannot end and move on once more.
        timer.cancel();

        // The runnable clears the feedback labels and shows the next question; onDestroy removes
        // it if the screen closes during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correctText.setVisibility(View.INVISIBLE);
                wrongText.setVisibility(View.GONE);
                timeOverText.setVisibility(View.GONE);

                showQuestion();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the quiz stops the countdown and the pending move to the next question.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
