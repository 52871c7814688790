/*
 * Shows rows of people, each with a full name, an e-mail address and a round avatar holding a
 * profile picture or initials. Rows can be filtered by name prefix. getView reads from dataList,
 * which starts as the list given to the constructor and is replaced by each filter result. The
 * filter searches arraylist, a static field set by every constructor, so all instances share it
 * and it holds the list of the latest one created.
 */
package com.seltelor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.seltelor.R;
import com.seltelor.constants.Constants;
import com.seltelor.model.RelationStatusDetails;
import com.seltelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelationStatusAdapter extends ArrayAdapter {

    /**
     * The rows now shown: the constructor's list at first, then the latest filter result.
     */
    private              List<RelationStatusDetails> dataList;
    private List<RelationStatusDetails> dataListAllItems;
    /**
     * Static, so each new adapter overwrites it for every instance.
     */
    private static List<RelationStatusDetails> arraylist;
    private Filter filter;
    Activity activity;
    private Utils mUtils;
    private RelativeLayout.LayoutParams mLayoutParams;

    public RelationStatusAdapter(FragmentActivity activity, int textViewResourceId,List<RelationStatusDetails> objects) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        this.dataList = objects;
        this.arraylist = objects;
        mUtils = new Utils(activity);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled view is offered.
        if (null == v) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.relationship_status_filter_layout, parent, false);
        }

        RelationStatusDetails detailsModel = new RelationStatusDetails(position);
        String firstName = dataList.get(position).getFirstName();
        String lastName = dataList.get(position).getLastName();
        String emailID = dataList.get(position).getEmilID();
        // Java string concatenation turns a null part into the text "null", e.g. "Ann null".
        String fullName = firstName+" "+lastName;
        String tempFirstName="",tempLastName = "",tempEmailID="";
        // Initials take the first letter of each name part, uppercased, skipping null, empty or
        // the text "null"; "ann" and "lee" give "AL".
        if(firstName!=null && firstName.length()>0 && !firstName.equals("null"))
        {
            tempFirstName=firstName.substring(0, 1).toUpperCase();
        }
        if(lastName!=null && lastName.length()>0 && !lastName.equals("null"))
        {
            tempLastName=lastName.substring(0, 1).toUpperCase();
        }
        // An address equal to the text "null" is blanked along with its initial; a real one gives
        // its first letter, e.g. "bob@x" gives "B".
        if(emailID!=null && emailID.length()>0 )
        {
            if(!emailID.equals("null")){
                tempEmailID=emailID.substring(0, 1).toUpperCase();
            }
            else {
               emailID = "";
               tempEmailID="";
            }
        }
        TextView tempFullName = (TextView)v.findViewById(R.id.sideMenuItemName);
        tempFullName.setText(fullName);

        TextView tempEmailIDTextView = (TextView)v.findViewById(R.id.emaiIdText);
        tempEmailIDTextView.setText(dataList.get(position).getEmilID());

        CardView cardViewLayout = (CardView)v.findViewById(R.id.profileCircularImageCardView);
        RelativeLayout mLettersTextLayout = (RelativeLayout)v.findViewById(R.id.lettersTextLayout_id);
        ImageView profileImage = (ImageView) v.findViewById(R.id.profileCircularImage);
        TextView profileImageLetters = (TextView)v.findViewById(R.id.CircularprofileshortName);
        TextView profileEmailText = (TextView) v.findViewById(R.id.profileEmailText);
        profileEmailText.setText(dataList.get(position).getEmilID());
        // Without a name, show the e-mail address and its initial instead
        if(tempFirstName.equals("") && tempLastName.equals(""))
        {
            profileImageLetters.setText(tempEmailID);
            profileEmailText.setVisibility(View.VISIBLE);
            tempFullName.setVisibility(View.GONE);
            tempEmailIDTextView.setVisibility(View.GONE);
        }
        else
        {
            profileImageLetters.setText(tempFirstName+tempLastName);
            profileEmailText.setVisibility(View.GONE);
            tempFullName.setVisibility(View.VISIBLE);
            tempEmailIDTextView.setVisibility(View.VISIBLE);
        }

        // Same id as profileEmailText, so this is that same view; it replaces the raw address set
        // earlier with the cleaned one.
        TextView emailIdText = (TextView)v.findViewById(R.id.profileEmailText);
        emailIdText.setText(emailID);
        // A picture counts as present unless the value is "", "null" or "0".
        if((!dataList.get(position).getProfilePicture().equals("")) && (!dataList.get(position).getProfilePicture().equals("null")) && (!dataList.get(position).getProfilePicture().equals("0")))
        {
            cardViewLayout.setCardBackgroundColor(Color.parseColor("#EFEFEF"));
            profileImage.setVisibility(View.VISIBLE);
            profileImageLetters.setVisibility(View.GONE);
            // With a picture, the address text under the avatar is hidden as well, even on rows
            // that have no name.
            emailIdText.setVisibility(View.GONE);
            // E.g. picture "p.jpg" loads base + "80/p.jpg".
            String Url = Constants.mDisplayProfilePicUrl + "80/" + dataList.get(position).getProfilePicture();
            Picasso.get().load(Url).into(profileImage);
        }
        else
        {
            // Without a picture the tinted card shows the initials, or the address initial when
            // there is no name.
            cardViewLayout.setCardBackgroundColor(Color.parseColor("#e0ecf9"));
            cardViewLayout.setBackgroundResource(R.drawable.carview_round_corners);
            profileImage.setVisibility(View.GONE);
            profileImageLetters.setVisibility(View.VISIBLE);
        }

        // When isSeltelorUser is null the name gets the same colour as a non-user.
        if((dataList.get(position).getIsSeltelorUser())!=null)
        {
            String temp = dataList.get(position).getIsSeltelorUser();
            // "1" colours the name blue; any other value uses the dark colour.
            if(temp.equals("1"))
            {
                TextView sideMenuItemName=(TextView) v.findViewById(R.id.sideMenuItemName);
                sideMenuItemName.setTextColor(Color.parseColor("#276eb6"));
            }
            else
            {
                TextView sideMenuItemName=(TextView) v.findViewById(R.id.sideMenuItemName);
                sideMenuItemName.setTextColor(Color.parseColor("#2C303E"));
            }
        }
        else
        {
            tempFullName.setTextColor(Color.parseColor("#2C303E"));
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if(filter==null)
            filter=new filterFunction();
        return filter;
    }

    private class filterFunction extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults=new FilterResults();

            // A null or empty query returns the whole shared list.
            if(constraint ==null || constraint.length() == 0){
                filterResults.values = arraylist;
                filterResults.count = arraylist.size();
            }
            else{
                List<RelationStatusDetails> filterData=new ArrayList<>();

                // Matches are taken from the full list, so each query is independent of the
                // previous result. A match is a case-insensitive prefix of the full name.
                for(RelationStatusDetails details : arraylist){
                    if(details.getFullName().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                    {
                        filterData.add(details);
                    }
                }
                filterResults.values = filterData;
                filterResults.count = filterData.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list becomes the matches, so a query that matches nobody leaves no earlier rows.
            dataList=(ArrayList<RelationStatusDetails>)results.values;
            // Redraws the rows from the new dataList.
            notifyDataSetChanged();
        }
    }
}
