/*
 * Builds the settings screen from values stored in SessionManagement: the name, the e-mail and
 * either the profile picture or a badge with the user's initials. The notification, account,
 * terms, privacy and about rows each start their activity and finish the host. The sign-out row
 * marks the session logged out and stops running services. It then tears down the shared STOMP
 * subscriptions and client through callSocketDisconnectMethod, sends a logout status, clears
 * stored data and the local message and conversation tables, and opens LoginView.
 */
package com.seltelor.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.seltelor.R;
import com.seltelor.activities.AboutView;
import com.seltelor.activities.AccountView;
import com.seltelor.activities.AppHomeView;
import com.seltelor.activities.LoginView;
import com.seltelor.activities.NotificationView;
import com.seltelor.activities.PrivacyView;
import com.seltelor.activities.TermsView;
import com.seltelor.constants.Constants;
import com.seltelor.utils.DatabaseHelper;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;

public class SettingsFragment extends Fragment {
    private AppHomeView appHomeViewContext;
    private Utils mUtils;
    private SessionManagement mSessionManage;
    /**
     * Created with the host activity and used only by sign-out, to delete messages and
     * conversations.
     */
    private DatabaseHelper mDBHelper;

    public SettingsFragment(AppHomeView appHomeViewContext, Utils Utils, SessionManagement SessionManagement) {
        this.mSessionManage = SessionManagement;
        this.appHomeViewContext = appHomeViewContext;
        this.mUtils = Utils;
        mDBHelper = new DatabaseHelper(appHomeViewContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_view, container, false);
        ImageView profilePictureIV;
        CardView borderImage;
        TextView initialsTV, nameTV, messageTV;

        // Values are read once per view creation, so later session changes show only after the
        // view is rebuilt.
        String firstName = mSessionManage.getString("firstName");
        String lastName = mSessionManage.getString("lastName");
        String email = mSessionManage.getString("emailId");
        String mProfileId = mSessionManage.getString("profilePicId");

        String nameInitial1 = "";
        String nameInitial2 = "";
        // null, "null" and "" become "", so the name never shows the text "null". Example:
        // firstName "ann" and lastName "null" give the name "ann " and the initials "A".
        if (firstName != null &&
                !firstName.equals("null") &&
                !firstName.equals("")) {
            String firstWord = firstName.substring(0, 1);
            nameInitial1 = firstWord.toUpperCase();
        } else {
            firstName = "";
        }
        if (lastName != null &&
                !lastName.equals("null") &&
                !lastName.equals("")) {
            String lastWord = lastName.substring(0, 1);
            nameInitial2 = lastWord.toUpperCase();
        } else {
            lastName = "";
        }
        nameTV = (TextView) view.findViewById(R.id.name_textview);
        nameTV.setText(firstName + " " + lastName);
        messageTV = (TextView) view.findViewById(R.id.messagesTV_id);
        messageTV.setText(email);

        initialsTV = (TextView) view.findViewById(R.id.initials_name_id);
        initialsTV.setText(nameInitial1 + nameInitial2);

        borderImage = view.findViewById(R.id.cardView_id);
        profilePictureIV = view.findViewById(R.id.imageViewprofile);
        // "null" or "0" means no picture, so the initials badge is shown instead of the image.
        if (mProfileId.equals("null") || mProfileId.equals("0")) {
            borderImage.setCardBackgroundColor(Color.parseColor("#e0ecf9"));
            borderImage.setBackgroundResource(R.drawable.carview_round_corners);
            profilePictureIV.setVisibility(View.GONE);
            initialsTV.setVisibility(View.VISIBLE);
        } else {
            borderImage.setCardBackgroundColor(Color.parseColor("#EFEFEF"));
            profilePictureIV.setVisibility(View.VISIBLE);
            initialsTV.setVisibility(View.GONE);
            // The URL is the base URL, then "/200/", then profilePicId, which is read again from
            // the session under the same key as mProfileId.
            String profileURL = Constants.mDisplayProfilePicUrl + "/200/" + mSessionManage.getString("profilePicId");
            // Picasso loads the image asynchronously and sets it on the view when it arrives.
            Picasso.get()
                    .load(profileURL)
                    .into(profilePictureIV);
        }

        RelativeLayout notificationlayoyt = (RelativeLayout) view.findViewById(R.id.notification_Layout_id);
        notificationlayoyt.setOnClickListener(v ->
        {
            Intent notifyIntent = new Intent(getActivity(), NotificationView.class);
            startActivity(notifyIntent);
            // The host is finished after the start, so Back from the new screen does not return
            // here. The rows below follow the same pattern.
            getActivity().finish();
        });

        RelativeLayout accountlayoyt = (RelativeLayout) view.findViewById(R.id.account_Layout_id);
        accountlayoyt.setOnClickListener(v ->
        {
            Intent accountIntent = new Intent(getActivity(), AccountView.class);
            startActivity(accountIntent);
            getActivity().finish();
        });

        RelativeLayout termslayoyt = (RelativeLayout) view.findViewById(R.id.terms_Layout_id);
        termslayoyt.setOnClickListener(v ->
        {
            Intent termsIntent = new Intent(getActivity(), TermsView.class);
            startActivity(termsIntent);
            getActivity().finish();
        });

        RelativeLayout privacylayoyt = (RelativeLayout) view.findViewById(R.id.privacy_Layout_id);
        privacylayoyt.setOnClickListener(v ->
        {
            Intent privacyIntent = new Intent(getActivity(), PrivacyView.class);
            startActivity(privacyIntent);
            getActivity().finish();
        });

        RelativeLayout aboutlayoyt = (RelativeLayout) view.findViewById(R.id.about_Layout_id);
        aboutlayoyt.setOnClickListener(v ->
        {
            Intent aboutIntent = new Intent(getActivity(), AboutView.class);
            startActivity(aboutIntent);
            getActivity().finish();
        });

        RelativeLayout singoutlayoyt = (RelativeLayout) view.findViewById(R.id.signout_Layout_id);
        singoutlayoyt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The login flag is cleared first, so it is already "false" if a later step
                    // throws.
                    mSessionManage.putString("isLogin", "false");
                    mUtils.stopAllRunningServices();
                    callSocketDisconnectMethod();
                    // callSocketDisconnectMethod also sends this status, but only when a STOMP
                    // client exists. This call runs either way.
                    Utils.Companion.sendStatus("logout", "InActive", mSessionManage, -1, getContext());
                    // this here is the anonymous OnClickListener, so the lock is on the listener,
                    // not the fragment.
                    synchronized (this) {
                        mUtils.signoutUser();
                        mUtils.clearAllData();
                        mDBHelper.deleteAllMessages();
                        mDBHelper.deleteAllConversations();
                    }
                    mSessionManage.putString("fav", "false");
                    synchronized (this) {
                        startActivity(new Intent(getActivity(), LoginView.class));
                        // Finishing the host after opening LoginView keeps Back from returning to
                        // the signed-out screens.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Unsubscribes the shared subscriptions. In finally, when a client exists, it clears every
     * subscription list and map, disconnects the client and sets it to null. It sends a logout
     * status first when a client exists.
     */
    private void callSocketDisconnectMethod() {
        synchronized (this) {
            try {
                if (Constants.mStompClient != null) {
                    Utils.Companion.sendStatus("logout","InActive", mSessionManage, -1, getContext());
                }
                // The same index is used for subscriptionsListCHAT, so that list needs at least as
                // many entries as subscriptionsList.
                for (int i = 0; i < Constants.subscriptionsList.size(); i++) {
                    synchronized (this) {
                        Constants.subscriptionsList.get(i).unsubscribe();
                    }
                    synchronized (this) {
                        Constants.subscriptionsListCHAT.get(i).unsubscribe();
                    }
                }
                synchronized (this) {
                    if (Constants.subscriptionsListFAVOURITE.size() > 0) {
                        // Only the first favourite subscription is unsubscribed. The clear in
                        // finally drops the rest of the list.
                        Constants.subscriptionsListFAVOURITE.get(0).unsubscribe();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception. With no client, the lists and maps keep their
                // entries.
                if (Constants.mStompClient != null) {
                    Constants.subscriptionsList.clear();
                    Constants.subscriptionsListFAVOURITE.clear();
                    Constants.subscriptionsListCHAT.clear();
                    Constants.subscribedMapsList.clear();
                    Constants.subscribedMapsListCHAT.clear();
                    Constants.subscribedMapsListFAVOURITE.clear();
                    Constants.mStompClient.disconnect();
                    // Nulling the shared client makes later null checks, including the ones in
                    // this method, see that no client exists.
                    Constants.mStompClient = null;
                }
            }
        }
    }
}
