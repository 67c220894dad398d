/*
 * Holds one planned dive as display strings plus its numeric oxygen values; Recycler_View_Adapter
 * shows these fields and parses the Depth and TT texts again when dives are rebuilt.
 */
package com.velvolin.diveplannerpack;

public class Data {
    public int title;
    public String SI;
    public String RG_SI;
    public String Site_alt;
    public String Depth;
    public String TT;
    public String RG_F;
    public String safety;
    int air_type;
    public double CNS;
    public double OTU;
    public double ppO2;

    /**
     * Arguments come as CNS, ppO2, OTU, which is not the field order, so callers must pass ppO2
     * before OTU.
     */
    Data(int title, String SI,String RG_SI,String Site_alt,String Depth,String TT,String RG_F,String safety,int air_type, double CNS,double ppO2, double OTU){
        this.title=title;
        this.SI=SI;
        this.RG_SI=RG_SI;
        this.Site_alt=Site_alt;
        this.Depth=Depth;
        this.TT=TT;
        this.RG_F=RG_F;
        this.safety=safety;
        this.air_type=air_type;
        this.CNS=CNS;
        this.OTU=OTU;
        this.ppO2=ppO2;
    }

}
