/*
 * Edits a message's recipients as styled text: each recipient is its display name covered by an
 * "account" Annotation holding its account and a WidgetDrawableSpan that draws it as an inflated
 * name cell. Typed text between delimiters stays plain until a suggestion replaces it.
 * RecipientTokenizer reads token bounds and the ordered account list straight from those
 * annotations, so the text itself is the only store of recipients. RecipientsTextWatcher drops the
 * annotation of any recipient whose characters are edited. The set methods rebuild the whole text,
 * and the touch handling expands the field, deletes tapped tokens and feeds the context menu.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.text.Annotation;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.WifiMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecipientsEditor extends MultiAutoCompleteTextView {
    /**
     * Line count the touch handler switches to on a first touch or any drag.
     */
    private static final int MAX_LINES_EXPANDED = 6;

    /**
     * Package-visible and shared with the superclass through setTokenizer, so suggestion
     * replacement and this class's own token lookups agree on bounds.
     */
    final RecipientTokenizer tokenizer;
    /**
     * Text offset of the last ACTION_DOWN on the focused field, read by the later MOVE and UP
     * events and by getContextMenuInfo. It is -1 before any such touch, and also when there was no
     * layout to measure.
     */
    private int mTouchOffset = -1;
    /**
     * Mirrors the value last passed through the setMaxLines override so the touch handler can skip
     * calls when already expanded.
     */
    private int mMaxLines = TOKEN_MAX_LINES_DEFAULT;
    private static final int TOKEN_MAX_LINES_DEFAULT = 4;
    /**
     * Separators for typed tokens; the list includes the full-width comma and semicolon as well as
     * ASCII ones.
     */
    private static final char[] DELIMITERS = { ' ', '\n', '\r', '\t', ',', '，', ';', '；' };
    /**
     * True once the finger has moved to another offset or a long press happened, which makes
     * ACTION_UP delete nothing.
     */
    private boolean mDragged;
    private static final char SPACE_CHAR = ' ';

    /**
     * The constructor's Context, used for inflating name cells and for BuddyCache lookups.
     */
    Context context;

    public RecipientsEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        // The tokenizer must exist before setTokenizer and before any method that finds token
        // bounds.
        tokenizer = new RecipientTokenizer(this, context, this);
        setTokenizer(tokenizer);
        // Uses the constructor's parameter, not the field, since the field is assigned only after
        // this call.
        setHintResource(context, R.string.to_hint_with_avatar);
        // The keyboard's action moves focus on instead of inserting a newline.
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.context = context;
        // The watcher is added last, so the setup above fires no watcher callbacks.
        addTextChangedListener(new RecipientsTextWatcher(this));
    }

    /**
     * Maps view coordinates to a text offset: strip the left and top padding, add the scroll, then
     * pick the line by y and the offset by x. For example, x=50 with left padding 10 and no scroll
     * looks up x=40 in the layout. It returns -1 while no layout exists.
     */
    private int getOffsetAt(int x, int y) {
        int i = x - getCompoundPaddingLeft();
        int j = y - getExtendedPaddingTop();
        int k = i + getScrollX();
        int m = j + getScrollY();
        Layout layout = getLayout();
        if (layout == null)
            return -1;
        int n = layout.getLineForVertical(m);
        return layout.getOffsetForHorizontal(n, k);
    }

    /**
     * Collects every Annotation overlapping start..end and returns the value of the first one
     * whose key is onlyThis, or "" when none matches.
     */
    private static String getAccountInSpan(String onlyThis, Spanned text, int start,
            int end, Context context) {
        Annotation[] annotations = text.getSpans(start, end,
                Annotation.class);
        return getAnnotationValue(annotations, onlyThis);
    }

    /**
     * Scans in array order and stops at the first key match; an empty array or no match leaves the
     * "" default.
     */
    private static String getAnnotationValue(Annotation[] annotations, String key) {
        String value = "";
        for (int i = 0;; i++) {
            if (i >= annotations.length)
                break;
            if (annotations[i].getKey().equals(key)) {
                value = annotations[i].getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Deletes the token around cur: the whole recipient when cur is inside or right after its
     * annotation, otherwise the typed run between delimiters. The delimiter after it stays. With
     * "Ann Bob " and Ann annotated over 0..3, cur=2 gives 0..3 and leaves " Bob ". With cur=-1
     * both bounds are 0, so nothing is deleted.
     */
    private void deleteTokenAt(Editable text, int cur) {
        int tokenStart = tokenizer.findTokenStart(text, cur);
        int tokenEnd = tokenizer.findTokenEnd(text, cur);
        text.delete(tokenStart, tokenEnd);
    }

    /**
     * Swaps the token at cur for the terminated suggestion. With "Ann bo" and cur=5, the start
     * walks back to 4 (the space at 3 stops it) and the end reaches 6, so "bo" becomes the
     * suggestion plus a trailing space. Clearing the composing text first keeps the input method
     * from holding a composing region over the replaced range.
     */
    private void replaceTokenAt(CharSequence text, int cur) {
        clearComposingText();
        int tokenStart = tokenizer.findTokenStart(getText(), cur);
        int tokenStop = tokenizer.findTokenStop(getText(), cur);
        getText().replace(tokenStart, tokenStop + 1, tokenizer.terminateToken(text));
    }

    /**
     * Replaces all existing text with the members, joined by single spaces. It adds a trailing
     * space when terminateToken is set and anything was written, then puts the cursor at the end.
     * An empty list clears the field.
     */
    private void setMemberText(ArrayList<MucMember> members, boolean terminateToken) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            MucMember member = (MucMember) iterator.next();
            if (ssb.length() != 0)
                ssb.append(' ');
            ssb.append(buildMemberSpan(member));
        }
        if ((terminateToken) && (ssb.length() > 0))
            ssb.append(' ');
        setText(ssb);
        Spannable spannable = getText();
        Selection.setSelection(spannable, spannable.length());
    }

    /**
     * Linear scan of DELIMITERS; any other character counts as part of a token.
     */
    private boolean isDelimiter(char c) {
        boolean bFound = false;
        for (char delimiter : DELIMITERS) {
            if (c == delimiter) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * Same rebuild as setMemberText, but from buddies: the previous text, including any typed
     * input, is replaced.
     */
    private void setBuddyText(ArrayList<BuddyEntry> buddies, boolean terminateToken) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Iterator iterator = buddies.iterator();
        while (iterator.hasNext()) {
            BuddyEntry buddy = (BuddyEntry) iterator.next();
            if (ssb.length() != 0)
                ssb.append(SPACE_CHAR);
            ssb.append(buildBuddySpan(buddy));
        }
        if ((terminateToken) && (ssb.length() > 0))
            ssb.append(SPACE_CHAR);
        setText(ssb);
        Spannable spannable = getText();
        Selection.setSelection(spannable, spannable.length());
    }

    static String getAccountAt(Spanned s, int start, int end, Context context) {
        return getAccountInSpan("account", s, start, end, context);
    }

    /**
     * End of the first Annotation of any key overlapping start..end, or 0 when there is none.
     */
    static int getTokenEndAt(Spanned s, int start, int end, Context context) {
        Annotation[] annotations = s.getSpans(start, end, Annotation.class);
        int result = annotations.length > 0 ? s.getSpanEnd(annotations[0]) : 0;
        return result;
    }

    /**
     * When the display name is empty, the result is an empty string with no spans, so the buddy
     * adds no recipient. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the name
     * outside both spans. The annotation is set before the image span over the same range.
     */
    public CharSequence buildBuddySpan(BuddyEntry buddyEntry) {
        SpannableString recipientsWithAvatar = new SpannableString(
                WifiMessage.Buddy.getDisplayName(buddyEntry.accountName, getContext()));
        int i = recipientsWithAvatar.length();
        if (i != 0) {
            recipientsWithAvatar.setSpan(new Annotation("account", buddyEntry.accountName), 0, i,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView view = (TextView) inflater.inflate(
                    com.xiaomi.channel.R.layout.recipient_name_cell, null, false);
            view.setText(recipientsWithAvatar.toString());
            recipientsWithAvatar.setSpan(new WidgetDrawableSpan(context, view), 0, i,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return recipientsWithAvatar;
    }

    /**
     * Returns null for a null member; an empty nick yields an empty string with no spans.
     */
    public CharSequence buildMemberSpan(MucMember member) {
        SpannableString recipientsWithAvatar = null;
        if (member != null) {
            recipientsWithAvatar = new SpannableString(member.getMemberNick());
            int i = recipientsWithAvatar.length();
            if (i != 0) {
                recipientsWithAvatar.setSpan(new Annotation("account", member.getMemberId()), 0, i,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView view = (TextView) inflater.inflate(
                        com.xiaomi.channel.R.layout.recipient_name_cell, null, false);
                view.setText(recipientsWithAvatar.toString());
                recipientsWithAvatar.setSpan(new WidgetDrawableSpan(context, view), 0, i,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return recipientsWithAvatar;
    }

    /**
     * Builds the menu info from the token at the last touch offset. The end is searched from the
     * token's start, which findTokenEnd handles by also checking one character ahead. With "Ann
     * Bob " and offset 5, the start is 4 and the end is 7, giving Bob's account. An empty token
     * returns null, and typed text looks up the account "".
     */
    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        if (this.mTouchOffset >= 0) {
            Spannable spannable = getText();
            if (this.mTouchOffset <= spannable.length()) {
                int i = tokenizer.findTokenStart(spannable, mTouchOffset);
                int j = tokenizer.findTokenEnd(spannable, i);
                if (j != i) {
                    String str = RecipientsEditor.getAccountAt((Spanned) getText(), i, j,
                            getContext());
                    BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(str, context);
                    return new BuddyContextMenuInfo(entry);
                }
            }
        }
        return null;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
    }

    /**
     * On ACTION_UP a drag or a tap at the very end of the text only reaches the superclass.
     * Otherwise a non-delimiter before the offset deletes that token: in "Ann Bob ", a tap at 2
     * removes Ann, while taps at 4 or 0 delete nothing. An offset of -1 also deletes nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bStop = false;
        int action = event.getAction();
        int j = (int) event.getX();
        int k = (int) event.getY();
        // A first touch only focuses and expands the field and is not passed on to super.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!this.hasFocus()) {
                this.requestFocus();
                if (mMaxLines != MAX_LINES_EXPANDED) {
                    setMaxLines(MAX_LINES_EXPANDED);
                }
                return bStop;
            } else {
                // Only a touch on an already focused field records an offset and resets mDragged.
                this.mTouchOffset = getOffsetAt(j, k);
                this.mDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (getOffsetAt(j, k) != this.mTouchOffset) {
                this.mDragged = true;
            }
            if (mMaxLines != MAX_LINES_EXPANDED) {
                this.setMaxLines(MAX_LINES_EXPANDED);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.mDragged) {
                return super.onTouchEvent(event);
            }
            Editable editable = getText();
            if (this.mTouchOffset == editable.length())
                return super.onTouchEvent(event);
            // tapping inside a recipient removes it
            if (this.mTouchOffset - 1 >= 0 && !isDelimiter(editable.charAt(this.mTouchOffset
                    - 1))) {
                deleteTokenAt(editable, this.mTouchOffset);
            }
        }
        bStop = super.onTouchEvent(event);
        return bStop;
    }

    /**
     * The ACTION_UP that ends a long press then takes the mDragged path and deletes nothing.
     */
    @Override
    public boolean performLongClick() {
        this.mDragged = true;
        return super.performLongClick();
    }

    /**
     * Called when a suggestion is picked; the token ending just before the cursor is the one
     * replaced.
     */
    @Override
    protected void replaceText(CharSequence text) {
        this.replaceTokenAt(text, getSelectionStart() - 1);

    }

    /**
     * Returns the text of the token at the cursor if it is not yet a recipient, otherwise null.
     */
    public String getPendingInput() {
        int selectionStart = getSelectionStart();
        int tokenStart = tokenizer.findTokenStart(getText(), selectionStart);
        int tokenEnd = tokenizer.findTokenEnd(getText(), selectionStart);
        // An empty account means no recipient annotation covers the token. "Ann bo" with the
        // cursor at 6 gives "bo", a cursor inside Ann gives null, and a cursor after a trailing
        // space gives "".
        return TextUtils.isEmpty(getAccountInSpan("account", getText(), tokenStart, tokenEnd, getContext()))
                ? TextUtils.substring(getText(), tokenStart, tokenEnd) : null;
    }

    public void setHintResource(Context context, int ResId) {
        String hint = context.getString(ResId);
        if (hint != null)
            setHintWithImage(context, hint);
    }

    /**
     * The hint must contain "*s*", which the to_hint image covers; without it indexOf gives -1 and
     * setSpan rejects the negative start.
     */
    public void setHintWithImage(Context context, String hint) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ssb.setSpan(new ImageSpan(context, R.drawable.to_hint), hint.indexOf("*s*"),
                hint.indexOf("*s*") + "*s*".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(ssb);
    }

    public void addRecipientAtCursor(String account) {
        int i = getSelectionStart();
        // Drops the typed token at the cursor before the whole text is rebuilt with the new
        // account.
        deleteTokenAt(getText(), i);
        addAccount(account);
    }

    public void appendMembers(ArrayList<MucMember> members) {
        if (members != null) {
            int i = getSelectionStart() - 1;
            deleteTokenAt(getText(), i);
            // The field ends up holding exactly these members, each followed by a space.
            setMemberText(members, true);
        }
    }

    public void setBuddiesByAccounts(String[] accounts) {
        ArrayList<BuddyEntry> selectedBuddies = new ArrayList<BuddyEntry>();
        for (int i = 0; i < accounts.length; i++) {
            // Each account is looked up in BuddyCache; the order of the array is kept.
            BuddyEntry b = BuddyCache.getBuddyEntryFromAccount(accounts[i], context);
            selectedBuddies.add(b);
        }
        setBuddies(selectedBuddies);
    }

    public int getRecipientCount() {
        // Counts annotated, non-empty accounts only; typed text does not count.
        return this.tokenizer.getRecipients().size();
    }

    /**
     * add recipient to recipient edit
     * 
     * @param accounts recipient's accounts
     */
    public void addAccount(String accounts) {
        // Rebuilt from the annotations alone, so plain typed text is lost when setBuddyText
        // rewrites the field. Duplicates are skipped as decided by BuddyEntry's contains check.
        ArrayList<BuddyEntry> buddys = getBuddies();
        BuddyEntry b = BuddyCache.getBuddyEntryFromAccount(accounts, context);
        if (!buddys.contains(b)) {
            buddys.add(b);
        }
        setBuddyText(buddys, true);
    }

    public void setBuddies(ArrayList<BuddyEntry> members) {
        setBuddyText(members, true);
    }

    public List<String> getRecipients() {
        return this.tokenizer.getRecipients();
    }

    /**
     * remove recipient from current recipient list
     * 
     * @param recipient recipient's account
     */
    public void removeRecipient(String recipient) {
        // Deleting at the recipient's span end still finds it, because a cursor right after a
        // recipient counts as in it. An unknown account gives -1, which deletes nothing; the space
        // after a removed recipient stays.
        int i = tokenizer.findRecipientOffset(recipient);
        deleteTokenAt(getText(), i);
    }

    public void setMembers(ArrayList<MucMember> members) {
        setMemberText(members, true);
    }

    public ArrayList<BuddyEntry> getBuddies() {
        // One cache lookup per annotated account, in the order shown.
        List<String> recipets = getRecipients();
        ArrayList<BuddyEntry> buddys = new ArrayList<BuddyEntry>();
        for (String recipet : recipets) {
            BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(recipet, context);
            buddys.add(buddyEntry);
        }
        return buddys;
    }

    /**
     * Suggestions are filtered only while the cursor is at the end of the text, so editing earlier
     * in the field shows no dropdown.
     */
    @Override
    public boolean enoughToFilter() {
        return super.enoughToFilter() && getSelectionEnd() == getText().length();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Updating the mirror keeps the touch handler's expanded check accurate.
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
    }

    /**
     * Splits the text into recipients: a recipient is the range of an "account" Annotation; typed
     * text that is no recipient yet runs up to the next delimiter.
     */
    static class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        private final RecipientsEditor editor;
        private final Context context;
        /**
         * The view whose text accountSpans and findRecipientOffset read.
         */
        private final MultiAutoCompleteTextView list;

        RecipientTokenizer(RecipientsEditor editor, Context context, MultiAutoCompleteTextView list) {
            this.editor = editor;
            this.context = context;
            this.list = list;
        }

        /** The "account" annotation holding the character before the cursor, or null. */
        private static Annotation accountSpanAt(CharSequence text, int cursor) {
            if (text instanceof Spanned && cursor > 0) {
                Spanned sp = (Spanned) text;
                for (Annotation a : sp.getSpans(cursor - 1, cursor, Annotation.class)) {
                    // The span must hold the character before the cursor, so a cursor right after
                    // a recipient's last character counts but one at its first does not. With Ann
                    // over 0..3, cursor 3 finds it and cursor 0 returns null before the search.
                    if ("account".equals(a.getKey()) && sp.getSpanStart(a) < cursor
                            && cursor <= sp.getSpanEnd(a)) {
                        return a;
                    }
                }
            }
            return null;
        }

        /**
         * Inside or right after a recipient, the start is its span start. Otherwise it walks back
         * to just past the previous delimiter, or to 0.
         */
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            if (cursor <= 0) {
                return 0;
            }
            Annotation a = accountSpanAt(text, cursor);
            if (a != null) {
                return ((Spanned) text).getSpanStart(a);
            }
            int i = cursor;
            while (i > 0 && !editor.isDelimiter(text.charAt(i - 1))) {
                i--;
            }
            return i;
        }

        /**
         * Checking cursor+1 too catches a cursor sitting on a recipient's first character. Without
         * that, no annotation is found there and the walk would stop at the first delimiter
         * instead of the span end. Typed text ends before the next delimiter or at the length; a
         * negative cursor gives 0.
         */
        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            if (cursor < 0) {
                return 0;
            }
            Annotation a = accountSpanAt(text, cursor);
            if (a == null) {
                a = accountSpanAt(text, cursor + 1);
            }
            if (a != null) {
                return ((Spanned) text).getSpanEnd(a);
            }
            int i = cursor;
            int len = text.length();
            while (i < len && !editor.isDelimiter(text.charAt(i))) {
                i++;
            }
            return i;
        }

        /** The last character of the token at the cursor. */
        int findTokenStop(CharSequence text, int cursor) {
            // An empty token at 0 yields -1; replaceTokenAt adds the 1 back.
            return findTokenEnd(text, cursor) - 1;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            int i = text.length();
            if (i > 0 && text.charAt(i - 1) == SPACE_CHAR) {
                return text;
            }
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, i, Object.class, sp, 0);
                return sp;
            }
            return text + " ";
        }

        /** The "account" annotations of the editor's text, in the order they are shown. */
        private Annotation[] accountSpans() {
            final Spanned sp = list.getText();
            Annotation[] annotations = sp.getSpans(0, sp.length(), Annotation.class);
            // getSpans does not promise text order, so the spans are sorted by start to list
            // recipients left to right. The subtraction cannot overflow since both offsets are
            // non-negative text positions.
            java.util.Arrays.sort(annotations, new java.util.Comparator<Annotation>() {
                @Override
                public int compare(Annotation a, Annotation b) {
                    return sp.getSpanStart(a) - sp.getSpanStart(b);
                }
            });
            return annotations;
        }

        /** The accounts of the recipients; text not yet made a recipient is left out. */
        List<String> getRecipients() {
            List<String> recipients = new ArrayList<String>();
            for (Annotation a : accountSpans()) {
                // Keys other than "account" and empty values are skipped; a repeated account is
                // listed once per span.
                if ("account".equals(a.getKey()) && !TextUtils.isEmpty(a.getValue())) {
                    recipients.add(a.getValue());
                }
            }
            return recipients;
        }

        /** The end of the recipient with this account, or -1 when it is not in the list. */
        int findRecipientOffset(String recipient) {
            for (Annotation a : accountSpans()) {
                // The first match in text order wins.
                if ("account".equals(a.getKey()) && TextUtils.equals(recipient, a.getValue())) {
                    return list.getText().getSpanEnd(a);
                }
            }
            return -1;
        }
    }

    /** Editing inside a recipient drops its annotation, so the edited text is no recipient any more. */
    static class RecipientsTextWatcher implements TextWatcher {
        private final RecipientsEditor editor;
        /**
         * Annotations hit by the pending change, held from beforeTextChanged until
         * afterTextChanged.
         */
        private Annotation[] affected;

        RecipientsTextWatcher(RecipientsEditor editor) {
            this.editor = editor;
        }

        /**
         * Records annotations overlapping the replaced range start..start+count. An insertion
         * strictly inside a recipient still hits it: with Ann over 0..3, inserting at 2 gives 0<2
         * and 3>2. Inserting at either edge hits nothing.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Spanned sp = (Spanned) s;
            ArrayList<Annotation> hit = new ArrayList<Annotation>();
            for (Annotation a : sp.getSpans(start, start + count, Annotation.class)) {
                if (sp.getSpanStart(a) < start + count && sp.getSpanEnd(a) > start) {
                    hit.add(a);
                }
            }
            affected = hit.toArray(new Annotation[hit.size()]);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the annotation is removed, so the recipient no longer counts in getRecipients.
            // Resetting to null keeps a later call from removing stale spans.
            if (affected != null) {
                for (Annotation a : affected) {
                    s.removeSpan(a);
                }
            }
            affected = null;
        }
    }

    /** The context-menu info of a long press on a recipient: the recipient's buddy. */
    public static class BuddyContextMenuInfo implements ContextMenu.ContextMenuInfo {
        /**
         * The cache entry for the touched recipient's account, as returned by BuddyCache.
         */
        public final BuddyEntry entry;

        BuddyContextMenuInfo(BuddyEntry entry) {
            this.entry = entry;
        }
    }
}
