package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talbetor.gpa.Class.Comment;
import com.talbetor.gpa.R;

import java.util.ArrayList;

/**
 * ArrayAdapter that binds each Comment's author and text into comment_list_item rows.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {
    public CommentAdapter(ArrayList<Comment> comment, Context context) {
        super(context, R.layout.comment_list_item, comment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Comment comment = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the list attaches the row itself. AdapterView rejects
            // addView, so attaching here would throw.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.postedByTV);
        // text1 holds the comment body, and postedByTV holds the author.
        TextView tvHome = (TextView) convertView.findViewById(R.id.text1);
        // Populate the data into the template view using the data object
        tvName.setText(comment.getCommentedBy());
        tvHome.setText(comment.getComment());
        // Return the completed view to render on screen
        return convertView;
    }

}
