/*
 * Builds styled CharSequences for TextViews by finding substrings or format arguments in a string
 * and attaching color, bold, size, underline, appearance and click spans, and also offers a few
 * validators and text formatters. The *FormatArgs methods share one pipeline. parseFormatSpecs
 * walks the format with FormatSpec and records where each numbered spec starts. ArgIndexMap turns
 * text order into argument indexes. Each loop then shifts every position by how much earlier
 * arguments grew or shrank the text compared with their specs.
 */
package com.belvara.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.config.PhoneCountryUtils;

import java.util.Arrays;
import java.util.IllegalFormatPrecisionException;
import java.util.List;
import java.util.UnknownFormatConversionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextUtils {

    /**
     * One shared phone number utility instance, used by isValidPhone.
     */
    private static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    public static void setHighlightedText(TextView tv, String format, String textToHighlight, int color) {
        // Only the first occurrence gets the color, so if format's own text already contains
        // textToHighlight earlier, that earlier copy is colored. format must insert the text;
        // otherwise indexOf returns -1 and setSpan rejects the range.
        String tvt = String.format(format, textToHighlight);
        int ofe = tvt.indexOf(textToHighlight);
        int ofs = textToHighlight.length() + ofe;
        SpannableString wordToSpan = new SpannableString(tvt);
        wordToSpan.setSpan(new ForegroundColorSpan(color), ofe, ofs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(wordToSpan);
    }

    public static void setPaintFlags(TextView tv, int flags) {
        // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on
        // afterwards.
        tv.getPaint().setFlags(flags);
        tv.getPaint().setAntiAlias(true);
    }

    public static CharSequence boldSubstring(String format, String subString, int size) {
        String tvt = String.format(format, subString);
        SpannableString spanString = new SpannableString(tvt);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        int ofe = tvt.indexOf(subString);
        int ofs = subString.length() + ofe;
        // A size of 1 means keep the current size. Any other value is applied as an absolute size
        // in pixels.
        if (size != 1) {
            spanString.setSpan(new AbsoluteSizeSpan(size), ofe, ofs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanString.setSpan(bold, ofe, ofs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static String joinStrings(List<String> list) {
        StringBuilder builder = new StringBuilder();
        // Items are concatenated with no separator: ["a", "b"] gives "ab", and an empty list gives
        // an empty string.
        for (String item : list) {
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * Like boldSubstring, but the size scales relative to the surrounding text. For example, 1.5f
     * makes the substring half as large again.
     */
    public static CharSequence relativeSizeBoldSubstring(String format, String subString, float multiplier) {
        String tvt = String.format(format, subString);
        SpannableString spanString = new SpannableString(tvt);
        int ofe = tvt.indexOf(subString);
        int ofs = subString.length() + ofe;
        spanString.setSpan(new RelativeSizeSpan(multiplier), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence relativeSizeBold (String strF, String strB, float multiplier) {
        SpannableString spanString = new SpannableString(strF);
        // strB is looked up in strF as given, with no formatting, so strB must occur in strF.
        int ofe = strF.indexOf(strB);
        int ofs = strB.length() + ofe;
        spanString.setSpan(new RelativeSizeSpan(multiplier), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence styleTwoParts (String strF, String strB, int color, int style) {
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        StyleSpan styleSpan = new StyleSpan(style);
        ForegroundColorSpan colorSpanL2 = new ForegroundColorSpan(color);
        spanString.append(strF).append(" ");
        spanString.append(strB);
        // Both spans start at strF.length(), which is the separating space. For "Total" and "9"
        // the styled range is " 9" at 5..7.
        spanString.setSpan(styleSpan, strF.length(), spanString.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(colorSpanL2, strF.length(), spanString.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence colorTwoParts (String strF, String strB,int colorB, int colorS) {
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        ForegroundColorSpan colorSpanS = new ForegroundColorSpan(colorS);
        ForegroundColorSpan colorSpanB = new ForegroundColorSpan(colorB);
        spanString.append(strF).append(" ");
        spanString.append(strB);
        // colorB covers the whole text, and colorS is then set over the space and strB, so that
        // tail carries both spans with colorS added last.
        spanString.setSpan(colorSpanB, 0, spanString.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(colorSpanS, strF.length(), spanString.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence colorSubstring(String format, String subString, int color) {
        String tvt = String.format(format, subString);
        SpannableString spanString = new SpannableString(tvt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int ofe = tvt.indexOf(subString);
        int ofs = subString.length() + ofe;
        spanString.setSpan(colorSpan, ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence colorBoldSubstring(String items, String subString, int color, float sizeRatio) {
        SpannableString spanString = new SpannableString(items);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int ofe = items.indexOf(subString);
        int ofs = subString.length() + ofe;
        spanString.setSpan(colorSpan, ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(sizeRatio), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), ofe, ofs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static CharSequence colorFormatArgs(String format, int color, String... args) {
        // A single color is enough because colorFormatArgsByIndex falls back to colors[0] for
        // every argument beyond the array.
        return colorFormatArgsByIndex(format, new int[] {color}, args);
    }

    public static CharSequence appearanceTwoParts(Context context, String formatL, String formatR, int styleL, int styleR) {
        // This is plain concatenation. "Hi" + "Bo" gives styleL on 0..2 and styleR on 2..4.
        final SpannableString spanStringS = new SpannableString(formatL + formatR);
        final TextAppearanceSpan spanSL = new TextAppearanceSpan(context, styleL);
        final TextAppearanceSpan spanSR = new TextAppearanceSpan(context, styleR);
        spanStringS.setSpan(spanSL, 0, formatL.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStringS.setSpan(spanSR, formatL.length(), formatL.length() + formatR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStringS;
    }

    public static CharSequence appearanceFormatArgs(Context context, String format, int style, int styleS, String... args) {
        final ArgIndexMap map = parseFormatSpecs(format, args.length);
        final String formatted = String.format(format, (Object[]) args);
        final SpannableString spanString = new SpannableString(formatted);
        final TextAppearanceSpan span = new TextAppearanceSpan(context, style);
        // The base style covers the whole text first, and each argument then gets an extra styleS
        // span on top.
        spanString.setSpan(span, 0, formatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final String formatSpec = "%n&s";
        // offset tracks how far the formatted text has shifted from the format string, as traced
        // in colorFormatArgsByIndex.
        int offset = 0;
        for (int i = 0; i < args.length; i++)
        {
            final TextAppearanceSpan spanS = new TextAppearanceSpan(context, styleS);
            final int pos = map.argIndexAt(i);
            final int start = map.positionOf(pos) + offset;
            final String arg = args[pos];
            offset += arg.length() - formatSpec.length();
            spanString.setSpan(spanS, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static CharSequence colorListItems(String items, int[] colors, List<String> list) {
        SpannableString spanString = new SpannableString(items);
        for (int i = 0; i < list.size(); i++) {
            // colors must not be empty when list has entries; entries past its end reuse
            // colors[0].
            int color = colors[0];
            if (i < colors.length) {
                color = colors[i];
            }
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            String blocker = list.get(i);
            // Only the first occurrence of each entry is colored, so duplicate entries color the
            // same spot. An entry missing from items gives -1 and an invalid range.
            int ofs = items.indexOf(blocker);
            spanString.setSpan(colorSpan, ofs, ofs + blocker.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public static CharSequence colorFormatArgsByIndex(String format, int[] colors, String... args) {
        final ArgIndexMap map = parseFormatSpecs(format, args.length);
        final String formatted = String.format(format, (Object[]) args);
        final SpannableString spanString = new SpannableString(formatted);
        final String formatSpec = "%n&s"; // Each spec is assumed to be four characters long, like %1$s.
        int offset = 0;
        for (int i = 0; i < args.length; ++i) {
            // With colors {red, blue} and three arguments, the third argument in text order gets
            // red again.
            int color = colors[0];
            if (i < colors.length) {
                color = colors[i];
            }
            final ForegroundColorSpan span = new ForegroundColorSpan(color);
            // i counts specs in the order they appear in the text, and pos is the argument that
            // spec prints, so "%2$s %1$s" handles args[1] first.
            final int pos = map.argIndexAt(i);
            // For "Hi %1$s and %2$s" with "Al" and "Bea", the specs start at 3 and 12. The first
            // span starts at 3, then offset becomes 2 - 4 = -2. The second span therefore starts
            // at 12 - 2 = 10, where "Bea" sits in "Hi Al and Bea".
            final int start = map.positionOf(pos) + offset;
            final String arg = args[pos];
            offset += arg.length() - formatSpec.length();
            spanString.setSpan(span, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public static CharSequence underlineFormatArgs(String format, int color, String... args) {
        final ArgIndexMap map = parseFormatSpecs(format, args.length);
        final String formatted = String.format(format, (Object[]) args);
        final SpannableString spanString = new SpannableString(formatted);
        final String formatSpec = "%n&s"; // Each spec is assumed to be four characters long, like %1$s.
        int offset = 0;
        for (int i = 0; i < args.length; i++) {
            // Each argument gets its own underline span and color span over the same range.
            final UnderlineSpan span = new UnderlineSpan();
            final ForegroundColorSpan spanC = new ForegroundColorSpan(color);
            final int pos = map.argIndexAt(i);
            final int start = map.positionOf(pos) + offset;
            final String arg = args[pos];
            offset += arg.length() - formatSpec.length();
            spanString.setSpan(span, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(spanC, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public static CharSequence clickableFormatArgs(String format, final int color, final SpanTextUtils.OnSpanClickListener onSpanClickListener, String... args) {
        final ArgIndexMap map = parseFormatSpecs(format, args.length);
        final String formatted = String.format(format, (Object[]) args);
        final SpannableString spanString = new SpannableString(formatted);
        final String formatSpec = "%n&s"; // Each spec is assumed to be four characters long, like %1$s.
        int offset = 0;
        for (int i = 0; i < args.length; i++) {
            final UnderlineSpan span = new UnderlineSpan();
            final ForegroundColorSpan spanC = new ForegroundColorSpan(color);
            final int pos = map.argIndexAt(i);
            final int start = map.positionOf(pos) + offset;
            final String arg = args[pos];
            offset += arg.length() - formatSpec.length();
            // The listener receives the spec's order in the text, not the argument index. In "%2$s
            // or %1$s", a click on args[1] reports 0.
            final int index = i;
            final ClickableSpan spanCL = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onSpanClickListener.onSpanClick(index);
                }
                @Override
                public void updateDrawState(TextPaint ds)
                {// override updateDrawState
                    // The superclass call applies the link color and underline. The color is then
                    // set again so the given color replaces the link color.
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                    //去除链接的点击阴影
                    ds.clearShadowLayer();
                }
            };
            spanString.setSpan(span, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(spanC, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(spanCL, start, start + arg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public interface OnSpanClickListener {
        void onSpanClick(int position);
    }

    /**
     * positionByArg maps a zero-based argument index to the offset of its '%' in the format.
     * sortedPositions holds the same offsets in ascending, that is text, order.
     */
    private static class ArgIndexMap {
        SparseIntArray positionByArg;
        int[] sortedPositions;

        public int argIndexAt(int i) {
            // Takes the i-th offset in text order, then finds the argument recorded at that
            // offset. indexOfValue is a linear search.
            return positionByArg.keyAt(positionByArg.indexOfValue(sortedPositions[i]));
        }
        public int positionOf(int argIndex) {
            return positionByArg.get(argIndex);
        }
    }

    private static ArgIndexMap parseFormatSpecs(String format, int numArgs) {
        final SparseIntArray positionByArg = new SparseIntArray(numArgs);
        final int[] sortedPositions = new int[numArgs];
        // Records where each numbered spec (%1$..., %2$...) starts in the format string.
        final int size = format.length();
        // j jumps from '%' to '%'. After a spec it resumes just past the conversion character, so
        // "%%" is consumed as one spec rather than read as two.
        for (int j = 0; j < size;) {
            final int next = format.indexOf('%', j);
            if (format.charAt(j) != '%') {
                j = (next == -1) ? size : next; // Done if there is no further '%'.
                continue;
            }
            // Parsing starts after the '%'. A spec cut off by the end of the string makes
            // FormatSpec throw UnknownFormatConversionException, which reaches the caller.
            final FormatSpec formatSpec = new FormatSpec(format, j + 1);
            final int argId = parseArgIndex(formatSpec.argIndex);
            // Unnumbered specs such as %s or %% yield 0 and are skipped, so their slot in
            // sortedPositions stays 0 and sorts to the front. Numbers must lie in 1..numArgs, the
            // range sortedPositions has room for.
            if (parseArgIndex(formatSpec.argIndex) > 0) {
                // Put the list in terms of %1 versus %2, %3, etc. Makes comparison below easy.
                positionByArg.put(argId - 1, j);
                sortedPositions[argId - 1] = j;
            }
            j = formatSpec.getPosition();
        }
        // Sorting puts the offsets in text order, which argIndexAt relies on.
        Arrays.sort(sortedPositions);
        final ArgIndexMap result = new ArgIndexMap();
        result.positionByArg = positionByArg;
        result.sortedPositions = sortedPositions;
        return result;
    }

    private static int parseArgIndex(String argIndexString) {
        // The result is the parsed number, 0 when there is no index, or -1 when the digits don't
        // parse, for example when there are too many for an int.
        int result = -1;
        try {
            if (null != argIndexString) {
                result = Integer.parseInt(argIndexString);
            } else {
                result = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads one spec in java.util.Formatter syntax, starting just after the '%', and leaves
     * position on the first character after the conversion.
     */
    private static class FormatSpec {
        private final String source;
        private String argIndex;
        private String flags;
        private String width;
        private String precision;
        private String dateTimeSuffix;
        private String conversion;
        private int position;

        public FormatSpec(String source, int startPosition) {
            this.source = source;
            this.position = startPosition;

            // Format string syntax:  %[argument_index$][flags][width][.precision]conversion
            // (Everything other than the conversion is optional.)

            // Look for an argument index, which is a sequence of digits followed by a dollar.
            if (isDigitNext()) {
                // In "%1$s" the digits "1" are followed by '$' and become argIndex. In "%05d" the
                // digits "05" start with 0, so they are rewound and read as flag "0" and width
                // "5". In "%5d" they become the width.
                String digits = readToken();
                if (peekChar() == '$') {
                    // What we just read was an argument index after all.
                    argIndex = digits;
                    nextChar(); // Consume the dollar sign.
                } else if (digits.charAt(0) == '0') {
                    // A leading zero is a flag; put the digits back and read them as flags below.
                    rewind(digits.length());
                } else {
                    // What we just read actually belongs to the next section.
                    width = digits;
                }
            }

            // The flags loop below tests width first, because digits already taken as a width mean
            // the flags section is over.
            flags = "";
            // Flags come after the argument index, but before the width.
            while (width == null && ",-(+# 0<".indexOf(peekChar()) >= 0) {
                flags += nextChar();
            }
            // Look for a width.
            if (width == null && isDigitNext()) {
                width = readToken();
            }

            // Look for a precision.
            if (peekChar() == '.') {
                nextChar(); // Consume that period.
                if (isDigitNext()) {
                    precision = readToken();
                } else {
                    // A '.' must be followed by digits, so "%.f" throws here.
                    throw new IllegalFormatPrecisionException(peekChar());
                }
            }

            // Look for a time/date suffix.
            if (peekChar() == 't' || peekChar() == 'T') {
                dateTimeSuffix = String.valueOf(nextChar());
            }

            // Finally we come to the conversion itself, which should be just one character.
            conversion = String.valueOf(nextChar());
        }

        private String readToken() {
            int start = position;
            while (isDigitNext()) {
                nextChar();
            }
            return source.substring(start, position);
        }

        private boolean isDigitNext() {
            return !isAtEnd() && Character.isDigit(peekChar());
        }

        private char peekChar() {
            // Reading past the end throws, so a trailing "%" or "%1$" aborts the whole parse.
            if (isAtEnd()) throw new UnknownFormatConversionException("End of String");
            return source.charAt(position);
        }

        private char nextChar() {
            if (isAtEnd()) throw new UnknownFormatConversionException("End of String");
            return source.charAt(position++);
        }

        private void rewind(int positions) {
            position -= positions;
        }

        private boolean isAtEnd() {
            return position == source.length();
        }

        public int getPosition() {
            return position;
        }
    }

    public static boolean isValidPhone(String phone, String countryCode) {
        boolean result = false;

        try {
            int code;
            if (phone.length() > 0) {
                // The country code is split on '+', and the part after it is used when there is
                // one. "+86" splits into "" and "86", while "86" stays one part; both give 86.
                String cc[] = PhoneCountryUtils.stripRoamingPrefix(countryCode).split("\\+");
                if (cc.length >= 2)
                    code = StringFormatUtils.parseIntSafe(cc[1]);
                else
                    code = StringFormatUtils.parseIntSafe(cc[0]);

                Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
                phoneNumber.setCountryCode(code);
                // Any exception inside the try, including one from a null phone, leaves the result
                // false. An empty phone is false without any lookup.
                phoneNumber.setNationalNumber(StringFormatUtils.parseLongSafe(phone));
                result = phoneNumberUtil.isValidNumber(phoneNumber);
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean isValidEmail(String email) {
        boolean result = false;

        // Leading, trailing and inner spaces are removed before matching. This runs outside the
        // try, so email must not be null.
        email = email.trim().replace(" ", "");
        try {
            Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(email);
            result = m.matches();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 正则表达式，检验字符串中是否包含以下敏感字符：% & " ' < >
     * @param str
     * @return
     */
    public static boolean isSafeText(String str){
        String eL = "[^%&\"'<>]+";
        // matches requires the whole string to consist of allowed characters. The result is
        // therefore true when str contains any of % & " ' < >, and also when str is empty. A null
        // str throws.
        return !str.matches(eL);
    }

    /**
     * 格式化信用卡卡号(格式：XXXX XXXX XXXX XXXX XXXX XXXX XXXX)
     * @param card_num
     * @return
     */
    public static String formatCardNumber(CharSequence card_num) {
        // Existing spaces are dropped first, so "1234 5678 12" and "1234567812" both come out as
        // "1234 5678 12".
        String card_number = card_num.toString().trim().replaceAll(" ", "");
        int len = card_number.length();
        StringBuilder new_cardNum = new StringBuilder();
        for (int i = 0; i < len; i++) {
            new_cardNum.append(card_number.charAt(i));
            // A space follows every fourth character unless that character is the last, so 16
            // digits give four groups with no trailing space.
            if ((i % 4 == 3) && (i != len - 1)) {
                new_cardNum.append(" ");
            }
        }
        return new_cardNum.toString();
     }

    /**
     * 将优惠券的有效期格式化为文本
     *
     * @param status 未使用
     * @param coupon_date_start
     * @param coupon_date_end
     * @return
     */
    public static String getCouponText(int status, String coupon_date_start, String coupon_date_end) {
        String coupon_date = "";
        long start_date = 0;
        long end_date = 0;
        try {
            // An unparseable or null value leaves the date at 0.
            start_date = Long.parseLong(coupon_date_start);
        } catch (NumberFormatException e) {
        }
        try {
            end_date = Long.parseLong(coupon_date_end);
        } catch (NumberFormatException e) {
        }
        // startTimeStr is formatted from end_date and endTimeStr from start_date. The branches
        // below use them that way round, so valid_till shows the end date and valid_from receives
        // the start date first.
        String startTimeStr = DateFormatUtil.formatDate(end_date);
        String endTimeStr = DateFormatUtil.formatDate(start_date);

        // Chinese locales show a range as "start - end" through the one-argument valid string,
        // while others use the two-argument valid_from string. For a single day, Chinese locales
        // use valid and others use valid_on.
        if (AppUtils.isChineseLocale()) {
            if (ScreenUtils.isSameDay(start_date, end_date)) {
                coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid), startTimeStr);
            }
            else {
                if (ScreenUtils.isBeforeOrToday(start_date)) {
                    coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid_till), startTimeStr);
                }
                else {
                    String date_arg = endTimeStr + " - " + startTimeStr;
                    coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid), date_arg);
                }
            }

        } else {

            if (ScreenUtils.isSameDay(start_date, end_date)) {
                coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid_on), startTimeStr);
            } else {
                if (ScreenUtils.isBeforeOrToday(start_date)) {
                    coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid_till), startTimeStr);
                }
                else {
                    coupon_date = String.format(getString(R.string.promotions_coupon_percentage_valid_from), endTimeStr, startTimeStr);
                }
            }

        }

        return coupon_date;
    }

    public static String getString(int resId) {
        // Resolves against the application instance's resources, so that instance must exist
        // before any call.
        return BelvaRaApp.getInstance().getResources().getString(resId);
    }

    /**
     * 地址格式
     * 中文(简/繁)、韩国: 街道 + " " + 城市
     * 泰国: 城市 + " " + 街道
     * 其他: 城市 + ", " + 街道
     * @param street 街道
     * @param city 城市
     * @return
     */
    public static String joinAddress(String street, String city) {
        String address;
        boolean cityNoEmpty = !TextUtils.isEmpty(city);
        boolean streetNoEmpty = !TextUtils.isEmpty(street);

        // getLocaleLanguage is called afresh for each comparison.
        if (PhoneCountryUtils.getLocaleLanguage().equals("zh") || PhoneCountryUtils.getLocaleLanguage().equals("hant")
        || PhoneCountryUtils.getLocaleLanguage().equals("ko")) {
            if (cityNoEmpty) {
                if (streetNoEmpty) {
                    street = street + " " + city;
                } else {
                    street = city;
                }
            }
            // When city is empty, street is returned as passed, which may itself be empty or null.
            address = street;
        } else if (PhoneCountryUtils.getLocaleLanguage().equals("th")){
            if (cityNoEmpty) {
                if (streetNoEmpty) {
                    street = city + " " + street;
                } else {
                    street = city;
                }
            }
            address = street;
        } else {
            if (cityNoEmpty) {
                if (streetNoEmpty) {
                    street = city + ", " + street;
                } else {
                    street = city;
                }
            }
            address = street;
        }

        return address;
    }

}
