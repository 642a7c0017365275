/*
 * Drives a RecyclerView feed whose items list mixes Post objects, UnifiedNativeAd objects and,
 * while loading, one trailing placeholder object. getItemViewType maps each position to 1 (post),
 * 2 (ad) or 3 (progress). onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. Taps on a post's like, comment, share, report and delete areas go to the HomeFragment
 * held by the listener, most of them by sending an authorized request through ApiClient.
 * appendItems, showLoading and hideLoading change items and send the matching insert or remove
 * notices, keeping the placeholder as the last row whenever showProgress is true.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.CommentSubmitListener;
import app.callback.HomeFragment;
import app.callback.ListLoadCallback;
import app.callback.ShowErrorCallback;
import app.callback.ShowErrorCallbackAlt;
import app.network.ApiClient;

import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.R;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter over a mixed list: UnifiedNativeAd items use the native_ad layout, every other item is bound as a
 * Post, and the last row can be a progress row. Post actions reach the screen through listener,
 * which must be a HomeFragment.PostActionHandler.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only its class simple name is read here, to hide actions when the host is RescriptActivity.
     */
    public Context context;
    /**
     * Holds Post, UnifiedNativeAd and placeholder Object entries in display order. When
     * showProgress is true, the last entry is the placeholder.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Cast to HomeFragment.PostActionHandler inside every post click handler, so it has to be set
     * to one before the user taps a post.
     */
    public OnPostActionListener listener;
    /**
     * When true, getItemViewType treats the last position as the progress row, whatever object
     * sits there.
     */
    public boolean showProgress = false;

    public PostAdapter(Context context, int word) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The progress check runs before the type check because the placeholder is a plain Object.
        // Without it, that object would fall through to type 1 and be cast to Post.
        if (position == items.size() - 1 && showProgress) {
            return 3;
        }
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cases match the codes from getItemViewType: 1 for a post, 2 for an ad, 3 for the
        // progress footer.
        switch (viewType) {
            case 1:
                View post_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_item, parent, false);
                return new PostViewHolder(post_item);
            case 2:
                View nativl_ad = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
                return new AdViewHolder(nativl_ad);
            case 3:
                View progress_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                return new ProgressViewHolder(progress_item);
        }

        // Any other view type falls back to the post layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_item, parent, false);
        return new PostViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is caught and ignored, so the row keeps whatever was
        // set before the throw.
        try {
            switch (getItemViewType(position)) {
                case 1:
                    final PostViewHolder holderP = (PostViewHolder) holder;
                    final Post post = (Post) items.get(position);
                    holderP.postedBy.setText(post.getOwnerName());
                    // A fixed owner name, compared without regard to case, shows the star icon.
                    // Both branches set visibility because recycled holders keep the previous
                    // row's state.
                    if (post.getOwnerName().equalsIgnoreCase("Jordan Sample")) {
                        holderP.starIcon.setVisibility(View.VISIBLE);
                    } else {
                        holderP.starIcon.setVisibility(View.GONE);
                    }
                    holderP.postedOn.setText(post.getReadableDate());
                    holderP.question.setText(post.getDescription());
                    holderP.likeCount.setText(Integer.toString(post.getLikeCount()));
                    holderP.commentCount.setText(Integer.toString(post.getCommentCount()));
                    // The link row needs a link word of at least 3 characters. Both the URL and
                    // the word are HTML-escaped before going into the anchor, so "a<b" becomes
                    // "a&lt;b" and cannot break the markup. A null URL becomes the text "null".
                    if (post.getLinkWord() != null && post.getLinkWord().length() >= 3) {
                        holderP.link.setVisibility(View.VISIBLE);
                        String text = String.format("<a href=\"%s\">%s</a>",
                                TextUtils.htmlEncode(String.valueOf(post.getLinkUrl())),
                                TextUtils.htmlEncode(post.getLinkWord()));
                        holderP.link.setText(Html.fromHtml(text));
                        holderP.link.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        holderP.link.setVisibility(View.GONE);
                    }
                    // The icons are set on every bind, in both branches, so a recycled holder
                    // never shows another post's commented or liked state.
                    if (post.isYouCommented()) {
                        holderP.commentIcon.setImageResource(R.drawable.commented);
                    } else {
                        holderP.commentIcon.setImageResource(android.R.drawable.sym_action_chat);
                    }
                    if (post.isYouLiked()) {
                        holderP.likeIcon.setImageResource(R.drawable.liked);
                    } else {
                        holderP.likeIcon.setImageResource(android.R.drawable.star_big_off);
                    }

                    // These click handlers capture this bind's post and holderP. A later bind
                    // replaces them, so a tap always acts on the post currently shown.
                    holderP.likeSection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Liking happens once per post. The flag is set on the Post, and the
                            // count gets the +1 with the label, so a rebound row shows it too.
                            if (!post.isYouLiked()) {
                                // The like is recorded in three places: a marker value in the
                                // fragment's preferences under the post id, the server request,
                                // and the in-memory Post.
                                long id = post.getId();
                                HomeFragment fragment = ((HomeFragment.PostActionHandler) listener).fragment;
                                // Remember the like locally before sending it
                                fragment.prefsEditor.putString(String.valueOf(id), "123");
                                fragment.prefsEditor.commit();
                                // The request is enqueued with the stored Authorization token. The
                                // icon and count change straight away, without waiting for the
                                // response.
                                new ApiClient().getAuthClient(fragment.prefs.getString("Authorization", "")).create(CreditsAPIs.class).likePost(id).enqueue(new ShowErrorCallback(fragment));
                                post.setYouLiked(true);
                                // The label is computed before the count is stored, so both agree.
                                // With 4 likes the label becomes "5" and the Post stores 5.
                                holderP.likeCount.setText(Integer.toString(post.getLikeCount() + 1));
                                post.setLikeCount(post.getLikeCount() + 1);
                                holderP.likeIcon.setImageResource(R.drawable.liked);
                            }
                        }
                    });

                    holderP.commentSection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = post.getId();
                            HomeFragment.PostActionHandler handler = (HomeFragment.PostActionHandler) listener;
                            // Users who are not logged in get an error dialog, and no popup or
                            // request is made.
                            if (!handler.fragment.isUserLoggedIn()) {
                                handler.fragment.showErrorDialog("For security reason - Complete your profile and Verify your Email");
                            } else {
                                HomeFragment fragment = handler.fragment;
                                View anchor = handler.anchorView;
                                // The popup is inflated with the activity's inflater and no
                                // parent, since a PopupWindow supplies its own container.
                                View popupView = ((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.comment_popup, null, false);
                                ListView commentsList = (ListView) popupView.findViewById(R.id.commentsListView);
                                ImageView submitComment = (ImageView) popupView.findViewById(R.id.submitcomment);
                                EditText writeComment = (EditText) popupView.findViewById(R.id.writeComment);
                                fragment.getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
                                DisplayMetrics displayMetrics = fragment.getContext().getResources().getDisplayMetrics();
                                int width = displayMetrics.widthPixels;
                                int height = displayMetrics.heightPixels;
                                // Comments load asynchronously into commentsList through
                                // ListLoadCallback, so the popup can be shown before they arrive.
                                new ApiClient().getAuthClient(fragment.prefs.getString("Authorization", "")).create(CreditsAPIs.class)
                                        .getComments(id).enqueue(new ListLoadCallback(fragment, commentsList));
                                // The true argument makes the popup focusable, which the EditText
                                // needs in order to take typing. The height is replaced with
                                // WRAP_CONTENT a few lines below.
                                PopupWindow popupWindow = new PopupWindow(popupView, width, height - 50, true);
                                popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.comments_popup_round));
                                // INPUT_METHOD_NEEDED keeps the soft keyboard available for the
                                // comment field.
                                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                                // Placed at the bottom of the anchor view's window, 100 pixels up.
                                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 100);
                                // The submit listener gets the post id, the text field and the
                                // popup, so it works on this same comment popup.
                                submitComment.setOnClickListener(new CommentSubmitListener(fragment, writeComment, id, popupWindow));
                            }
                        }
                    });
                    holderP.shareSection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String description = post.getDescription();
                            HomeFragment.PostActionHandler handler = (HomeFragment.PostActionHandler) listener;
                            Objects.requireNonNull(handler);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Tet");
                            // The shared text is the post description followed by a fixed download
                            // line.
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    description
                                    + " Download Sample App - https://play.google.com/store/apps/details?id=com.talbetor.gpa");
                            // The chooser lets the user pick a target app each time, rather than
                            // reusing a saved default.
                            handler.fragment.startActivity(Intent.createChooser(intent, "Share Using"));
                        }
                    });
                    holderP.reportSection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = post.getId();
                            // Reporting sends the request right away, with no confirmation step.
                            HomeFragment fragment = ((HomeFragment.PostActionHandler) listener).fragment;
                            Objects.requireNonNull(fragment);
                            new ApiClient().getAuthClient(fragment.prefs.getString("Authorization", "")).create(CreditsAPIs.class).reportPost(id).enqueue(new ShowErrorCallbackAlt(fragment));
                        }
                    });
                    // Owners see the delete icon and not the report label. For other users, the
                    // report label is hidden only when the host is RescriptActivity, the same rule
                    // the holder constructor applies.
                    if (post.isOwner()) {
                        holderP.reportText.setVisibility(View.GONE);
                        holderP.deleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        holderP.reportText.setVisibility(context.getClass().getSimpleName().equals("RescriptActivity") ? View.GONE : View.VISIBLE);
                        holderP.deleteIcon.setVisibility(View.GONE);
                    }
                    holderP.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = post.getId();
                            HomeFragment.PostActionHandler handler = (HomeFragment.PostActionHandler) listener;
                            Objects.requireNonNull(handler);
                            try {
                                // Deletion is left to the fragment's confirmation dialog, and any
                                // exception it throws is caught and ignored.
                                handler.fragment.showDeleteConfirmation(id);
                            } catch (Exception e) {
                            }
                        }
                    });

                    break;
                case 2:
                    // The ad object comes straight from the list. populateNativeAd relies on the
                    // asset views that AdViewHolder registered.
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                    final AdViewHolder holderAd = (AdViewHolder) holder;
                    populateNativeAd(nativeAd, holderAd.adView);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the asset views registered on adView. The headline, body and call to action are always
     * set. Each optional asset is hidden with INVISIBLE when it is null, so it keeps its space in
     * the layout.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // When the icon exists, its drawable goes into the registered ImageView.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been filled, to bind this ad to the view for the
        // ads SDK.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Declares no methods. The click handlers cast it to HomeFragment.PostActionHandler to reach
     * the fragment and the anchor view.
     */
    public interface OnPostActionListener {
    }


    /**
     * Holds the item_progress layout for the placeholder row. Nothing is bound to it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up each post widget once when the holder is created, so onBindViewHolder only has to
     * set values.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        public TextView postedBy, postedOn, question, likeCount, commentCount, link;
        public ImageView likeIcon, starIcon, commentIcon, deleteIcon;
        public LinearLayout likeSection, commentSection, shareSection, reportSection;
        public TextView reportText;

        public PostViewHolder(View itemView) {
            super(itemView);

            postedBy = (TextView) itemView.findViewById(R.id.postedByTV);
            postedOn = (TextView) itemView.findViewById(R.id.postedOnTV);
            question = (TextView) itemView.findViewById(R.id.questionTV);
            likeCount = (TextView) itemView.findViewById(R.id.likeTV);
            commentCount = (TextView) itemView.findViewById(R.id.commentTV);
            link = (TextView) itemView.findViewById(R.id.linkTV);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeicon);
            starIcon = (ImageView) itemView.findViewById(R.id.staricon);
            commentIcon = (ImageView) itemView.findViewById(R.id.commenticon);
            likeSection = (LinearLayout) itemView.findViewById(R.id.likeSec);
            commentSection = (LinearLayout) itemView.findViewById(R.id.commentSec);
            shareSection = (LinearLayout) itemView.findViewById(R.id.shareSec);
            reportSection = (LinearLayout) itemView.findViewById(R.id.reportSec);
            reportText = (TextView) itemView.findViewById(R.id.reportTv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteicon);

            // Posts shown in RescriptActivity cannot be liked, commented on or reported
            String classN = context.getClass().getSimpleName();
            // This runs once per holder, when it is created. It reads the outer adapter's context,
            // since this is an inner class. The QaActivity case changes nothing.
            switch (classN) {
                case "RescriptActivity":
                    reportText.setVisibility(View.GONE);
                    commentSection.setVisibility(View.GONE);
                    likeSection.setVisibility(View.GONE);
                    break;
                case "QaActivity":
                    break;
            }
        }
    }

    /**
     * Registers each asset view on the UnifiedNativeAdView once, so populateNativeAd can fetch
     * them through the adView getters.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            // The native_ad layout has to contain every id looked up here. The casts in
            // populateNativeAd expect TextViews, a Button, an ImageView and a RatingBar.
            adView = view.findViewById(R.id.ad_view);

            // The media view is registered here but never filled by populateNativeAd.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        }
    }

    /**
     * Each item gets its own insert notice at the index it just took. With 10 items and 3
     * appended, the notices are for 10, 11 and 12. If showProgress is true, new items go before
     * the progress row, which stays the last row.
     */
    public void appendItems(List<?> mData){
        for (Object lapResult: mData) {
            // With the footer shown, each new item goes just before it. For example, with 10 rows
            // where the tenth is the placeholder, the first appended item takes index 9 and the
            // placeholder moves to 10.
            int index = showProgress ? items.size() - 1 : items.size();
            items.add(index, lapResult);
            // Sending one notice per item keeps each index correct, because the next item's index
            // is computed after this one is added.
            notifyItemRangeInserted(index, 1);
        }
    }

    /**
     * Adds the placeholder row that shows the loading footer.
     */
    public void showLoading() {
        // The flag is set before the insert notice, so getItemViewType already reports type 3 for
        // the new last row.
        showProgress = true;
        // A bare Object serves as the placeholder. Only its position marks it as the footer.
        items.add(new Object());
        notifyItemRangeInserted(items.size() - 1, 1);
    }

    /**
     * Drops the loading footer, if it is shown.
     */
    public void hideLoading() {
        // The guard makes repeated calls harmless. Without it, the last real item would be
        // removed.
        if (showProgress) {
            showProgress = false;
            items.remove(items.size() - 1);
            // After the removal, items.size() equals the placeholder's old index. With 11 rows,
            // the placeholder sat at 10 and the notice is for 10.
            notifyItemRangeRemoved(items.size(), 1);
        }
    }

}
