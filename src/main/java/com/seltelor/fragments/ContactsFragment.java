/*
 * Loads the signed-in user's contacts from the server and shows them as a sorted list with sticky
 * headers. onCreateView hides the side index bar, shows a progress dialog and starts the request.
 * The request is an asynchronous GET carrying the user id and access token from SessionManagement.
 * The callback runs off the UI thread. It parses the "contacts" array into ContactDetails objects
 * and ContactsName rows, sorts the rows with pinyinComparator and posts a new ContactsAdapter to
 * the list on the UI thread. Failure, success and a JSON error each hide the dialog.
 */
package com.seltelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seltelor.R;
import com.seltelor.activities.AppHomeView;
import com.seltelor.adapter.ContactsAdapter;
import com.seltelor.constants.Constants;
import com.seltelor.model.ContactDetails;
import com.seltelor.model.ContactsName;
import com.seltelor.sections.CharacterParser;
import com.seltelor.sections.PinyinComparator;
import com.seltelor.sections.SideBar;
import com.seltelor.utils.Progress;
import com.seltelor.utils.SessionManagement;
import com.seltelor.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsFragment extends Fragment {

    /**
     * Both lists receive the same ContactDetails object for each contact, and run clears both
     * before each request.
     */
    private List<ContactDetails> contactDetails = new ArrayList<>();
    private List<ContactDetails> contactDetailsTemp = new ArrayList<>();

    /**
     * Rows handed to ContactsAdapter. They are cleared at the start of each response, refilled,
     * then sorted.
     */
    private List<ContactsName> contactNames = new ArrayList<>();
    private StickyListHeadersListView list;
    private ContactsAdapter newAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideIndexBar;

    /**
     * Host activity from the constructor, used as the Context for the dialog and the adapter and
     * to post work to the UI thread.
     */
    private AppHomeView appHomeViewContext;
    private Utils mUtils;
    private SessionManagement mSessionManage;
    private String mResponse = "";
    /**
     * Dialog text. When it is empty, loadContactsAPIcall skips the dialog.
     */
    private String mProgress = "";

    public ContactsFragment(AppHomeView appHomeViewContext, Utils Utils, SessionManagement SessionManagement) {
        this.appHomeViewContext = appHomeViewContext;
        this.mUtils = Utils;
        this.mSessionManage = SessionManagement;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        list = (StickyListHeadersListView) view.findViewById(R.id.list);
        sideIndexBar = (SideBar) view.findViewById(R.id.sideIndexbar);
        sideIndexBar.setVisibility(View.GONE);
        mProgress = "Please wait...";
        // Each creation of the view fetches the list again.
        loadContactsAPIcall();
        return view;
    }

    //Load contacts Below call
    private void loadContactsAPIcall() {
        if (mProgress.length() > 0) {
            Progress.showProgress(appHomeViewContext, mProgress);
        }
        try {
            // run only enqueues the call, so this returns at once, and the dialog stays up until
            // the callback hides it.
            run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void run() throws IOException {

        // The lists are emptied before the request goes out, so they stay empty until a response
        // is parsed.
        contactDetails.clear();
        contactDetailsTemp.clear();

        String id = mSessionManage.getString("userId");
        // String.format puts the user id into the URL template.
        String url = String.format(Constants.mGetContactUsersUrl, id);
        System.out.println("All contact users URL IS::: " + url);

        // The stored token is sent unchanged as the Authorization header value.
        String access = mSessionManage.getString("accessToken");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", access)
                .build();

        // OkHttp runs this callback on a background thread, so any view work inside it must be
        // posted to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // On a network failure the dialog is hidden and the list keeps whatever adapter it
                // had.
                call.cancel();
                Progress.hideDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body can be read only once, so its text is kept in mResponse for
                    // parsing.
                    mResponse = response.body().string();
                    System.out.println("+**** CONTACTS RESPONSE IS ***+" + mResponse);
                    try {
                        if (contactNames.size() > 0) {
                            contactNames.clear();
                        }
                        JSONObject mainObj = new JSONObject(mResponse);
                        // A missing or non-array "contacts" throws JSONException. The catch below
                        // logs it and hides the progress dialog.
                        JSONArray jsonArray = mainObj.getJSONArray("contacts");
                        int length = jsonArray.length();
                        if (length > 0) {
                            // This locks the anonymous Callback object, not the fragment.
                            synchronized (this) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    ContactDetails contactDetails1 = new ContactDetails();
                                    // getString throws JSONException when any of these keys is
                                    // absent. That ends the loop, leaves the contacts added so far
                                    // in the lists, and sets no adapter.
                                    contactDetails1.setEmilID(jsonObject.getString("emailId"));
                                    contactDetails1.setFullName(jsonObject.getString("fullName"));
                                    contactDetails1.setFirstName(jsonObject.getString("firstName"));
                                    contactDetails1.setLastName(jsonObject.getString("lastName"));
                                    // conversationType and conversationId are optional and default
                                    // to "".
                                    if (jsonObject.has("conversationType")) {
                                        contactDetails1.setConversationType(jsonObject.getString("conversationType"));
                                    } else {
                                        contactDetails1.setConversationType("");
                                    }
                                    contactDetails1.setId(jsonObject.getString("id"));
                                    contactDetails1.setIsSeltelorUser(jsonObject.getString("isSeltelorUser"));
                                    if (jsonObject.has("conversationId")) {
                                        contactDetails1.setConversationId(jsonObject.getString("conversationId"));
                                    } else {
                                        contactDetails1.setConversationId("");
                                    }

                                    contactDetails.add(contactDetails1);
                                    contactDetailsTemp.add(contactDetails1);

                                    String mFirstName = "";
                                    // The text "null", "" and " " all count as no name. org.json's
                                    // getString returns "null" for a JSON null.
                                    if (!jsonObject.getString("firstName").equals("null") &&
                                            !jsonObject.getString("firstName").equals("") &&
                                            !jsonObject.getString("firstName").equals(" ")) {
                                        mFirstName = jsonObject.getString("firstName");
                                    }
                                    String mLastName = "";
                                    if (!jsonObject.getString("lastName").equals("null") &&
                                            !jsonObject.getString("lastName").equals("") &&
                                            !jsonObject.getString("lastName").equals(" ")) {
                                        mLastName = jsonObject.getString("lastName");
                                    }
                                    // A row shows the name, else the e-mail address, under its first letter.
                                    ContactsName contactName = new ContactsName();
                                    // Example: firstName "null" and lastName "" give " ", which
                                    // trims to empty, so the row shows the e-mail. firstName "Ann"
                                    // and lastName "" give "Ann".
                                    contactName.setContactName((mFirstName + " " + mLastName).trim().isEmpty()
                                            ? contactDetails1.getEmilID() : (mFirstName + " " + mLastName).trim());
                                    contactName.setContactFirstName(mFirstName);
                                    contactName.setContactLastName(mLastName);
                                    contactName.setContactEmailId(contactDetails1.getEmilID());
                                    contactName.setContactId(contactDetails1.getId());
                                    contactName.setContactIsSeltelorUser(contactDetails1.getIsSeltelorUser());
                                    contactName.setContactConversationId(contactDetails1.getConversationId());
                                    contactName.setContactConversationType(contactDetails1.getConversationType());
                                    // The header letter is the first character of
                                    // characterParser.getSelling's result for the shown name,
                                    // upper-cased. The result must be non-empty, or substring
                                    // throws and the outer catch takes it.
                                    contactName.setSortLetter(characterParser.getSelling(contactName.getContactName()).substring(0, 1).toUpperCase());
                                    contactNames.add(contactName);
                                }
                            }
                        }
                        // The sort also runs for an empty array, which gives an empty adapter.
                        Collections.sort(contactNames, pinyinComparator);
                        newAdapter = new ContactsAdapter(appHomeViewContext, contactNames);
                        // The adapter is built here on the background thread, but setAdapter
                        // touches the view, so it is posted to the UI thread.
                        appHomeViewContext.runOnUiThread(() -> list.setAdapter(newAdapter));

                        // This can close the dialog before the posted setAdapter has run.
                        Progress.hideDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Progress.hideDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
