package com.garrivik.milestone.home.chats;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.talkserver.TalkServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A one-to-one conversation: what the user sends and receives, as the chat screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private static TalkServer server;

    @Rule public final FreshStart app = new FreshStart();

    @BeforeClass
    public static void startServer() {
        server = TalkServer.start("alice:Alice Adams:admin", "bob:Bob Brown");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void messageSentAppearsInTheConversation() throws Exception {
        TalkUser bob = TalkUser.signIn(server.url(), "bob");
        ChatFragment chat = openChatWithBob(SignedInHome.open(server, "alice"));

        send(chat, "Hello Bob");

        View messages = chat.requireView().findViewById(R.id.rv_chat);
        await("the message in the conversation", 10_000, () -> texts(messages).contains("Hello Bob"));
        assertEquals("Hello Bob", bob.conversationWith("alice"));
    }

    static ChatFragment openChatWithBob(SignedInHome home) {
        Bundle args = new Bundle();
        args.putString("targetUsersId", "bob");
        args.putString("groupName", "Bob Brown");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChatFragment.class, args, true, false);
        return await("the chat screen", 10_000,
                () -> find(home.activity.getSupportFragmentManager(), ChatFragment.class));
    }

    static void send(ChatFragment chat, String text) {
        ViewGroup editHolder = chat.requireView().findViewById(R.id.rl_user_chat_edit);
        EditText edit = await("the message box", 5_000, () -> firstEditText(editHolder));
        edit.setText(text);
        View sendButton = chat.requireView().findViewById(R.id.iv_user_chat_reply);
        await("the send button enabled", 5_000, sendButton::isEnabled);
        sendButton.performClick();
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
