/*
 * Displays a chat feed of Post items in a RecyclerView, choosing one of three holder kinds from
 * each post's template and filling it from the post. Rows bound for the first time slide up into
 * place, while positions already seen are reset to a plain resting state when isFirstOnly holds.
 * Bot card holders register the adapter on the Otto bus while the stored callout card width is
 * unknown, and the first NotifyDataChanged event then redraws the whole list and unregisters it.
 * The adapter holds the caller's list itself, so setmChatList is the way to swap in a new one.
 */
package com.garrivik.milestone.spotbots.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.spotbots.adapters.viewholder.MultipleBotFeedScrollViewHolder;
import com.garrivik.milestone.spotbots.adapters.viewholder.TypingBotFeedScrollViewHolder;
import com.garrivik.milestone.spotbots.adapters.viewholder.UserChatViewHolder;
import com.garrivik.milestone.spotbots.views.BotPostSingle;
import com.garrivik.milestone.spotbots.views.UserChatFeedCardView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BotChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "BotChatAdapter";
    public List<Post> mChatList;
    Context mContext;
    /**
     * Slide-in length in milliseconds, changeable through setDuration.
     */
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean isFirstOnly = true;
    /**
     * Highest adapter position animated so far; -1 means none yet, so position 0 animates on its
     * first bind.
     */
    private int mLastPosition = -1;

    public BotChatAdapter(Context context, List<Post> list) {
        mChatList = list;
        this.mContext = context;
    }


    /**
     * Stores the given list reference rather than a copy, then redraws every row.
     */
    public synchronized void setmChatList(List<Post> list) {
        Logger.d("chatlist new,existing size: " + list.size() + ", " + (mChatList == null ? 0 : mChatList.size()));
        this.mChatList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes come from getItemViewType: 7 for a user text post, 17 for the typing indicator,
        // and 6 or 0 (any other template) for a bot card.
        switch (viewType) {
            case 7:
                UserChatFeedCardView userChatFeedCardView = new UserChatFeedCardView(mContext, null);
                return new UserChatViewHolder(userChatFeedCardView);
            case 17:
                BotPostSingle botPostSingleTyping = new BotPostSingle(mContext, null);
                return new TypingBotFeedScrollViewHolder(botPostSingleTyping);
            case 6:
            default:
                //register for the otto event that reports the view width
                registerForBusEvents();
                BotPostSingle botPostSingle = new BotPostSingle(mContext, null, false, true);
                return new MultipleBotFeedScrollViewHolder(botPostSingle);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        int step = adapterPosition / 10;
        // Guards against a null list and against positions past the current size.
        if (mChatList != null && position < getItemCount()) {
            Post post = mChatList.get(position);

            // With isFirstOnly set, only a position past mLastPosition animates: after binding up
            // to position 10, scrolling back to position 3 takes the else branch.
            if (!isFirstOnly || adapterPosition > mLastPosition) {
                for (Animator anim : getAnimators(holder.itemView)) {
                    anim.setDuration(mDuration).start();
                    anim.setInterpolator(mInterpolator);
                }
                mLastPosition = adapterPosition;
            } else {
                // A recycled view can still carry values from an unfinished slide, so every
                // transform is put back to its resting value and the pivot is centred.
                ViewCompat.setAlpha(holder.itemView, 1);
                ViewCompat.setScaleY(holder.itemView, 1);
                ViewCompat.setScaleX(holder.itemView, 1);
                ViewCompat.setTranslationY(holder.itemView, 0);
                ViewCompat.setTranslationX(holder.itemView, 0);
                ViewCompat.setRotation(holder.itemView, 0);
                ViewCompat.setRotationY(holder.itemView, 0);
                ViewCompat.setRotationX(holder.itemView, 0);
                ViewCompat.setPivotY(holder.itemView, holder.itemView.getMeasuredHeight() / 2);
                ViewCompat.setPivotX(holder.itemView, holder.itemView.getMeasuredWidth() / 2);
                ViewCompat.animate(holder.itemView).setInterpolator(null);
            }
            // A null post leaves the holder showing whatever it was last bound to.
            if (post != null) {
                if (holder instanceof MultipleBotFeedScrollViewHolder) {
                    MultipleBotFeedScrollViewHolder viewHolder = (MultipleBotFeedScrollViewHolder) holder;
                    viewHolder.postCardView.setMerchantCard(post);
                } else if (holder instanceof UserChatViewHolder) {
                    UserChatViewHolder viewHolder = (UserChatViewHolder) holder;
                    viewHolder.postCardView.setMerchantCard(post);
                } else if (holder instanceof TypingBotFeedScrollViewHolder) {
                    TypingBotFeedScrollViewHolder viewHolder = (TypingBotFeedScrollViewHolder) holder;
                    // The typing indicator takes no post data.
                    viewHolder.postCardView.setMerchantCard();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Post post = mChatList.get(position);
        // Templates match ignoring case, so "generic" and "Generic" both give 6; a null or unknown
        // template gives 0. The list and the post at this position must be non-null.
        if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("GENERIC")) {
            return 6;
        } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("GENERICTEXT")) {
            return 7;
        } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("TYPING")) {
            return 17;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        if (mChatList != null && mChatList.size() > 0) {
            return mChatList.size();
        } else {
            return 0;
        }
    }

    public Post getItem(int pos) {
        if (mChatList != null)
            return mChatList.get(pos);
        else return null;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    private Animator[] getAnimators(View view) {
        // Starts the view one full measured height below its place and moves it to 0, so a 200 px
        // tall row travels 200 px upward over mDuration.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
        };
    }

    /**
     * get otto event to receiver to receive view width and height
     * and then notify the data of recycler view
     *
     * @param notifyDataChanged Event for updating view
     */
    @Subscribe
    public void notifiyDataChange(final NotifyDataChanged notifyDataChanged) {
        // Redraws every row so bot cards can lay out with the width that is now known, then
        // unregisters so later events no longer reach this adapter.
        notifyDataSetChanged();
        //don't forgot to deregister the bus
        BusProvider.getInstance().unregister(this);
    }

    /**
     * register for the otto event that reports the view width, if it isn't known yet
     */
    public void registerForBusEvents() {
        // Registers only while the stored width is zero or negative; once a width is saved,
        // holders are built without listening.
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0) {
            BusProvider.getInstance().register(this);
        }
    }
}
