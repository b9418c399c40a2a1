/*
 * Collapses long text in a TextView behind a clickable more label, expands it again on click, and
 * turns @mentions into clickable spans. A Builder fixes the cut-off (characters or laid-out
 * lines), the labels, colors, underline and animation flag. Each addReadMore call sets the text
 * once while the view is invisible. A posted runnable then reads the layout and either shows the
 * text whole or swaps in a truncated prefix plus "..." and the more label. Clicking that label
 * runs addReadLess, whose less label posts a call back into addReadMoreTo with a null callback.
 */
package com.drarorex.utils;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.drarorex.callback.ReviewNameClickedCallBack;
import com.drarorex.data.inspiration.DataItem;
import com.drarorex.ui.DarkTheme;
import com.drarorex.utils.views.SeeMoreTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public class ReadMoreOption {

    /**
     * Values for textLengthType: with TYPE_LINE, textLength counts laid-out lines and must be at
     * least 1; with TYPE_CHARACTER, it counts characters of the text.
     */
    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;
    /**
     * Set to true when a mention inside the collapsed text is clicked and that call had a non-null
     * callback; this class only ever assigns true to it.
     */
    public Boolean READMORE = false;
    private static final String TAG = ReadMoreOption.class.getSimpleName();
    /**
     * Once the measuring runnable reaches its line check, text that lays out in this many lines or
     * fewer is shown whole, even past textLength; no Builder setter changes it.
     */
    private int maxLineCount = 3;

    private Context context;
    private int textLength; // in line or character
    private int textLengthType; // TYPE_LINE or TYPE_CHARACTER
    private String moreLabel;
    private String lessLabel;
    private int moreLabelColor;
    private int lessLabelColor;
    private boolean labelUnderLine;
    private boolean expandAnimation;
    /**
     * Not copied from the Builder; each addReadMore call overwrites it. Spans from getName and
     * addReadLess read it when clicked, not when built. When one instance serves several views,
     * those clicks go to the callback of the most recent call.
     */
    private ReviewNameClickedCallBack callBack;
    /**
     * Copies every Builder option; the callback stays null until an addReadMore method runs.
     */
    private ReadMoreOption(Builder builder) {
        this.context = builder.context;
        this.textLength = builder.textLength;
        this.textLengthType = builder.textLengthType;
        this.moreLabel = builder.moreLabel;
        this.lessLabel = builder.lessLabel;
        this.moreLabelColor = builder.moreLabelColor;
        this.lessLabelColor = builder.lessLabelColor;
        this.labelUnderLine = builder.labelUnderLine;
        this.expandAnimation = builder.expandAnimation;

    }

    /**
     * Defaults give character mode with a 115-character cut-off, lower-case labels, no underline
     * and no expand animation.
     */
    public static class Builder {
        private Context context;
        private int textLength = 115; // in line or character
        private int textLengthType = TYPE_CHARACTER; // TYPE_LINE or TYPE_CHARACTER
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        /**
         * The light-theme label color hard-coded in the add methods is this same value.
         */
        private int moreLabelColor = Color.parseColor("#02064C");
        private int lessLabelColor = Color.parseColor("#ff00ff");
        private boolean labelUnderLine = false;
        private boolean expandAnimation = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * textLengthType should be TYPE_LINE or TYPE_CHARACTER, since the add methods compare
         * against exactly these two constants.
         */
        public Builder textLength(int textLength, int textLengthType) {
            this.textLength = textLength;
            this.textLengthType = textLengthType;
            return this;
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int color) {
            this.moreLabelColor = color;
            return this;
        }

        public Builder lessLabelColor(int color) {
            this.lessLabelColor = color;
            return this;
        }

        public Builder labelUnderLine(boolean labelUnderLine) {
            this.labelUnderLine = labelUnderLine;
            return this;
        }

        public Builder expandAnimation(boolean expandAnimation) {
            this.expandAnimation = expandAnimation;
            return this;
        }

        /**
         * Each call returns a new instance holding the Builder's current values, so later setter
         * calls don't change instances already built.
         */
        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }

    /**
     * Wraps text in a new SpannableString and marks every regex match as a colored, clickable
     * mention; the result carries no more or less label.
     */
    private Spannable getName(CharSequence text,TextView textView) {
        SpannableString spanText = new SpannableString(text);
        // Matches "@", optional whitespace, a word, any hyphens and an optional second word, so
        // "@ann-lee" and "@ ann" each match whole.
        String regex = "@\\s*(\\w+)-*(\\w*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanText);
        while(matcher.find()) {
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0);
            final String tag=matcher.group(0);
            // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
            // the mention isn't pulled into the span.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Only "@" is removed, so whitespace kept by the regex reaches the callback:
                    // "@ ann" is passed as " ann".
                    String s = tag.replace("@", "");
                    if (callBack != null) {
                        callBack.onClick(s,textView );
                    }
                }
                // Overrides ClickableSpan's default underline. Because it doesn't call super, the
                // default link color is skipped too, leaving the ForegroundColorSpan's color.
                public void updateDrawState(TextPaint paint) {
                    paint.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), 33);
        }
        return spanText;
    }

    /**
     * Sets text on textView, collapsed behind moreLabel when it is too long, and stores
     * callBackInterface in callBack. The callback may be null: the more label still expands the
     * text, and mention clicks then do nothing.
     */
    public void addReadMoreTo2(SeeMoreTextView textView, CharSequence text,
                               ReviewNameClickedCallBack callBackInterface) {
        callBack = callBackInterface;
        // In character mode, text of at most textLength characters is final at once. With the
        // default 115, a 100-character text gets only its mention spans and no measuring step.
        if (textLengthType == TYPE_CHARACTER) {
            if (text.length() <= textLength) {
                textView.setText(getName(text,textView));
                return;
            }
        } else {
            // In line mode the view is fixed to textLength lines tall and given the plain text, so
            // the layout read later holds this text's line breaks.
            textView.setLines(textLength);
            textView.setText(text);
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // The listener removes itself on the first global layout, so it runs once per call.
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = textView.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
        // The mention-spanned text replaces the plain text. The view stays invisible until the
        // runnable decides between full and truncated text.
        textView.setText(getName(text,textView));
        textView.setVisibility(View.INVISIBLE);
        // Posting defers the measuring to the UI thread's queue, after the text set above, so
        // getLineCount and getLayout are read then rather than now.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lineEndIndex;
                String str;
                // In character mode the cut point stays at textLength characters; line mode
                // overwrites it below.
                int indexofmore=textLength;
                if (textLengthType == TYPE_LINE) {
                    // Text that needs no more than textLength lines is shown whole; the view keeps
                    // the fixed height given by setLines.
                    if (textView.getLineCount() <= textLength) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(getName(text,textView));

                        return;
                    } else {
                        str = text.toString();
                        // The cast requires the view's layout params to be MarginLayoutParams,
                        // otherwise it throws ClassCastException.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        // getLineEnd(textLength - 1) is the offset just past the last permitted
                        // line, so textLength must be at least 1 here.
                        lineEndIndex = textView.getLayout().getLineEnd(textLength - 1);
                        str = str.substring(textView.getLayout().getLineStart(0), lineEndIndex);
                        // Reserves moreLabel.length() + 4 + rightMargin / 6 characters (integer
                        // division, floor 0). Example: lines ending at offset 80, "read more" (9)
                        // and a 24 px right margin give 80 - (9 + 4 + 4) = 63 characters kept
                        // before "...".
                        indexofmore= Math.max(0, str.length() - (moreLabel.length() + 4+layoutParams.rightMargin/6));
                    }
                }
                Log.d(TAG,"Number of lines is " + textView.getLineCount());
                textView.setVisibility(View.VISIBLE);
                // Text laid out in at most maxLineCount (3) lines is shown whole: in character
                // mode, a 120-character text over 2 lines is never truncated. In line mode this
                // only happens when textLength is below 3, and the line limit is lifted first.
                if (textView.getLineCount()<= maxLineCount) {
                    if (textLengthType == TYPE_LINE) { textView.setMaxLines(Integer.MAX_VALUE); }
                    textView.setText(getName(text,textView));
                    textView.invalidate();

                    return;
                }
                // The collapsed text is the first indexofmore characters, then "..." and
                // moreLabel. The label therefore fills the last moreLabel.length() characters, the
                // range every label span below uses.
                SpannableStringBuilder ssb = new SpannableStringBuilder(text.subSequence(0,indexofmore))
                        .append("...").append(moreLabel);
                SpannableString readMore=SpannableString.valueOf(ssb);
                // Clicking the label first notifies callBackInterface, then replaces the collapsed
                // text with the full text and the less label.
                readMore.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (callBackInterface != null) {
                            callBackInterface.onReadMoreClick();
                        }
                        addReadLess(textView,text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Underline follows labelUnderLine and color follows moreLabelColor,
                        // though a ForegroundColorSpan added below over the same range also sets a
                        // color.
                        ds.setUnderlineText(labelUnderLine);
                        ds.setColor(moreLabelColor);
                    }
                }, readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With animation on, the parent animates layout changes not caused by adding or
                // removing children, such as this view resizing; the parent must be a ViewGroup
                // for the cast.
                if (expandAnimation) {
                    LayoutTransition layoutTransition = new LayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    ((ViewGroup) textView.getParent()).setLayoutTransition(layoutTransition);
                }
                // The search runs again because the collapsed string is built from the raw text,
                // not from getName's output. A mention cut by the truncation point matches only as
                // far as kept: "@annabel" cut to "@ann" reports "ann".
                String regex = "@\\s*(\\w+)-*(\\w*)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(readMore);
                while(matcher.find()) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0);
                    final String tag=matcher.group(0);
                    readMore.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String s = tag.replace("@", "");
                            // Clicks here use callBackInterface captured from this call, not the
                            // shared field, and set READMORE only after a non-null callback has
                            // run.
                            if (callBackInterface != null) {
                                    callBackInterface.onClick(s,textView);
                                    READMORE  = true;
                            }
                        }
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.end(), 33);
                }
                // The label gets the bold font asset, loaded again on each run;
                // Typeface.createFromAsset throws if the asset is missing. 0x11 is
                // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                Typeface KPSans = Typeface.createFromAsset(context.getAssets(), "fonts/KPSans-Bold.otf");
                readMore.setSpan(new CustomTypefaceSpan("", KPSans),
                        readMore.length() - moreLabel.length(), readMore.length(), 0x11);
                // The label color follows the app's dark-theme check: white when enabled,
                // otherwise the default moreLabelColor value.
                if (DarkTheme.INSTANCE.isEnabled(context)) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                else{
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#02064C")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                readMore.setSpan(new StyleSpan(Typeface.BOLD), readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(readMore);
                // LinkMovementMethod routes taps to the ClickableSpans. The early returns above
                // don't set it, so their mention spans react only if the view already has a
                // movement method.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * Same steps as the SeeMoreTextView overload, for a plain TextView; a SeeMoreTextView argument
     * resolves to that more specific overload instead.
     */
    public void addReadMoreTo2(TextView textView, CharSequence text, ReviewNameClickedCallBack callBackInterface) {
        callBack =callBackInterface;
        // Character mode returns here for text within the limit, leaving callBack set for its
        // mention spans.
        if (textLengthType == TYPE_CHARACTER) {
            if (text.length() <= textLength) {
                textView.setText(getName(text,textView));
                return;
            }
        } else {
            // Fixing the line count before the runnable reads the layout is what makes the
            // line-mode cut-off measurable.
            textView.setLines(textLength);
            textView.setText(text);
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = textView.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
        textView.setText(getName(text,textView));
        // Hidden so the untruncated layout isn't shown before the runnable replaces it.
        textView.setVisibility(View.INVISIBLE);
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lineEndIndex;
                String str;
                int indexofmore=textLength;
                if (textLengthType == TYPE_LINE) {
                    if (textView.getLineCount() <= textLength) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(getName(text,textView));

                        return;
                    } else {
                        str = text.toString();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        lineEndIndex = textView.getLayout().getLineEnd(textLength - 1);
                        str = str.substring(textView.getLayout().getLineStart(0), lineEndIndex);
                        // Same reservation as the SeeMoreTextView overload: label length plus 4
                        // plus a sixth of the right margin, never below 0.
                        indexofmore= Math.max(0, str.length() - (moreLabel.length() + 4+layoutParams.rightMargin/6));
                    }
                }
                Log.d(TAG,"Number of lines is " + textView.getLineCount());
                textView.setVisibility(View.VISIBLE);
                // Text within three lines skips truncation regardless of the configured cut-off.
                if (textView.getLineCount()<= maxLineCount) {
                    if (textLengthType == TYPE_LINE) { textView.setMaxLines(Integer.MAX_VALUE); }
                    textView.setText(getName(text,textView));
                    textView.invalidate();

                    return;
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(text.subSequence(0,indexofmore))
                        .append("...").append(moreLabel);
                SpannableString readMore=SpannableString.valueOf(ssb);
                readMore.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (callBackInterface != null) {
                            callBackInterface.onReadMoreClick();
                        }
                        // Expanding goes through addReadLess, which accepts any TextView.
                        addReadLess(textView,text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(labelUnderLine);
                        ds.setColor(moreLabelColor);
                    }
                }, readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (expandAnimation) {
                    LayoutTransition layoutTransition = new LayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    ((ViewGroup) textView.getParent()).setLayoutTransition(layoutTransition);
                }
                String regex = "@\\s*(\\w+)-*(\\w*)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(readMore);
                while(matcher.find()) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0);
                    final String tag=matcher.group(0);
                    readMore.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String s = tag.replace("@", "");
                            if (callBackInterface != null) {

                                    // Reports the mention without its "@" to this call's callback.
                                    callBackInterface.onClick(s,textView);
                                    READMORE  = true;
                            }
                        }
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.end(), 33);
                }
                // The label range gets the bold font, then the theme color and a bold style, in
                // that order.
                Typeface KPSans = Typeface.createFromAsset(context.getAssets(), "fonts/KPSans-Bold.otf");
                readMore.setSpan(new CustomTypefaceSpan("", KPSans),
                        readMore.length() - moreLabel.length(), readMore.length(), 0x11);
                if (DarkTheme.INSTANCE.isEnabled(context)) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                else{
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#02064C")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                readMore.setSpan(new StyleSpan(Typeface.BOLD), readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(readMore);
                // Without this movement method the more label and mentions would not receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * Adds a read more label to the text view when the text is longer than the configured length,
     * and notifies the callback when read more or a mentioned name is clicked.
     *
     * @param textView      on witch we need to implement read more
     * @param text          text view charSequence
     * @param callBackInterface callback interface for read more
     */
    public void addReadMoreTo(TextView textView, CharSequence text, ReviewNameClickedCallBack callBackInterface) {
        // Also re-entered from addReadLess's less label with a null callback. That clears the
        // shared callBack, so mention spans built by getName or addReadLess, on any view this
        // instance serves, stop reporting clicks until another call passes a callback.
        callBack =callBackInterface;
        if (textLengthType == TYPE_CHARACTER) {
            if (text.length() <= textLength) {

                textView.setText(getName(text,textView));
                return;
            }
        } else {
            // In line mode this also re-applies the fixed line count that addReadLess lifted with
            // setMaxLines.
            textView.setLines(textLength);
            textView.setText(text);
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = textView.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
        textView.setText(getName(text,textView));
        textView.setVisibility(View.INVISIBLE);
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lineEndIndex;
                String str;
                int indexofmore=textLength;
                if (textLengthType == TYPE_LINE) {
                    // Unlike the two overloads, the text is set before the view is made visible;
                    // the end state is the same.
                    if (textView.getLineCount() <= textLength) {
                        textView.setText(getName(text,textView));
                        textView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        str = text.toString();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        lineEndIndex = textView.getLayout().getLineEnd(textLength - 1);
                        str = str.substring(textView.getLayout().getLineStart(0), lineEndIndex);
                        // Worked the same way as the overloads: 80 - (9 + 4 + 4) = 63 for a 2-line
                        // limit ending at 80, "read more" and a 24 px margin.
                        indexofmore= Math.max(0, str.length() - (moreLabel.length() + 4+layoutParams.rightMargin/6));
                    }
                }
                Log.d(TAG,"Number of lines is " + textView.getLineCount());
                textView.setVisibility(View.VISIBLE);
                // The fixed three-line threshold applies here too.
                if (textView.getLineCount()<= maxLineCount) {
                    if (textLengthType == TYPE_LINE) { textView.setMaxLines(Integer.MAX_VALUE); }
                    textView.setText(getName(text,textView));
                    textView.invalidate();

                    return;
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(text.subSequence(0,indexofmore))
                        .append("...").append(moreLabel);
                SpannableString readMore=SpannableString.valueOf(ssb);
                readMore.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (callBackInterface != null) {
                            callBackInterface.onReadMoreClick();
                        }
                        // Each toggle follows this cycle: more label, addReadLess, less label,
                        // addReadMoreTo.
                        addReadLess(textView,text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(labelUnderLine);
                        ds.setColor(moreLabelColor);
                    }
                }, readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (expandAnimation) {
                    LayoutTransition layoutTransition = new LayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    ((ViewGroup) textView.getParent()).setLayoutTransition(layoutTransition);
                }
                String regex = "@\\s*(\\w+)-*(\\w*)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(readMore);
                while(matcher.find()) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0);
                    final String tag=matcher.group(0);
                    readMore.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String s = tag.replace("@", "");
                            if (callBackInterface != null) {

                                    // When re-entered from the less label this callback is null,
                                    // so mention clicks in the collapsed text do nothing.
                                    callBackInterface.onClick(s,textView);
                                    READMORE  = true;
                                }
                            }
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.end(), 33);
                }
                Typeface KPSans = Typeface.createFromAsset(context.getAssets(), "fonts/KPSans-Bold.otf");
                // The 0x11 flag lets text inserted at the label's start join the font span but not
                // text appended at its end.
                readMore.setSpan(new CustomTypefaceSpan("", KPSans),
                        readMore.length() - moreLabel.length(), readMore.length(), 0x11);
                if (DarkTheme.INSTANCE.isEnabled(context)) {
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                else{
                    readMore.setSpan(new ForegroundColorSpan(Color.parseColor("#02064C")), readMore.length() - moreLabel.length(), readMore.length(), 0);}
                readMore.setSpan(new StyleSpan(Typeface.BOLD), readMore.length() - moreLabel.length(), readMore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(readMore);
                // Needed on every collapse, since setText alone does not make the spans clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * this method will call when read more label clicked
     */
    private void addReadLess(final TextView textView, final CharSequence text) {
        // Lifts the limit from setLines or setMaxLines so the full text can grow the view.
        textView.setMaxLines(Integer.MAX_VALUE);

        String s = "...";
        // The expanded text is the full text, "..." and lessLabel; the less label fills the last
        // lessLabel.length() characters.
        SpannableStringBuilder ssb = new
                SpannableStringBuilder(text).append(s).append(lessLabel);
        SpannableString spanntst = SpannableString.valueOf(ssb);

        // Click span for the less label; its draw state uses labelUnderLine and moreLabelColor.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Posted to a new Handler on the current thread's looper, so addReadMoreTo runs
                // after this click has finished being handled, not inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null here replaces the shared callBack before collapsing.
                        addReadMoreTo(textView, text, null);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(labelUnderLine);
                ds.setColor(moreLabelColor);
            }
        };

        // Mentions are found over the whole expanded string; their clicks read the shared callBack
        // at click time.
        String regex = "@\\s*(\\w+)-*(\\w*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanntst);
        while(matcher.find()) {
            spanntst.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0);
            final String tag=matcher.group(0);
            ClickableSpan clickableSpan1= new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String s = tag.replace("@", "");
                    if (callBack != null) {
                        callBack.onClick(s, textView);
                    }
                }
                public void updateDrawState(TextPaint paint) {
                    paint.setUnderlineText(false);
                }
            };
            spanntst.setSpan(clickableSpan1, matcher.start(), matcher.end(), 33);
        }
        // Same bold font, theme color and bold style as the more label, applied to the less-label
        // range.
        Typeface KPSans = Typeface.createFromAsset(context.getAssets(), "fonts/KPSans-Bold.otf");
        spanntst.setSpan(new CustomTypefaceSpan("", KPSans),
                spanntst.length() - lessLabel.length(), spanntst.length(), 0x11);
        if (DarkTheme.INSTANCE.isEnabled(context)) {
            spanntst.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), spanntst.length() - lessLabel.length(), spanntst.length(), 0);}
        else{
            spanntst.setSpan(new ForegroundColorSpan(Color.parseColor("#02064C")), spanntst.length() - lessLabel.length(), spanntst.length(), 0);}
        spanntst.setSpan(new StyleSpan(Typeface.BOLD), spanntst.length()- lessLabel.length(), spanntst.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The click span is added last, over the same range, with SPAN_EXCLUSIVE_EXCLUSIVE.
        spanntst.setSpan(clickableSpan, spanntst.length() - lessLabel.length(), spanntst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanntst);
        // LinkMovementMethod is needed for the less label and mention spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Any tag on the view must be a DataItem, or the cast throws ClassCastException.
        // Collapsing through addReadMoreTo doesn't clear this mark.
        if(textView.getTag()!= null) {
            ((DataItem) textView.getTag()).setReadMoreClicked(true);
        }
    }

}
