/*
 * Keeps mentions in the text consistent with their names. insertMention swaps a range for a
 * mentionable's name and tags it with a MentionSpan. A text watcher added in the constructor
 * checks after every edit that each span still covers exactly that name. The removing flag is
 * shared by both paths, so the edits this class makes itself do not run the check while they are
 * in progress.
 */
package com.garrivik.milestone.views.custom.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete;
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer;
import com.garrivik.milestone.views.span.MentionSpanConfig;

/**
 * An edit text that holds mentions: each inserted mention shows its name in the mention colour.
 * When an edit changes the text inside a mention, the rest of the mention is removed and the
 * MentionsDelete listener is told.
 */
public class MentionsEditText extends AppCompatEditText {

    /**
     * Marks the range of one mention in the text.
     */
    public static class MentionSpan extends ForegroundColorSpan {
        public final Mentionable mention;

        MentionSpan(Mentionable mention, int color) {
            super(color);
            this.mention = mention;
        }
    }

    /**
     * Built at field initialisation, so mentions get a colour even if setMentionSpanConfig is
     * never called.
     */
    private MentionSpanConfig mentionSpanConfig = new MentionSpanConfig.Builder().build();
    private WordTokenizer tokenizer;
    private boolean avoidPrefixOnTap;
    private MentionsDelete mentionsDelete;
    /**
     * True only while this class edits the text itself; afterTextChanged returns at once then, so
     * the delete inside removeBrokenMentions does not restart the loop over spans.
     */
    private boolean removing;

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeBrokenMentions(s);
            }
        });
    }

    /**
     * Replaces text[start, end) with the mention's name.
     */
    public void insertMention(Mentionable mention, Editable text, int start, int end) {
        String name = mention.getName();
        // A null name or a range outside the text leaves the text untouched; for example start 3
        // with end 2 returns at once.
        if (name == null || start < 0 || end < start || end > text.length()) {
            return;
        }
        removing = true;
        text.replace(start, end, name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge outside the span, so
        // typing next to a mention does not break it.
        text.setSpan(new MentionSpan(mention, mentionSpanConfig.mentionTextColor), start,
                start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        removing = false;
        // The caret goes just after the name, clamped to the text length.
        setSelection(Math.min(start + name.length(), text.length()));
    }

    private void removeBrokenMentions(Editable text) {
        if (removing) {
            return;
        }
        // The span array is taken once, but positions are read fresh each pass, so spans shifted
        // by an earlier delete are still found at their new place.
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span reporting start -1 is no longer attached and is skipped; a span whose covered
            // text differs from the name, such as "Anna" edited to "Ana", is broken.
            if (start >= 0 && !text.subSequence(start, end).toString().equals(span.mention.getName())) {
                removing = true;
                text.removeSpan(span);
                text.delete(start, end);
                removing = false;
                if (mentionsDelete != null) {
                    mentionsDelete.onMentionDeleted(span.mention);
                }
            }
        }
    }

    public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
        this.mentionSpanConfig = mentionSpanConfig;
    }

    public WordTokenizer getTokenizer() {
        return tokenizer;
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setAvoidPrefixOnTap(boolean avoidPrefixOnTap) {
        this.avoidPrefixOnTap = avoidPrefixOnTap;
    }

    public MentionsDelete getMentionsDelete() {
        return mentionsDelete;
    }

    public void setMentionsDelete(MentionsDelete mentionsDelete) {
        this.mentionsDelete = mentionsDelete;
    }
}
