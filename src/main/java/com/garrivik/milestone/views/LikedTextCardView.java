/*
 * Card that shows the text of one LikesData item, bound through the shared card interactor
 * interface.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class LikedTextCardView extends FrameLayout implements ViewHolderViewCardInteractor<LikesData> {
    SCTextView likedTextView;

    public LikedTextCardView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate attaches the layout to this frame and returns this frame, so the lookup searches
        // the card itself.
        View view = inflater.inflate(R.layout.view_liked_textview, this);
        likedTextView = view.findViewById(R.id.tv_liked_text);
    }

    @Override
    public void setCardViewData(LikesData object) {
        likedTextView.setText(object.getText());
    }
}
