/*
 * Binds a list of Data entries to dive cards, with the latest dive at index 0 and the first dive
 * at the last index, and rebuilds the later dives when one is removed. The context must be
 * MainActivity: removal sets that activity's group, CNS, OTU, counter and insert position, then
 * calls its CalculateExtraDive once for each dive. The public string fields are scratch values
 * shared by onBindViewHolder and ReCalculateAfter.
 */
package com.velvolin.diveplannerpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Recycler_View_Adapter extends RecyclerView.Adapter<View_Holder> {
    public String siText;
    public String depthText;
    public String ttText;
    public String ABT;
    public String safe;

    List<Data> list = Collections.emptyList();
    Context context;

    public Recycler_View_Adapter(List<Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new View_Holder(view,this.list);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, final int position) {
        holder.title.setText(context.getString(R.string.Dive_number)+list.get(position).title);
        holder.description.setText(context.getString(R.string.Surface_Interval_1)+" " +list.get(position).SI+" [HH.mm]");
        holder.description1.setText(context.getString(R.string.Repetitive_Pressure_Group)+" " +list.get(position).RG_SI);
        holder.description2.setText(context.getString(R.string.Depth)+" " +list.get(position).Depth);

        ttText = list.get(position).TT;
        // Takes the text from two characters after the first ':' to two characters before the
        // first '+'; for "T: 40  + 5" that is substring(3,5), which is "40".
        ABT = ttText.substring(ttText.indexOf(":") + 2, ttText.indexOf("+") - 2);
        holder.description3.setText(context.getString(R.string.Bottom_time)+" " +ABT + " " + context.getString(R.string.min));

        holder.description4.setText(context.getString(R.string.End_pressure_group)+" " +list.get(position).RG_F);

        safe = list.get(position).safety;


        // Any safety text containing a '3' is replaced by the localized safety stop message.
        if(safe.contains("3")){

            safe = context.getString(R.string.safty_stop_requried);
        }
        holder.safety.setText(safe);



        // cvt is hidden on the card at the last index and shown on all others; both branches are
        // needed because holders are reused.
        if(position == this.list.size()-1){
            holder.cvt.setVisibility(View.GONE);

        }else{
            holder.cvt.setVisibility(View.VISIBLE);


        }

    }

    public void clearall()
    {
        // The size is read before clearing so the removal notice covers every row that was shown.
        final int size = getItemCount();
        this.list.clear();
        notifyItemRangeRemoved(0, size);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


public void refreshBlockOverlay(int position){
    this.notifyItemChanged(position);
}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void insert(int position, Data data) {
        list.add(position, data);
        notifyItemInserted(position);
    }



    public void remove(int position) {
        // When the removed dive is not the oldest, MainActivity's group, CNS and OTU are taken
        // from the dive just below it (position+1); when it is the oldest, everything is cleared
        // instead.
        if(position!=this.list.size()-1){
            calcLast(position+1);
        }else{
            ((MainActivity)this.context).ClearAll();
        }
        list.remove(position);
        notifyItemRemoved(position);
        if(this.list.size()==0){
            ((MainActivity)this.context).ClearAll();
        }

        // Rebuilds the dives above the removed slot: removing index 2 of 5 leaves 4 and calls
        // ReCalculateAfter(1, 4), while removing index 0 passes -1, so no dive is rebuilt.
        if(this.list.size()>0){
            ReCalculateAfter(position-1,this.list.size());
        }

    }

    /**
     * Passes this dive's end group to getcol and copies its CNS and OTU into MainActivity's
     * fields.
     */
    public void calcLast(int position){
        ((MainActivity)this.context).getcol(list.get(position).RG_F);
        ((MainActivity)this.context).cns = list.get(position).CNS;
        ((MainActivity)this.context).otu = list.get(position).OTU;
    }

    /**
     * Each newer dive is removed and rebuilt from its stored surface interval, depth, bottom
     * time, oxygen % and altitude, oldest first, at insertPosition; DiveCounter is set to the
     * count of dives kept below them.
     */
    public void ReCalculateAfter(int position,int size) {


        ((MainActivity)this.context).DiveCounter=size-position-1;



        // In the example above, size 4 and position 1 set DiveCounter to 2, counting indexes 2 and
        // 3; the loop then handles index 1 and then index 0, so the dives are recomputed oldest
        // first.
        int index = position;
        while(index>-1) {


            siText = list.get(index).SI;

            depthText  = list.get(index).Depth;
            // Keeps the text after the first ':' up to one character before the first 'm', so "X:
            // 18 m" gives " 18", which is trimmed before parsing; the first 'm' must come after
            // the colon or substring throws.
            depthText = depthText.substring(depthText.indexOf(":") + 1, depthText.indexOf("m") - 1);


            ttText = list.get(index).TT;
            ABT = ttText.substring(ttText.indexOf(":") + 2, ttText.indexOf("+") - 2);


            ((MainActivity)this.context).oxygen=list.get(index).air_type;
            ((MainActivity)this.context).altitude=list.get(index).Site_alt;
            // The dive is removed first; insertPosition is then set to the freed index before
            // CalculateExtraDive receives the parsed surface interval, depth and bottom time.
            list.remove(index);
            notifyItemRemoved(index);
            ((MainActivity)this.context).insertPosition=index;


            ((MainActivity)this.context).CalculateExtraDive(Double.parseDouble(siText.trim()), Integer.parseInt(depthText.trim()), Integer.parseInt(ABT.trim()));

            index--;
        }
        ((MainActivity)this.context).insertPosition=0;

        // After the rebuild, if one dive is left, MainActivity shows the fixed message about
        // flying after the last dive.
        if(list.size()==1){
            ((MainActivity)this.context).tvf.setText(this.context.getString(R.string.you_can_fly_in_18_hours_of_last_dive));}
    }

    /**
     * Builds the text plan from oldest to newest, numbering the dive at the last index as 1.
     * Surface interval and repetitive group lines begin at the second dive; si and rg are
     * overwritten on each later pass.
     */
    public String OrganizeString(){

        String Contents = this.context.getString(R.string.Dive_plan)+"\n";
        String postfix ;
        String si="";
        String rg = "";
        int counter=1;
        int index = list.size()-1;
        while(index>-1 ) {
           postfix = "\n"+this.context.getString(R.string.dive)+" "+counter+"\n";

            if(counter>1){
                si = this.context.getString(R.string.Surface_Interval_1)+" "+ list.get(index).SI+" [HH.mm]"+"\n";
                rg = this.context.getString(R.string.Repetitive_Pressure_Group)+" "+list.get(index).RG_SI+"\n";
            }

            postfix += si+rg;

            postfix += this.context.getString(R.string.Dive_site_Altitude)+" "+list.get(index).Site_alt+"\n";

            postfix += this.context.getString(R.string.Depth)+" "+list.get(index).Depth+"\n";

            // A safety text containing '3' is printed from its first '3' to the end, after the
            // localized label; other safety texts are printed as stored.
            if(list.get(index).safety.contains("3")){
                postfix += this.context.getString(R.string.Safety_stop_of)+" "+list.get(index).safety.substring(list.get(index).safety.indexOf("3"),list.get(index).safety.length())+"\n";


            }else{

                postfix +=list.get(index).safety+"\n";
            }

                postfix +=list.get(index).TT+"\n";


                postfix +=this.context.getString(R.string.End_pressure_group)+" "+list.get(index).RG_F+"\n";



                postfix +=this.context.getString(R.string.Nitrox_long)+" "+list.get(index).air_type+"% ,N2: "+(100-list.get(index).air_type)+"%}"+"\n";

                postfix +=this.context.getString(R.string.ppO2_pressure)+" "+list.get(index).ppO2+" [bar]"+"\n";

                // ppN2 scales ppO2 by the ratio of nitrogen to oxygen: ppO2 1.2 with 40% oxygen
                // gives 1.2/40*60 = 1.8 bar.
                double ppN2 =  ((list.get(index).ppO2 / list.get(index).air_type)*(100-list.get(index).air_type));
            // Locale.US keeps '.' as the decimal separator, so parseDouble can read the
            // two-decimal text back.
            double roundedPpN2 = Double.parseDouble(String.format(Locale.US,"%.2f", ppN2));

            postfix +=this.context.getString(R.string.ppN2_pressure)+" "+roundedPpN2+ " " +this.context.getString(R.string.bar)+"\n";

            postfix +=this.context.getString(R.string.CNS_level_is)+" "+list.get(index).CNS+"%\n";

            postfix +=this.context.getString(R.string.OTU_level_is)+" "+list.get(index).OTU+" "+this.context.getString(R.string.Units)+"\n";




                counter++;
            Contents+=postfix;


            index--;
        }


        return Contents;
    }
}
