/*
 * Looks up the row's seven text views and the cvt container once, when the holder is built, so
 * binding code can set them without further lookups; it also keeps the list it is constructed
 * with.
 */
package com.velvolin.diveplannerpack;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One dive row; cvt holds the surface interval lines, which the first dive hides.
 */
public class View_Holder extends RecyclerView.ViewHolder {
    TextView title, description, description1, description2, description3, description4, safety;
    View cvt;
    /**
     * Assigned, not copied, so changes to the caller's list show here.
     */
    List<Data> list;

    View_Holder(View itemView, List<Data> list) {
        super(itemView);
        this.list = list;
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        description1 = itemView.findViewById(R.id.description1);
        description2 = itemView.findViewById(R.id.description2);
        description3 = itemView.findViewById(R.id.description3);
        description4 = itemView.findViewById(R.id.description4);
        safety = itemView.findViewById(R.id.safety);
        cvt = itemView.findViewById(R.id.cvt);
    }
}
