/*
 * Supplies list rows that each pair a text from names with an image resource from icons at the
 * same index. The row count comes from names, which goes to the superclass, so icons needs at
 * least as many entries; each getView call inflates backup_row_layout and fills its text and image
 * views.
 */
package com.velvolin.diveplannerpack;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {
    private String[] names;
    private Integer[] icons;
    private Activity context;


    public CustomListAdapter(Activity context, String[] names, Integer[] icons) {
        super(context, R.layout.backup_row_layout, names);
        this.context = context;
        this.names = names;
        this.icons = icons;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.backup_row_layout, null, true);
        TextView textViewName =  rowView.findViewById(R.id.textViewName);
        ImageView imageViewIcon = rowView.findViewById(R.id.imageView22);
        textViewName.setText(names[position]);
        imageViewIcon.setImageResource(icons[position]);
        return rowView;
    }
}
