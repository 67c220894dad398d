/*
 * Shows saved plan names, each beside a round badge holding the name's first letter in upper case.
 * One cyan oval drawable is built in the constructor and set as the background of every row, so
 * all badges share it.
 */
package com.velvolin.diveplannerpack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DataBase_List_Adapter extends ArrayAdapter<String> {
    private ArrayList<String> names;
    private Activity context;
    GradientDrawable shape;

    public DataBase_List_Adapter(Activity context, ArrayList<String> names) {
        super(context, R.layout.save_row_layout, names);
        this.context = context;
        // This is the same list the superclass was given, so when SavedPlans refills the adapter
        // with clear and addAll, getView reads the updated names.
        this.names = names;


        this.shape=new GradientDrawable();
        this.shape.setShape(GradientDrawable.OVAL);
        this.shape.setSize(45,45);
        shape.setColor(Color.parseColor("#00bcd4"));//cyan
    }

    public View getView( final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.save_row_layout, null, true);
        TextView textViewName =  rowView.findViewById(R.id.textViewName);
        TextView textViewIcon =  rowView.findViewById(R.id.textViewIcon);


        textViewIcon.setBackgroundDrawable(shape);

        textViewName.setText(names.get(position));
        // Each name must be non-empty, since substring(0,1) needs at least one character; for
        // example, "reef" gives the badge "R".
        textViewIcon.setText(names.get(position).substring(0,1).toUpperCase());
        return rowView;
    }
}
