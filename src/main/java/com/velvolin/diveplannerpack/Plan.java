/*
 * Holds the figures of one planned dive as plain fields set once by the package-private
 * constructor: title, depth, surface interval, total, dive and repetitive times, the RG_SI and
 * RG_F strings, a safety text, an air type code, and the CNS, OTU and ppO2 values.
 */
package com.velvolin.diveplannerpack;

public class Plan {
    /**
     * These four fields have package access only, so code outside this package can read just the
     * public ones.
     */
    int totalTime;
    int dive_time;
    int repetitive_time;
    int air_type;
    public double SI, CNS, OTU;
    public int title, Depth;
    public String RG_SI, RG_F;
    public String safety, Site_alt;
    public double ppO2;

    /**
     * Stores one dive plan.
     */
    Plan(int title, double SI, String RG_SI, String Site_alt, int depth, int total_time, int dive_time, int repetitive_time,
         String RG_F, String safety, int air_type, double CNS,double ppO2, double OTU){
        this.title=title;
        this.SI=SI;
        this.RG_SI=RG_SI;
        this.Site_alt=Site_alt;
        this.Depth=depth;
        this.totalTime=total_time;
        this.dive_time=dive_time;
        this.repetitive_time=repetitive_time;
        this.RG_F=RG_F;
        this.safety=safety;
        this.air_type=air_type;
        this.CNS=CNS;
        this.OTU=OTU;
        this.ppO2=ppO2;
    }

}
