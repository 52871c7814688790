/*
 * Builds list rows that each show the icon and title of a CropingOption, inflating
 * croping_selector only when no recycled row is offered.
 */
package com.seltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.R;
import com.seltelor.model.CropingOption;

import java.util.ArrayList;

public class CropingOptionAdapter extends ArrayAdapter<String>  {
    private ArrayList<CropingOption> mOptions;
    private LayoutInflater mInflater;

    public CropingOptionAdapter(Context ctxt, ArrayList opts) {

        // The same list is ArrayAdapter's data and is also kept in mOptions, so the superclass
        // count and the row binding read one list.
        super(ctxt, R.layout.croping_selector, opts);
        mOptions = opts;
        mInflater = LayoutInflater.from(ctxt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = mInflater.inflate(R.layout.croping_selector, null);

        // position indexes mOptions directly, matching the count ArrayAdapter takes from that
        // list.
        CropingOption item = mOptions.get(position);

        if (item != null) {

            ((ImageView) convertView.findViewById(R.id.img_icon)).setImageDrawable(item.icon);

            ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.title);



            return convertView;

        }

        return null;

    }

}
