/*
 * Turns plain text into clickable text: Linkify finds web URLs and mitalk links, and each
 * resulting URLSpan is replaced by a colored span that reports clicks to a caller-supplied
 * listener. Other helpers link one substring to a click listener, pick an http or https URL out of
 * text, and draw an image centered on its line. Clicks need a movement method such as
 * LinkTouchMethod set on the TextView.
 */
package com.base.utils.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.base.app.GlobalData;
import com.base.common.R;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class LinkifyHelper {
    /**
     * Returns a new SpannableString of originalText, with a ListenerClickSpan whose tap calls the
     * listener.
     */
    public static SpannableString linkifySubstring(String linkText, String originalText, View.OnClickListener listener) {
        SpannableString spannableString=new SpannableString(originalText);
        int start=originalText.indexOf(linkText);
        if(start>=0&&listener!=null){
            ListenerClickSpan span=new ListenerClickSpan(listener);
            // The span covers only the first occurrence of linkText; nothing is attached if
            // linkText is absent or listener is null.
            spannableString.setSpan(span,start,start+linkText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static class ListenerClickSpan extends ClickableSpan{
        private View.OnClickListener listener;

        public ListenerClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        /**
         * Because super is not called, the linked text keeps the ordinary paint color and is drawn
         * without underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /* Create clickable Spans for internal and external links
    *
    * Usage:
    *
    * // Create clickable links for external web pages and mitalk links.
    * spannableStringBuilder = LinkifyHelper.linkify(spannableStringBuilder, onLinkClickListener, onInternalLinkClickListener);
    * mTextView.setText(spannableStringBuilder);
    * mTextView.setMovementMethod(LinkTouchMethod.getInstance());
    *
    * */
    public static SpannableStringBuilder linkify(SpannableStringBuilder spannableStringBuilder, OnLinkClickListener onLinkClickListener, OnLinkClickListener onInternalLinkClickListener) {
        return linkifyWithClickListeners(spannableStringBuilder, onLinkClickListener, onInternalLinkClickListener, -1);
    }

    /**
     * Mutates and returns the given builder, and a textColor of -1 keeps the default blue. Mitalk
     * links have their text replaced by a resource string, so the builder's length can change.
     */
    public static SpannableStringBuilder linkifyWithClickListeners(SpannableStringBuilder spannableStringBuilder, OnLinkClickListener onLinkClickListener
            , OnLinkClickListener onInternalLinkClickListener, int textColor) {
        // Linkify.WEB_URLS will detect text strings that look like urls "google.com" without a scheme
        // the mitalk pattern detects internal mitalk links
        Linkify.addLinks(spannableStringBuilder, Linkify.WEB_URLS);
        // Matches already start with mitalk:, so the scheme prefix leaves their URLs as matched.
        Linkify.addLinks(spannableStringBuilder, pattern, "mitalk:");

        URLSpan[] linkUrls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        if(linkUrls == null || linkUrls.length <= 0) {
            return spannableStringBuilder;
        }

        for(URLSpan linkUrlItem : linkUrls) {
            // Get the url, the starting point and the ending point for each link Span
            String url = linkUrlItem.getURL();
            // Positions are read inside the loop rather than before it, so they reflect any
            // earlier replacement that shifted the text; -1 means the span is no longer attached.
            int start = spannableStringBuilder.getSpanStart(linkUrlItem);
            int end = spannableStringBuilder.getSpanEnd(linkUrlItem);

            spannableStringBuilder.removeSpan(linkUrlItem);

            if(start >= 0 && end > 0) {
                // Mitalk or usual webpage link
                if(url.startsWith("mitalk:")) {

                    String mitalkUrl = GlobalData.getApplication().getResources().getString(R.string.sixin_link);

                    // The new span ends at start plus the label length, not at the old end; e.g. a
                    // 30-char link replaced by a 6-char label spans start..start+6, and later text
                    // shifts left by 24.
                    spannableStringBuilder.replace(start, end, new SpannableString(mitalkUrl));
                    ColorClickableSpan mitalkSpan = new InternalLinkSpan(textColor, onInternalLinkClickListener, linkUrlItem.getURL());

                    spannableStringBuilder.setSpan(mitalkSpan, start, start + mitalkUrl.length(), 0);
                } else {

                    ColorClickableSpan clickableSpan = new ExternalLinkSpan(textColor, onLinkClickListener, linkUrlItem.getURL());
                    spannableStringBuilder.setSpan(clickableSpan, start, end, 0);

                }
            }
        }

        return spannableStringBuilder;
    }

    public static String findHttpUrl(SpannableStringBuilder spannableStringBuilder) {
        Pattern pattern = Pattern.compile("[a-z]+:\\/\\/[^ \\n]*");
        Linkify.addLinks(spannableStringBuilder, pattern, "");
        URLSpan[] linkUrls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);

        String url = null;
        if(linkUrls != null && linkUrls.length > 0) {
            for (int i = linkUrls.length-1; i>= 0;--i) {
                URLSpan linkUrlItem = linkUrls[i];
                url = linkUrlItem.getURL();
                if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                    return url;
                }
            }
        }
        return url;
    }

    static Pattern pattern = Pattern.compile("mitalk://" + "[a-zA-Z0-9.]+(\\/[a-zA-Z0-9.]+)?(\\?)?([a-zA-Z_]+=[0-9a-zA-Z_%,.:/?=]+&)*([a-zA-Z_]+=[0-9a-zA-Z_%,.:/?=]*)?");

    public static abstract class OnLinkClickListener {
        public abstract void onClick(String url, final View view);
    }

    public static class ColorClickableSpan extends ClickableSpan {
        private int mTextColor = 0xff0000ff;

        public ColorClickableSpan(int textColor) {
            // -1 is the sentinel for the default, so opaque white, whose ARGB int is also -1,
            // cannot be chosen and yields the default 0xff0000ff blue.
            if(textColor != -1) {
                mTextColor = textColor;
            }
        }

        public ColorClickableSpan() {
            this(-1);
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mTextColor);
            ds.setUnderlineText(false);
        }
    }

    public static class CenteredImageSpan extends ImageSpan {
        private int mVerticalAlignment;
        public CenteredImageSpan(Drawable d, int verticalAlignment) {
            super(d);
            mVerticalAlignment = verticalAlignment;
        }
        public CenteredImageSpan(Drawable d) {
            super(d);
        }
        private WeakReference<Drawable> mDrawableRef;
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();
            // center the drawable vertically around the middle of the text line
            Paint.FontMetricsInt fh = paint.getFontMetricsInt();
            // Aligns the drawable's midpoint with the midpoint of the line's ascent and descent;
            // e.g. baseline y=100, ascent -30 and descent 10 give 90, so a drawable with bounds
            // bottom 20 is translated to 80 and spans 80..100.
            int transY = (y + fh.descent + y + fh.ascent)/2 - b.getBounds().bottom/2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        /**
         * Holds the drawable only weakly; once it is collected, getDrawable is called again and
         * the reference is refreshed.
         */
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = mDrawableRef;
            Drawable d = null;
            if (wr != null)
                d = wr.get();
            if (d == null) {
                d = getDrawable();
                mDrawableRef = new WeakReference<>(d);
            }
            return d;
        }
    }

}
