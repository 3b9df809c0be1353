/*
 * Shows a bot user-input form built from a Post passed in the arguments, and on submit returns the
 * entered values to the target fragment. onCreateView reads the "title" and "post" arguments and
 * picks the submit action. It also registers with the event bus, and onDestroyView undoes that.
 * onClick gathers the form input, packs it into an Intent, passes it to the target fragment's
 * onActivityResult and then goes back.
 */
package com.garrivik.milestone.chatbot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.models.BotPostActionData;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.spotbots.views.BotPostSingle;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.HashMap;

public class ChatBotUserFormFragment extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {

    SCTextView action;
    BotPostSingle userForm;
    LinearLayout linearLayout;
    String title;
    Post post;
    BotPostActionData botPostActionData;
    String actionText;
    private SCTextView tvSocketConnectionStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_chat_user_form, null, false);
        setupActionBar();
        // The arguments must be set and must hold "title" and "post"; otherwise this throws.
        title = getArguments().getString("title");
        setTitle(title);

        post = getArguments().getParcelable("post");

        // The post must have at least one data entry, and that entry at least one action, or
        // get(0) throws. The first action's normal-state text becomes the button label.
        botPostActionData = post.getGenericFeedData().getData().get(0).getActions().getData().get(0);

        // Unregistered in onDestroyView.
        BusProvider.getInstance().register(this);
        action = view.findViewById(R.id.btn_userform_submit);
        action.setText(botPostActionData.getNormalState());
        action.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.bv_userform);
        userForm = new BotPostSingle(getActivity(), null, true,false);
        userForm.setMerchantCard(post);
        linearLayout.addView(userForm);

        return view;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> finalmap = userForm.mBotPostCustomVerticalView.getInputFromUser();

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // The map goes into a nested bundle under "input", and the chosen action is sent alongside
        // it, so the receiver knows which action the values belong to.
        bundle.putSerializable("input", finalmap);
        intent.putExtra("inputBundle", bundle);
        intent.putExtra("botPostActionData", botPostActionData);
        // The result is delivered first, and the back press then closes this form.
        sendResult(Activity.RESULT_OK, intent);
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void sendResult(int resultCode, Intent data) {
        // Without a target fragment the result is dropped, but onClick still navigates back.
        if (getTargetFragment() == null)
            return;
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode,
                data);
    }
}
