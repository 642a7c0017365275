/*
 * Declares the backend's HTTP calls for Retrofit, which builds the implementation from the
 * annotations. Each method returns a Call that sends nothing until it is executed or enqueued.
 * Paths are relative, so the base URL given when the Retrofit instance is built decides the host.
 * Call<Void> methods give no response body to read, only the status.
 */
package com.talbetor.gpa.ServiceInterface;

import com.talbetor.gpa.Class.Comment;
import com.talbetor.gpa.Class.ConsolidateSheet;
import com.talbetor.gpa.Class.MarkSheet;
import com.talbetor.gpa.Class.NotifyCount;
import com.talbetor.gpa.Class.PagedResponse;
import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.Class.SongQuiz;
import com.talbetor.gpa.Class.Student;
import com.talbetor.gpa.Class.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface CreditsAPIs {
    @GET("gpa/{reg}")
    Call<List<MarkSheet>> getCredit(@Path("reg") String reg,@Query("dept") String dept,@Query("sem") String semester);

    @GET("cgpa")
    Call<ConsolidateSheet> getCGPA(@Query("reg") String reg,@Query("dept") String dept);

    @POST("post")
    Call<Post> postContent(@Body Post post);

    /**
     * page and postType go as query parameters; the reply carries the current page and total pages
     * beside the posts.
     */
    @GET("post")
    Call<PagedResponse<Post>> getPost(@Query("page") int page, @Query("postType")String postType);

    //Get comments
    @GET("comment/{postId}/all")
    Call<PagedResponse<Comment>> getComments(@Path("postId") long id);

    //Add comments
    @POST("comment")
    Call<Comment> addComments(@Body Comment comment);

    //Report a post
    @PATCH("post/{id}/report")
    Call<Void> reportPost(@Path("id") long id);

    //Like a post
    @PATCH("post/{id}/like")
    Call<Void> likePost(@Path("id") long id);

    //Delete post
    @DELETE("post/{id}")
    Call<Void> deletePost(@Path("id") long id);


    //User Apis

    @POST("login")
    Call<User> login(@Body User user);

    /**
     * Sends userId as a query parameter, and the reply has no body; validateotp is the call that
     * returns a User.
     */
    @GET("user/otp")
    Call<Void> generateotp(@Query("userId") String user);

    @GET("user/validateotp")
    Call<User> validateotp(@Query("emailId") String user,@Query ("password") String password);

    @POST("user/signup")
    Call<User> signup(@Body User user);

    @PUT("user/profile/{id}")
    Call<User> updateProfile(@Path("id") String id, @Body Student student);


    @GET("fun")
    Call<List<SongQuiz>>getSongQuiz();

    /**
     * steps goes as an int query parameter, and the reply has no body to read.
     */
    @GET("fun/count")
    Call<Void>notifyCount(@Query("steps") int steps);

    /**
     * Fetches the counters that NotifyCount holds.
     */
    @GET("home/count")
    Call<NotifyCount> getNotifyCount();

}
