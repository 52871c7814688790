/*
 * Collects static helpers for form input: regex and length checks on strings, a day count between
 * two yyyy-MM-dd dates and its wording as days, months or years, HTML decoding, soft keyboard
 * calls, and a family of modal alert dialogs built in code. The regex checks share the static
 * pattern and matcher fields. Each check creates a throwaway instance only to call Validator,
 * which compiles the chosen expression into pattern, and then matches the whole input against it.
 * Each alert method stores a new Utils for its activity in mUtils. It then fills the
 * CustomPopupLayout container of the custom_popup layout with a white panel that holds a divider,
 * a disabled message button and one or two action buttons. Between these steps it reuses the
 * static mLayoutParams as scratch.
 */
package com.seltelor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.seltelor.R;
import com.seltelor.activities.ForgotView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The only instance state is the date formatter, so callers use the static methods; instances are
 * created internally just to reach Validator and formatter.
 */
public class ValidateData {
    /**
     * Replaced on every alert call with a Utils built on that call's activity; it supplies the
     * layout params, margins, padding, fonts and reported screen size that the dialog builders
     * use.
     */
    private static Utils mUtils;
    /**
     * Scratch slot: each layout step assigns fresh params here and hands them to one view before
     * the next step overwrites the field, so every view keeps its own params object.
     */
    private static RelativeLayout.LayoutParams mLayoutParams;

    /**
     * Letters, hyphens and spaces, any length; because of the star an empty string also matches,
     * so isAlphaOnly("") returns true.
     */
    private static final String FIRSTNAME_PATTERN = "^[a-zA-Z- ]*$";
    /**
     * One or more alphanumeric runs joined by single dots, underscores or hyphens: "ab.c-1"
     * matches, while "a..b", ".ab" and "ab_" do not.
     */
    private static final String NAME_PATTERN = "^[A-Za-z0-9]+(?:[._-][A-Za-z0-9]+)*$";
    private static final String URL_PATTERN = "^(http://|https://)?(www.)?([a-zA-Z0-9]+).[a-zA-Z0-9]*.[a-z]{3}.?([a-z]+)?$";
    private static final String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
    /**
     * Two lookaheads require at least one letter and one digit anywhere, then .{6,} requires six
     * or more characters in total: "abc123" passes, "abcdef" fails for lack of a digit.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*?[a-zA-Z])(?=.*?[0-9]).{6,}$";
    /**
     * Requires an uppercase letter, a lowercase letter, a digit and at least five characters, and
     * places no limit on the other characters: "Ab1" fails on length, while "Abc12" and "Ab1!x"
     * both pass.
     */
    private static final String EXCEPT_SPECIALCHARS_PATTERN = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{5,}$";
    /**
     * Ten to thirteen characters, each a digit or a plus sign, and the plus may appear in any
     * position: "+919876543210" (13 characters) passes, "12345" fails.
     */
    private static final String PHONENUMBER_PATTERN = "^[0-9+]{10,13}$";
    /**
     * 24 × 60 × 60 × 1000; daysDiff divides epoch milliseconds by this to get whole day numbers,
     * and the hour, minute and second constants follow the same scaling.
     */
    private static final long DAY_MILLIS = 86400000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long MINUTE_MILLIS = 60000L;
    private static final long SECOND_MILLIS = 1000L;
    /**
     * Written by Validator and read immediately afterwards by the calling check; all the regex
     * methods share it, so within one method the compile must come before the match.
     */
    private static Pattern pattern;
    /**
     * Shared by the regex checks as well; each check overwrites it with a matcher for its own
     * input before reading the result.
     */
    private static Matcher matcher;
    /**
     * An instance field, so daysDiff creates a new ValidateData for each parse to reach it, and
     * every parse gets a formatter of its own.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Returns nothing; the compiled expression lands in the static pattern field, which the caller
     * reads on its next line.
     */
    private void Validator(String validator) {
        pattern = Pattern.compile(validator);
    }

    /**
     * Trims before testing, so whitespace-only input such as "   " counts as empty; a null value
     * throws NullPointerException at trim().
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value.trim());
    }

    /**
     * Inclusive at both ends: with a minimum of 3 and a maximum of 8, lengths 3 through 8 give
     * true.
     */
    public static boolean validateLength(String value, int minlength, int maxlength) {
        return value.length() >= minlength && value.length() <= maxlength;
    }

    /**
     * True when the value is too short, the opposite sense to validateLength: a length of 2
     * against a minimum of 3 gives true.
     */
    public static boolean validateMinLength(String value, int minlength) {
        return value.length() < minlength;
    }

    /**
     * True when the value is too long: a length of 9 against a maximum of 8 gives true.
     */
    public static boolean validateMaxLength(String value, int maxlength) {
        return value.length() > maxlength;
    }

    /**
     * Much looser than isValidEmail: any string containing an @ passes, including "@" on its own.
     */
    public static boolean validateEmail(String email) {
        return email.contains("@");
    }

    /**
     * Compiles EMAIL_PATTERN into the shared field, then uses matches() rather than find(), so
     * leading or trailing extra text makes the check fail.
     */
    public static boolean isValidEmail(String email) {
        new ValidateData().Validator(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Delegates to the platform's Patterns.WEB_URL, and matches() applies it to the entire string.
     */
    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }


    /**
     * Whole-string check against PASSWORD_PATTERN: at least one letter, at least one digit, six or
     * more characters.
     */
    public static boolean isValidPassword(String password) {
        new ValidateData().Validator(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Whole-string check against EXCEPT_SPECIALCHARS_PATTERN: mixed case plus a digit, five or
     * more characters, whatever the argument holds.
     */
    public static boolean isAlphaNumeric(String password) {
        new ValidateData().Validator(EXCEPT_SPECIALCHARS_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Returns the absolute number of days between two yyyy-MM-dd strings in either order. A null
     * argument or a parse failure leaves the result at 0, so a 0 can also mean that the dates
     * could not be read.
     */
    public static int daysDiff(String d1, String d2) {
        int daysdiff = 0;
        if (d1 != null && d2 != null) {
            Date dateStart = null;
            Date dateStop = null;

            try {
                // DateFormat.parse(String) reads from the start of the text and can stop before
                // its end, and SimpleDateFormat is lenient by default, so an out-of-range month
                // rolls over instead of failing.
                dateStart = new ValidateData().formatter.parse(d1);
                dateStop = new ValidateData().formatter.parse(d2);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (dateStart != null && dateStop != null) {

                // Each epoch time is cut to a whole day number before subtracting, and Math.abs
                // makes argument order irrelevant: two dates ten days apart give 10 either way
                // round.
                long diff = Math.abs(dateStart.getTime() / DAY_MILLIS - dateStop.getTime() / DAY_MILLIS);
                daysdiff = (int) diff;
            }
        }
        return daysdiff;
    }


    /**
     * Puts a day count into a text bucket. 1 or less, negatives included, gives "1 day", and 2 to
     * 31 gives "N days". 32 to 364 divides by 30 with truncation, so 45 gives "1 months" and 364
     * gives "12 months". 365 and above divides by 365, so 800 gives "2 years". The unit stays
     * plural for a count of 1.
     */
    public static String convertDaysToMonthsYears(int dayvalue) {
        // The four branches below cover every int value, so one of them always replaces this
        // initial value.
        String returnValue = "1 day";
        if (dayvalue <= 1) {
            returnValue = "1 day";
        } else if (dayvalue <= 31) {
            returnValue = dayvalue + " days";
        } else if (dayvalue > 31 && dayvalue < 365) {
            returnValue = (dayvalue / 30) + " months";
        } else if (dayvalue >= 365) {
            returnValue = (dayvalue / 365) + " years";
        }
        return returnValue;
    }

    /**
     * Html.fromHtml turns markup and entities into styled text; any exception is printed and null
     * is returned, so callers must be ready for null.
     */
    public static Spanned htmlEntitiesDecode(String htmlContent) {
        Spanned decoded = null;
        try {
            decoded = Html.fromHtml(htmlContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Takes the input method service as a plain Object and casts it, so any other argument throws
     * ClassCastException; isAcceptingText reports whether an editor is currently connected for
     * input.
     */
    public static boolean isKeyboardOpen(Object methodManager) {
        return ((InputMethodManager) methodManager).isAcceptingText();
    }

    /**
     * The IBinder is the window token of the view whose window holds the keyboard; the 0 flags ask
     * for no special hide behaviour.
     */
    public static void hideKeyPad(Object methodManager, IBinder view) {
        ((InputMethodManager) methodManager).hideSoftInputFromWindow(view, 0);
    }

    /**
     * Whole-string check against PHONENUMBER_PATTERN: 10 to 13 characters made of digits and plus
     * signs.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        new ValidateData().Validator(PHONENUMBER_PATTERN);
        matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Exact, case-sensitive comparison; a null password throws NullPointerException, while a null
     * confirmPassword just gives false.
     */
    public static boolean isSamePasswords(String password, String confirmPassword) {
        return password.equals(confirmPassword);
    }

    /**
     * Shows a message dialog with a single OK button; tapping OK closes it and moves focus to
     * focusField. The panel is 270 high, with a 170-high message area and a 100-high button pinned
     * to its bottom, in whatever units Utils.setViewParamsWidthHeight applies.
     */
    public static void showCustomValidationAlertWithFocusField(final TextInputEditText focusField, final Activity activity, String mValidateMsg) {
        mUtils = new Utils(activity);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        // Back presses and outside taps cannot close the dialog, so OK is the only way out and the
        // focus step always runs.
        dialog.setCancelable(false);

        // The container comes from the inflated custom_popup layout, so setContentView must come
        // before this lookup or findViewById returns null.
        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        // The fixed ids 1 and 2 mark the divider and the message inside this panel; no layout rule
        // in this method refers to them.
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);
        popuptext.setText(mValidateMsg);

        // && binds tighter than ||, so the smaller 12 size applies only when Utils reports exactly
        // 480 by 800 or exactly 480 by 854, and every other size gets 15.
        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setTextColor(Color.parseColor("#000000"));
        // A disabled Button serves as a centred, padded label for the message, so it does not
        // respond to taps.
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMRobotoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        final Button popupok = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        // Pinning the button to the bottom of the 270-high panel keeps it below the message, whose
        // 170 height plus this 100 fits inside 270.
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("OK");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#2e008b"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMRobotoBold());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel() also fires a cancel listener if one is set, unlike the dismiss() used
                // by the variants with no focus field; focus then moves to the field captured when
                // the dialog was built.
                dialog.cancel();
                focusField.requestFocus();
            }
        });

        // The panel is attached only after all its children are added, and show() comes last so
        // the dialog appears fully built.
        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }


    /**
     * Same dialog as showCustomValidationAlertWithFocusField, but it takes a plain EditText as the
     * field to refocus after OK.
     */
    public static void showCustomValidationAlertWithFocusField1(final EditText focusField, final Activity activity, String mValidateMsg) {
        mUtils = new Utils(activity);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);
        popuptext.setText(mValidateMsg);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMRobotoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        final Button popupok = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("OK");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#2e008b"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMRobotoBold());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                focusField.requestFocus();

            }
        });

        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Same layout with a TextView target and a different OK colour; it overloads the
     * TextInputEditText version further down, so the compile-time type of the argument decides
     * which of the two runs.
     */
    public static void showCustomValidationAlertWithFocusField2(final TextView focusField, final Activity activity, String mValidateMsg) {
        mUtils = new Utils(activity);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);
        popuptext.setText(mValidateMsg);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMRobotoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        final Button popupok = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("OK");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        // The OK button colour differs from the other single-field variants, while the sizes match
        // the 270/170/100 layout.
        popupok.setBackgroundColor(Color.parseColor("#276eb6"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMRobotoBold());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                focusField.requestFocus();
            }
        });

        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Short-duration toast on the given activity; no dialog and no change of focus.
     */
    public static void showErrorMsgOnToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same single-OK dialog with no field to refocus; OK simply dismisses it, and the message text
     * is set after the size choice, which has no effect on the result.
     */
    public static void showCustomValidationAlertWithoutFocusField(Activity activity, String mValidateMsg) {
        mUtils = new Utils(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View view = new View(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        view.setBackgroundColor(Color.parseColor("#333333"));
        view.setLayoutParams(mLayoutParams);
        view.setId(1);
        PopupLayout.addView(view);

        Button popuptext = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        popuptext.setText(mValidateMsg);
        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMRobotoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        Button popupok = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("OK");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#2e008b"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMRobotoBold());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Taller overload for TextInputEditText targets: the panel is 300 and the message area 200
     * instead of 270 and 170, still leaving 100 for the bottom OK button.
     */
    public static void showCustomValidationAlertWithFocusField2(final TextInputEditText focusField, final Activity activity, String mValidateMsg) {
        mUtils = new Utils(activity);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        popuptext.setText(mValidateMsg);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMRobotoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        final Button popupok = new Button(activity);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("OK");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#276eb6"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMRobotoBold());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                focusField.requestFocus();
            }
        });

        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Two-button dialog. CANCEL on the left only dismisses it. OK on the right dismisses it, opens
     * ForgotView and finishes the calling activity, so the caller's screen is gone after OK. Text
     * uses the Nunito font from Utils instead of Roboto.
     */
    public static void showCustomValidationAlertWithoutFocusField2(final Activity context, String mValidateMsg) {
        mUtils = new Utils(context);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setText(mValidateMsg);
        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMNunitoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        // A transparent spacer, 2 wide and 100 high, is centred at the bottom; its id 30 serves as
        // the anchor for the LEFT_OF and RIGHT_OF rules, so each button takes one side of the
        // bottom row.
        View viewLine = new View(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(2, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewLine.setBackgroundColor(Color.TRANSPARENT);
        viewLine.setLayoutParams(mLayoutParams);
        PopupLayout.addView(viewLine);
        // The id is assigned before the button rules below read it through getId(), which is all
        // those rules require.
        viewLine.setId(30);


        final Button popupok = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // LEFT_OF ends this button at the spacer's left edge, so the full-width request fills only
        // the left half.
        mLayoutParams.addRule(RelativeLayout.LEFT_OF, viewLine.getId());
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("CANCEL");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#276eb6"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMNunitoRegular());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        final Button forgotpassword = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // RIGHT_OF starts this button at the spacer's right edge, so it fills the right half of
        // the bottom row.
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, viewLine.getId());
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        forgotpassword.setText("OK");
        forgotpassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        forgotpassword.setGravity(Gravity.CENTER);
        forgotpassword.setBackgroundColor(Color.parseColor("#276eb6"));
        forgotpassword.setTextColor(Color.parseColor("#FFFFFF"));
        forgotpassword.setTypeface(mUtils.getMNunitoRegular());
        forgotpassword.setLayoutParams(mLayoutParams);
        PopupLayout.addView(forgotpassword);

        forgotpassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // startActivity comes before finish(), so ForgotView opens and the calling
                // activity is then removed, leaving no way back to it with the back key.
                Intent intent = new Intent(context, ForgotView.class);
                context.startActivity(intent);
                context.finish();
            }
        });

        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Same two-button layout as showCustomValidationAlertWithoutFocusField2; only the right
     * button's label differs, and its tap still dismisses, opens ForgotView and finishes the
     * caller.
     */
    public static void showCustomValidationAlertWithoutFocusField3(final Activity context, String mValidateMsg) {
        mUtils = new Utils(context);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        RelativeLayout CPopupLayout = (RelativeLayout) dialog.findViewById(R.id.CustomPopupLayout);
        RelativeLayout PopupLayout = new RelativeLayout(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        PopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        PopupLayout.setLayoutParams(mLayoutParams);

        View popuplineView = new View(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popuplineView.setBackgroundColor(Color.parseColor("#333333"));
        popuplineView.setLayoutParams(mLayoutParams);
        popuplineView.setId(1);
        PopupLayout.addView(popuplineView);

        final Button popuptext = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170);

        if (mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 800 || mUtils.getPresentDeviceWidth() == 480 && mUtils.getPresentDeviceHeight() == 854) {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            popuptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        popuptext.setText(mValidateMsg);
        popuptext.setTextColor(Color.parseColor("#000000"));
        popuptext.setEnabled(false);
        popuptext.setAllCaps(false);
        popuptext.setGravity(Gravity.CENTER);
        popuptext.setBackgroundColor(Color.TRANSPARENT);
        popuptext.setTypeface(mUtils.getMNunitoRegular());
        popuptext.setLayoutParams(mLayoutParams);
        mUtils.setViewPadding(popuptext, 30, 0, 30, 0);
        popuptext.setId(2);
        PopupLayout.addView(popuptext);

        View viewLine = new View(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(2, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewLine.setBackgroundColor(Color.TRANSPARENT);
        viewLine.setLayoutParams(mLayoutParams);
        PopupLayout.addView(viewLine);
        viewLine.setId(30);


        final Button popupok = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(RelativeLayout.LEFT_OF, viewLine.getId());
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        popupok.setText("CANCEL");
        popupok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        popupok.setGravity(Gravity.CENTER);
        popupok.setBackgroundColor(Color.parseColor("#276eb6"));
        popupok.setTextColor(Color.parseColor("#FFFFFF"));
        popupok.setTypeface(mUtils.getMNunitoRegular());
        popupok.setLayoutParams(mLayoutParams);
        PopupLayout.addView(popupok);

        popupok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        final Button forgotpassword = new Button(context);
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, viewLine.getId());
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0);
        // The label reads CONFIRM here, while the click handler does the same thing as the OK
        // button of the previous variant.
        forgotpassword.setText("CONFIRM");
        forgotpassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        forgotpassword.setGravity(Gravity.CENTER);
        forgotpassword.setBackgroundColor(Color.parseColor("#276eb6"));
        forgotpassword.setTextColor(Color.parseColor("#FFFFFF"));
        forgotpassword.setTypeface(mUtils.getMNunitoRegular());
        forgotpassword.setLayoutParams(mLayoutParams);
        PopupLayout.addView(forgotpassword);

        forgotpassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ForgotView.class);
                context.startActivity(intent);
                context.finish();
            }
        });
        CPopupLayout.addView(PopupLayout);
        dialog.show();
    }

    /**
     * Upper-cases the first character and lower-cases the rest in the default locale: "hELLO"
     * gives "Hello". An empty string throws StringIndexOutOfBoundsException at substring(0, 1),
     * and null throws NullPointerException.
     */
    public static String setCapitalLetter(String caseConvertedstring) {
        return caseConvertedstring.substring(0, 1).toUpperCase() + caseConvertedstring.substring(1).toLowerCase();
    }

    /**
     * Whole-string check against FIRSTNAME_PATTERN: only letters, hyphens and spaces, with an
     * empty string also accepted.
     */
    public static boolean isAlphaOnly(String name) {
        new ValidateData().Validator(FIRSTNAME_PATTERN);
        matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Whole-string check against NAME_PATTERN: alphanumeric runs joined by single separators, with
     * no separator at either end.
     */
    public static boolean isValidName(String name) {
        new ValidateData().Validator(NAME_PATTERN);
        matcher = pattern.matcher(name);
        return matcher.matches();
    }
}
