package com.garrivik.milestone.home.chats;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.span.HashTagSpan;
import com.garrivik.milestone.views.span.RemoveHashTagSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@ExcludeGenerated
public class GenericTextWatcher implements TextWatcher {

    String text;
    String lastUserSearch = "";
    EditText editText;
    int userTagStartIndex = 0;
    int hashTagStartIndex = 0;
    int userTagLength = 0;
    int currentTextLength = -1;
    int previousTextLenth = -1;
    boolean isAtTypedFirstTime = false;
    String formattedCommentText = null;
    int cursorIndex = 0;
    int typingIndex = -1;
    int typingTextCount = 0;
    boolean isTextReplaced = false;
    List<UserNameMetaInfo> userNameMetaInfoList = new ArrayList<>();
    GenericTextWatcherListner listner;

    public List<UserNameMetaInfo> getUserNameMetaInfoList() {
        return userNameMetaInfoList;
    }

    public void clearUserNameMetaInfoList() {
        userNameMetaInfoList.clear();
    }

    public GenericTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public GenericTextWatcher(EditText editText, GenericTextWatcherListner listner) {
        this.editText = editText;
        this.listner = listner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // This is the index of the last inserted char. Inserting "ab" at 5 gives 6. A pure
        // deletion (count 0) gives start - 1, so typingIndex > cursorIndex only on deletes.
        cursorIndex = start + count - 1;
        typingIndex = start;
        typingTextCount = count;
        // text still holds the content from the previous afterTextChanged, so charAt(typingIndex)
        // below reads the character being deleted.
        if (text != null && !text.isEmpty()) {
            try {
                HashTagSpan hashTagSpan;
                //clear remove hash tag spans
                RemoveHashTagSpan[] removeHashTagSpans = editText.getText().getSpans(0, text.length(), RemoveHashTagSpan.class);
                if (removeHashTagSpans != null && removeHashTagSpans.length > 0) {
                    for (RemoveHashTagSpan removeHashTagSpan : removeHashTagSpans) {
                        editText.getText().removeSpan(removeHashTagSpan);
                    }
                }

                if (typingIndex > cursorIndex && typingIndex < text.length()) {
                    //remove hash tag span while editing it
                    if (text.charAt(typingIndex) == '#') {
                        // The offset is relative to typingIndex; without a following space the tag runs to the end of the text.
                        int nextWordEndSpaceIndex = text.substring(typingIndex).indexOf(' ');
                        if (nextWordEndSpaceIndex < 0)
                            nextWordEndSpaceIndex = editText.getText().length() - typingIndex;
                        hashTagSpan = getHashTagSpan(editText.getText(), typingIndex, typingIndex + nextWordEndSpaceIndex);
                        editText.getText().removeSpan(hashTagSpan);

                        //add remove hash tag span for closing tag
                        RemoveHashTagSpan removeHashTagSpan = new RemoveHashTagSpan();
                        if (typingIndex + nextWordEndSpaceIndex > 0)
                            editText.getText().setSpan(removeHashTagSpan, typingIndex, typingIndex + nextWordEndSpaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Saved here so the next onTextChanged can read the pre-edit text.
            text = s.toString();
            if (ObjectHelper.isEmpty(text)) {
                clearUserNameMetaInfoList();
            }
            int textLength = text.length();
            // cursorIndex is -1 after deleting at position 0. Returning early leaves
            // previousTextLenth unchanged.
            if (textLength <= 0 || cursorIndex < 0) {
                listner.dismissMentionsPopUpWindow();
                listner.afterTextChanged(text);
                return;
            }
            currentTextLength = textLength;

            checkIfTextIsReplacedByAtMetionsSpace();

            //check for at symbol after mention
            if (text.charAt(cursorIndex) == '@' && currentTextLength > cursorIndex + 1) {
                if (text.charAt(cursorIndex + 1) != ' ')
                    isAtTypedFirstTime = true;
            }

            //check for space after mention
            final int lastIndexOfSpaceChar = text.substring(0, cursorIndex + 1).lastIndexOf(" ") + 1;
            if (currentTextLength > lastIndexOfSpaceChar) {
                shouldGenerateSpaceForAfterMention(s, currentTextLength, lastIndexOfSpaceChar);
            }

            final int lastIndexOfHashTag = text.substring(0, cursorIndex + 1).lastIndexOf("#");
            //check for hash tag
            if (lastIndexOfHashTag > -1 && currentTextLength > lastIndexOfHashTag) {
                checkForHashTag(s, lastIndexOfHashTag);
            }

            checkForAtMention();
            previousTextLenth = currentTextLength;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        if (listner != null)
            listner.afterTextChanged(text);
    }

    /**
     * moves the cursor behind the at symbol after a space was inserted following a mention
     */

    private void checkIfTextIsReplacedByAtMetionsSpace() {
        if (isTextReplaced) {
            editText.setSelection(userTagStartIndex + 1);
            isTextReplaced = false;
        }
    }

    /**
     * check for at mention
     */
    private void checkForAtMention() {

        //check at symbol
        userTagStartIndex = text.subSequence(0, cursorIndex + 1).toString().lastIndexOf("@");

        //exit from all mention flows if at is not typed
        if (userTagStartIndex == -1) {
            // Leaving mention mode resets the search and shifts stored mentions by the length
            // change.
            lastUserSearch = "";
            userTagLength = 0;
            updateMentionsIndexesOnUserTyping();
            listner.dismissMentionsPopUpWindow();
            return;

        }

        //calculate user mentions
        calculateUserMetions(text);
    }


    /**
     * should generate space for after mention
     *
     * @param s                     editable text
     * @param currentTextLength     - current text len
     * @param lastIndexOfSpaceChar, - last space char index
     */
    private void shouldGenerateSpaceForAfterMention(Editable s, int currentTextLength, int lastIndexOfSpaceChar) {
        // Applies only when the current word starts with @. atEndIndex is @ + userTagLength + 1,
        // e.g. 0 + 4 + 1 = 5 for "@bob".
        if (text.charAt(lastIndexOfSpaceChar) == '@') {
            userTagStartIndex = lastIndexOfSpaceChar;
            int atEndIndex = userTagStartIndex + userTagLength + 1;
            //check is at is followed by space
            if (currentTextLength > atEndIndex && currentTextLength > previousTextLenth && text.charAt(atEndIndex) != ' ' && isAtTypedFirstTime) {
                // Later mentions shift by one first, for the space about to be inserted.
                updateUserMetaInfoList(userNameMetaInfoList, typingIndex, 1);
                isAtTypedFirstTime = false;
                // The flag is set before replace because replace re-enters afterTextChanged, and
                // that nested call moves the cursor to just after @.
                isTextReplaced = true;
                s.replace(atEndIndex, atEndIndex, " ");
            }
        }
    }

    /**
     * check for hash tag
     *
     * @param s                   edit text
     * @param lastIndexOfHashTag, - last hash tag index
     */
    private void checkForHashTag(Editable s, int lastIndexOfHashTag) {
        if (text.charAt(lastIndexOfHashTag) == '#') {

            // Both offsets count from '#', so a hit is always > 0. The tag ends at whichever of
            // space or newline comes first. For "#fun day" at 0, the span is [0,4).
            int firstEndSpaceIndex = text.substring(lastIndexOfHashTag).indexOf(' ');
            int firstEndLineIndex = text.substring(lastIndexOfHashTag).indexOf('\n');

            //check and update the space start index
            if (firstEndSpaceIndex > 0 && (firstEndLineIndex < 0 || (firstEndLineIndex > 0 && firstEndSpaceIndex < firstEndLineIndex))) {
                firstEndSpaceIndex = firstEndSpaceIndex + lastIndexOfHashTag;
            }
            //check and update line start index
            else if (firstEndLineIndex > 0) {
                firstEndSpaceIndex = firstEndLineIndex + lastIndexOfHashTag;
            }

            //check for last hash tag
            if (firstEndSpaceIndex < 0) {
                if (text.length() > cursorIndex + 1)
                    firstEndSpaceIndex = text.length();
                else
                    firstEndSpaceIndex = cursorIndex + 1;
            }

            //set span on the hash tag
            //string width - to set the end index for span
            int strWidth = text.substring(lastIndexOfHashTag, firstEndSpaceIndex).length();
            // An existing span is reused so setSpan moves it rather than stacking duplicates.
            HashTagSpan hashTagSpan = getHashTagSpan(s, lastIndexOfHashTag, lastIndexOfHashTag + strWidth);
            s.setSpan(hashTagSpan,
                    lastIndexOfHashTag, lastIndexOfHashTag + strWidth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * shifts the mentions that start after the given index by the given number of chars
     */
    private void updateUserMetaInfoList(List<UserNameMetaInfo> userTagEditableList, int cursorIndex, int chars) {
        if (userTagEditableList != null && !userTagEditableList.isEmpty()) {
            int size = userTagEditableList.size();
            for (int i = 0; i < size; i++) {
                UserNameMetaInfo userNameMetaInfo = userTagEditableList.get(i);
                // A mention starting exactly at the index is shifted as well, unless its name
                // still starts there (a mention just put in at the index).
                if (userNameMetaInfo.getStart() > cursorIndex || (userNameMetaInfo.getStart() == cursorIndex
                        && !text.startsWith(userNameMetaInfo.getName(), cursorIndex))) {
                    updateUserMetaInfo(userNameMetaInfo, chars);
                }
            }
        }
    }

    /**
     * shifts the start and end of the mention by the given number of chars
     */
    public void updateUserMetaInfo(UserNameMetaInfo userNameMetaInfo, int chars) {
        if (userNameMetaInfo != null) {
            int start = userNameMetaInfo.getStart();
            int end = userNameMetaInfo.getEnd();
            userNameMetaInfo.setStart(start + chars);
            userNameMetaInfo.setEnd(end + chars);
        }
    }

    /**
     * adjust mention indexes on user typing
     */
    private void updateMentionsIndexesOnUserTyping() {
        if (userNameMetaInfoList != null && !userNameMetaInfoList.isEmpty()) {
            // This is negative on deletion, so later mentions move left.
            int textLengthDiff = currentTextLength - previousTextLenth;
            updateUserMetaInfoList(userNameMetaInfoList, typingIndex, textLengthDiff);
        }
    }


    /**
     * calculate and search user mentions in at mentions
     *
     * @param text - text
     */
    private void calculateUserMetions(String text) {
        // This is the query between the last @ and the cursor. A bare "@" gives an empty string,
        // which fails the pattern and dismisses the popup.
        String searchUserName = text.subSequence(userTagStartIndex + 1, cursorIndex + 1).toString();
        // Accepts any run of non-whitespace or plain spaces; a tab or newline ends mention search.
        if (Pattern.compile("(\\S|\\x20)+").matcher(searchUserName).matches()) {
            userTagLength = searchUserName.length() + 1;
            //new at mention search - call api
            if (searchUserName.length() == 3 || (searchUserName.length() > 3 && !searchUserName.startsWith(lastUserSearch))) {
                lastUserSearch = searchUserName;
                listner.searchUserList(searchUserName);
            }
            //update search adapter
            else if (searchUserName.length() > 3) {
                updateSearchAdapter(searchUserName);
            }
        } else {
            listner.dismissMentionsPopUpWindow();
        }
    }

    /**
     * update/adjust search adapter on user typing
     *
     * @param userName - searched user name
     */
    private void updateSearchAdapter(String userName) {
        listner.updateSearchAdapter(userName);
    }


    /**
     * Returns the existing hash tag span in the range, or a new one
     */
    private HashTagSpan getHashTagSpan(Editable spannable, int start, int end) {
        HashTagSpan linkSpan = null;
        // Returns spans overlapping the range; only the first is reused.
        HashTagSpan[] spans = spannable.getSpans(start, end, HashTagSpan.class);
        if (spans.length > 0) {
            linkSpan = spans[0];
        }
        if (linkSpan == null) {
            linkSpan = new HashTagSpan();
        }
        return linkSpan;
    }

}
