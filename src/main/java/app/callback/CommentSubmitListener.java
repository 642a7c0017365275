/*
 * Click handler for the comment popup's submit button. It checks the typed text, sends it as a
 * Comment for the given post through the token-carrying API client, and closes the popup without
 * waiting for the reply, which CommentAddedCallback reports.
 */
package app.callback;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.network.ApiClient;
import app.util.StringUtils;

import com.talbetor.gpa.Class.Comment;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

public class CommentSubmitListener implements View.OnClickListener
{
    public final HomeFragment home;
    public final EditText commentInput;
    public final long postId;
    public final PopupWindow popupWindow;

    public CommentSubmitListener(HomeFragment home, EditText commentInput, long postId, PopupWindow popupWindow) {
        this.home = home;
        this.commentInput = commentInput;
        this.postId = postId;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Text of two or fewer characters after trimming is refused and the popup stays open. For
        // example, " ok " trims to "ok", length 2, and is refused, while "yes" is sent.
        if (commentInput.getText().toString().trim().length() <= 2) {
            commentInput.setError("Invalid comment");
            return;
        }
        String comment = StringUtils.getTrimmedText(commentInput);
        // Send comment to server
        ApiClient client = new ApiClient();
        // A missing Authorization key is passed as the empty string.
        retrofit2.Retrofit authApi = client.getAuthClient(home.prefs.getString("Authorization", ""));
        Comment commentClass = new Comment();
        commentClass.setPostId(postId);
        commentClass.setComment(comment);
        authApi.create(CreditsAPIs.class).addComments(commentClass)
                .enqueue(new CommentAddedCallback(home));
        popupWindow.dismiss();
    }
}
