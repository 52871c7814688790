/*
 * Keeps the signed-in user's session as string values in one private SharedPreferences file and
 * reads them back. Every read goes through getString, which returns the text "No Data found" for a
 * missing key, and isLogin and getInt build on that result. Each write commits on its own, so
 * storeCognitoUserDetails makes a separate commit for every field. getMe turns the stored name,
 * id, email and picture id into a Person for notifications.
 */
package com.seltelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.seltelor.R;
import com.seltelor.constants.Constants;
import com.seltelor.model.CognitoUserDetailsModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class SessionManagement {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context _context;

    /**
     * Opens the named preferences file in private mode; the one-argument constructor uses the file
     * "appsharedpref".
     */
    public SessionManagement(Context _context, String SHARED_PREF_NAME) {
        this._context = _context;
        this.sp = _context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public SessionManagement(Context _context) {
        this(_context, "appsharedpref");
    }

    /**
     * The user counts as logged in once any value, even an empty one, is stored under "isLogin";
     * only the missing-key text reads as logged out.
     */
    public boolean isLogin() {
        String UserId = getString("isLogin");
        return !UserId.equals("No Data found");
    }

    public void putString(String key, String value) {
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return sp.getString(key, "No Data found");
    }

    /**
     * A number stored as text; a missing or unreadable one reads as 0.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void remove(String key) {
        editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Picture ids "0", "", " " and "null" get the bundled person icon, and any other id is loaded
     * from the profile picture URL under the "/80/" path. Picasso's get() loads synchronously and
     * throws when called on the main thread, so call this method from a background thread; an
     * IOException from that load propagates to the caller.
     */
    public Person getMe() throws IOException {

        System.out.println("+******** PIC ID IS ********+" + getString("profilePicId"));
        Person.Builder person = new Person.Builder();
        person.setName(getString("firstName"));
        person.setKey(getString("userId")); // Unique identifier for this user
        person.setUri("mailto:" + getString("emailId"));

        if (getString("profilePicId").equals("0")) {
            person.setIcon(IconCompat.createWithResource(_context, R.drawable.icon_seltelor_person));
        } else if (getString("profilePicId").equals("")) {

            person.setIcon(IconCompat.createWithResource(_context, R.drawable.icon_seltelor_person));
        } else if (getString("profilePicId").equals(" ")) {

            person.setIcon(IconCompat.createWithResource(_context, R.drawable.icon_seltelor_person));
        } else if (getString("profilePicId").equals("null")) {

            person.setIcon(IconCompat.createWithResource(_context, R.drawable.icon_seltelor_person));
        } else {
            Bitmap profliePic = Picasso.get().load(Constants.mDisplayProfilePicUrl + "/80/" + getString("profilePicId")).placeholder(R.drawable.icon_seltelor_person).get();

            person.setIcon(IconCompat.createWithBitmap(profliePic));
        }
        return person.build();
    }

    public void storeCognitoUserDetails(CognitoUserDetailsModel cognitoUser) {
        putString("cognitoId", cognitoUser.getCognitoId());
        putString("userId", String.valueOf(cognitoUser.getUserId()));
        putString("mobile", cognitoUser.getMobile());
        putString("emailId", cognitoUser.getEmailId());
        putString("firstName", cognitoUser.getFirstName());
        putString("lastName", cognitoUser.getLastName());
        putString("countryCode", cognitoUser.getCountryCode());
        putString("isSeltelorUser", cognitoUser.getIsillumyUser());
        // A null picture is stored as "0", which getMe maps to the default icon.
        if (cognitoUser.getProfilePicture() != null) {
            putString("profilePicId", cognitoUser.getProfilePicture());
        } else {
            putString("profilePicId", String.valueOf(0));
        }
        putString("countryCodeRefId", cognitoUser.getCountryCodeRefId());

        // Every stored login resets these two flags to "false".
        putString("composeDetails", "false");
        putString("user_settings", "false");
        putString("accessTokenLogin",cognitoUser.getAccessToken());
        putString("purchasedNumber", cognitoUser.getPurchasedNumber());

    }
}
