/*
 * Builds every table a caller asks for as a new array, so callers can change the result freely.
 * PADI's tables are stored whole, apart from table 2, computed from PADI_CREDIT, and table 3,
 * taken from table 1. The other organizations all start from the Navy arrays. SSI and NAUI cap
 * table 1 times per depth and cut tables 2 and 3 to fewer groups and depths, and ANDI transposes
 * table 1. Each metric version converts only the depth column. pad, part, copy, metric, transpose
 * and residual are the shared steps.
 */
package com.velvolin.diveplannerpack.helperClasses;

import java.util.Arrays;

/**
 * The organizations' dive tables. Table 1: no-decompression limits and group designation, table 2:
 * surface interval credit, table 3: residual nitrogen times. Times are minutes, surface intervals
 * HH.mm; -11 marks a cell past the limit and -12 a group no time leads to (go down to the next).
 * Table 1 and 3 rows are [depth, group A, B, ...]; table 2 row i holds, for a diver starting in
 * group i, the longest interval that still leaves him in group j. PADI's figures are the RDP's;
 * NOAA, USN and ANDI use the US Navy standard air tables, SSI and NAUI their own limits on them.
 */
public class Tables1 {
    /**
     * E stands for -11 and S for -12 in the literals below; pad also fills with E.
     */
    private static final double E = -11, S = -12;

    /**
     * Each row is padded with E to 27 columns, the depth plus 26 groups: the 42 m row's seven
     * group cells leave columns 8 to 26 at -11.
     */
    private static final double[][] PADI_1_METRIC = pad(27, new double[][]{
            {10, 10, 20, 26, 30, 34, 37, 41, 45, 50, 54, 59, 64, 70, 75, 82, 88, 95, 104, 112, 122, 133, 145, 160, 178, 199, 219},
            {12, 9, 17, 23, 26, 29, 32, 35, 38, 42, 45, 49, 53, 57, 62, 66, 71, 76, 82, 88, 94, 101, 108, 116, 125, 134, 147},
            {14, 8, 15, 19, 22, 24, 27, 29, 32, 35, 37, 40, 43, 47, 50, 53, 57, 61, 64, 68, 73, 77, 82, 87, 92, 98},
            {16, 7, 13, 17, 19, 21, 23, 25, 27, 29, 32, 34, 37, 39, 42, 45, 48, 50, 53, 56, 60, 63, 67, 70, 72},
            {18, 6, 11, 15, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 39, 41, 43, 46, 48, 51, 53, 55, 56},
            {20, 6, 10, 13, 15, 16, 18, 20, 21, 23, 25, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 45},
            {22, 5, 9, 12, 13, 15, 16, 18, 19, 21, 22, 24, 25, 27, 29, 30, 32, 34, 36, 37},
            {25, 4, 8, 10, 11, 13, 14, 15, 17, 18, 19, 21, 22, 23, 25, 26, 28, 29},
            {30, 3, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20},
            {35, 3, 5, 7, 8, S, 9, 10, 11, 12, 13, 14},
            {40, S, 5, 6, S, 7, 8, S, 9},
            {42, S, 4, S, 6, 7, S, 8}});

    /**
     * Same layout in feet, from 35 to 140 ft.
     */
    private static final double[][] PADI_1_FEET = pad(27, new double[][]{
            {35, 10, 19, 25, 29, 32, 36, 40, 44, 48, 52, 57, 62, 67, 73, 79, 85, 92, 100, 108, 117, 127, 139, 152, 168, 188, 205},
            {40, 9, 16, 22, 25, 27, 31, 34, 37, 40, 44, 48, 51, 55, 60, 64, 69, 74, 79, 85, 91, 97, 104, 111, 120, 129, 140},
            {50, 7, 13, 17, 19, 21, 24, 26, 28, 31, 33, 36, 39, 41, 44, 47, 50, 53, 57, 60, 63, 67, 71, 75, 80},
            {60, 6, 11, 14, 16, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 42, 44, 47, 49, 52, 54, 55},
            {70, 5, 9, 12, 13, 15, 16, 18, 19, 21, 22, 24, 26, 27, 29, 31, 33, 35, 36, 38, 40},
            {80, 4, 8, 10, 11, 13, 14, 15, 17, 18, 19, 21, 22, 23, 25, 26, 28, 29, 30},
            {90, 4, 7, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25},
            {100, 3, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20},
            {110, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16},
            {120, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13},
            {130, 3, 5, 6, 7, S, 8, 9, 10},
            {140, S, 4, S, 5, 6, 7, 8}});

    /** Minutes from the top of each PADI group down to the top of group A at the surface. */
    private static final int[] PADI_CREDIT = {0, 48, 70, 79, 87, 95, 102, 108, 114, 120, 125, 130, 135,
            139, 143, 147, 151, 155, 159, 162, 165, 168, 171, 174, 177, 180};

    /**
     * Width 16 is the depth plus groups A to O; from 150 ft on, no group past D holds a time.
     */
    private static final double[][] USN_1_FEET = pad(16, new double[][]{
            {10, 60, 120, 210, 300},
            {15, 35, 70, 110, 160, 225, 350},
            {20, 25, 50, 75, 100, 135, 180, 240, 325},
            {25, 20, 35, 55, 75, 100, 125, 160, 195, 245, 315},
            {30, 15, 30, 45, 60, 75, 95, 120, 145, 170, 205, 250, 310},
            {35, 5, 15, 25, 40, 50, 60, 80, 100, 120, 140, 160, 190, 220, 270, 310},
            {40, 5, 15, 25, 30, 40, 50, 70, 80, 100, 110, 130, 150, 170, 200},
            {50, S, 10, 15, 25, 30, 40, 50, 60, 70, 80, 90, 100},
            {60, S, 10, 15, 20, 25, 30, 40, 50, 55, 60},
            {70, S, 5, 10, 15, 20, 30, 35, 40, 45, 50},
            {80, S, 5, 10, 15, 20, 25, 30, 35, 40},
            {90, S, 5, 10, 12, 15, 20, 25, 30},
            {100, S, 5, 7, 10, 15, 20, 22, 25},
            {110, S, S, 5, 10, 13, 15, 20},
            {120, S, S, 5, 10, 12, 15},
            {130, S, S, 5, 8, 10},
            {140, S, S, 5, 7, 10},
            {150, S, S, 5},
            {160, S, S, S, 5},
            {170, S, S, S, 5},
            {180, S, S, S, 5},
            {190, S, S, S, 5}});

    /** Groups A..O, then Z. */
    private static final double[][] USN_2 = pad(16, new double[][]{
            {12.00},
            {12.00, 2.10},
            {12.00, 2.49, 1.39},
            {12.00, 5.48, 2.38, 1.09},
            {12.00, 6.32, 3.22, 1.57, 0.54},
            {12.00, 7.05, 3.57, 2.28, 1.29, 0.45},
            {12.00, 7.35, 4.25, 2.58, 1.59, 1.15, 0.40},
            {12.00, 7.59, 4.49, 3.20, 2.23, 1.41, 1.06, 0.36},
            {12.00, 8.21, 5.12, 3.43, 2.44, 2.02, 1.29, 0.59, 0.33},
            {12.00, 8.40, 5.40, 4.02, 3.04, 2.20, 1.47, 1.19, 0.54, 0.31},
            {12.00, 8.58, 5.48, 4.19, 3.21, 2.38, 2.03, 1.35, 1.11, 0.49, 0.28},
            {12.00, 9.12, 6.02, 4.35, 3.36, 2.53, 2.19, 1.49, 1.25, 1.04, 0.45, 0.26},
            {12.00, 9.28, 6.18, 4.49, 3.52, 3.08, 2.34, 2.05, 1.39, 1.18, 0.59, 0.42, 0.25},
            {12.00, 9.43, 6.32, 5.03, 4.04, 3.22, 2.47, 2.18, 1.53, 1.30, 1.11, 0.54, 0.39, 0.24},
            {12.00, 9.54, 6.44, 5.16, 4.17, 3.33, 2.59, 2.29, 2.04, 1.43, 1.24, 1.07, 0.51, 0.36, 0.23},
            {12.00, 10.05, 6.56, 5.27, 4.29, 3.45, 3.10, 2.42, 2.17, 1.55, 1.36, 1.18, 1.02, 0.48, 0.34, 0.22}});

    /** Groups A..O, then Z. */
    private static final double[][] USN_3_FEET = {
            {40, 7, 17, 25, 37, 49, 61, 73, 87, 101, 116, 138, 161, 187, 213, 241, 257},
            {50, 6, 13, 21, 29, 38, 47, 56, 66, 76, 87, 99, 111, 124, 142, 160, 169},
            {60, 5, 11, 17, 24, 30, 36, 44, 52, 61, 70, 79, 88, 97, 107, 117, 122},
            {70, 4, 9, 15, 20, 26, 31, 37, 43, 50, 57, 64, 72, 80, 87, 96, 100},
            {80, 4, 8, 13, 18, 23, 28, 32, 38, 43, 48, 54, 61, 68, 73, 80, 84},
            {90, 3, 7, 11, 16, 20, 24, 29, 33, 38, 43, 47, 53, 58, 64, 70, 73},
            {100, 3, 7, 10, 14, 18, 22, 26, 30, 34, 38, 43, 47, 52, 57, 61, 64},
            {110, 3, 6, 10, 13, 16, 20, 24, 27, 31, 34, 38, 42, 46, 50, 54, 57},
            {120, 3, 6, 9, 12, 15, 18, 21, 25, 28, 32, 35, 39, 43, 46, 50, 53},
            {130, 3, 5, 8, 11, 13, 16, 19, 22, 25, 28, 31, 34, 37, 40, 43, 46},
            {140, 2, 5, 7, 10, 12, 15, 18, 20, 23, 26, 29, 32, 35, 38, 41, 43},
            {150, 2, 5, 7, 9, 12, 14, 17, 19, 22, 24, 27, 30, 32, 35, 38, 40},
            {160, 2, 4, 6, 9, 11, 13, 15, 18, 20, 22, 25, 27, 30, 32, 34, 37},
            {170, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 27, 29, 31, 34},
            {180, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32},
            {190, 2, 4, 6, 8, 10, 11, 13, 15, 17, 19, 21, 22, 24, 26, 28, 30}};

    /** SSI's no-decompression limits on the Navy figures, 10 to 130 ft, groups A..L. */
    private static final double[][] SSI_1_FEET = limited(0, 13,
            300, 350, 325, 315, 310, 190, 130, 70, 50, 40, 30, 25, 20, 15, 10, 5);

    /** NAUI's no-decompression limits on the Navy figures, 40 to 130 ft, groups A..L. */
    private static final double[][] NAUI_1_FEET = limited(6, 13, 130, 80, 55, 45, 35, 25, 22, 15, 12, 8);

    /**
     * Returned as copies, so editing one leaves the static arrays unchanged.
     */
    public double[][] getPADI_table1_metric_transposed() { return copy(PADI_1_METRIC); }
    public double[][] getPADI_table1_imperial_transposed() { return copy(PADI_1_FEET); }
    /**
     * Table 3 is table 1 with its -12 cells filled, as residual does below.
     */
    public double[][] getPADI_table3_metric_reversedRows() { return residual(PADI_1_METRIC); }
    public double[][] getPADI_table3_imperial_reversedRows() { return residual(PADI_1_FEET); }

    /**
     * A cell is PADI_CREDIT[i] minus the credit of the group below column j, less one minute, as
     * hours.minutes; column A uses -181 in place of that credit. Columns past the diagonal are
     * -11. From C (70), B gives 70 - 0 - 1 = 69 min, 1.09, and A gives 70 + 181 - 1 = 250 min,
     * 4.10.
     */
    public double[][] getPADI_Table2() {
        double[][] t = new double[26][26];
        for (int i = 0; i < 26; i++) {
            for (int j = 0; j < 26; j++) {
                int top = j == 0 ? -181 : PADI_CREDIT[j - 1];
                t[i][j] = j > i ? E : hoursMinutes(PADI_CREDIT[i] - top - 1);
            }
        }
        return t;
    }

    /**
     * Only the depth column is converted; times stay the same.
     */
    public double[][] getSSI_Table_1_metric() { return metric(SSI_1_FEET); }
    public double[][] getSSI_Table_1_feet() { return copy(SSI_1_FEET); }
    /**
     * The first 12 rows and columns: starting and ending groups A to L.
     */
    public double[][] getSSI_Table2() { return part(USN_2, 12, 12); }
    public double[][] getSSI_Table_3_metric() { return metric(getSSI_Table_3_feet()); }
    /**
     * The first 10 depths, 40 to 130 ft, with groups A to L.
     */
    public double[][] getSSI_Table_3_feet() { return part(USN_3_FEET, 10, 13); }

    public double[][] getNAUI_Table_1_metric() { return metric(NAUI_1_FEET); }
    public double[][] getNAUI_Table_1_feet() { return copy(NAUI_1_FEET); }
    /** NAUI counts residual nitrogen for 24 hours and evens out the Navy's B and C rows. */
    public double[][] getNAUI_Table2() {
        // Same cut as SSI. Column 0 is group A, so each row's A cell becomes 24.00 hours; [1][1]
        // is B staying B and [2][1] is C reaching B.
        double[][] t = part(USN_2, 12, 12);
        for (double[] row : t) row[0] = 24.00;
        t[1][1] = 3.20;
        t[2][1] = 4.48;
        return t;
    }
    public double[][] getNAUI_Table_3_metric() { return metric(getNAUI_Table_3_feet()); }
    public double[][] getNAUI_Table_3_feet() { return part(USN_3_FEET, 10, 13); }

    public double[][] getNOAA_table1_metric() { return metric(USN_1_FEET); }
    public double[][] getNOAA_table1_feet() { return copy(USN_1_FEET); }
    /**
     * NOAA and USN keep all 16 groups, Z included.
     */
    public double[][] getNOAA_table2() { return copy(USN_2); }
    public double[][] getNOAA_table3_metric() { return metric(USN_3_FEET); }
    public double[][] getNOAA_table3_feet() { return copy(USN_3_FEET); }

    public double[][] getUSN_Table1_metric() { return metric(USN_1_FEET); }
    public double[][] getUSN_Table1_feet() { return copy(USN_1_FEET); }
    public double[][] getUSN_Table2() { return copy(USN_2); }
    public double[][] getUSN_Table3_metric() { return metric(USN_3_FEET); }
    public double[][] getUSN_Table3_feet() { return copy(USN_3_FEET); }

    /** ANDI's table 1 runs the depths along its first row and one group per row below. */
    public double[][] getANDI_Table1_metric() { return transpose(metric(USN_1_FEET)); }
    public double[][] getANDI_Table1_feet() { return transpose(USN_1_FEET); }
    /**
     * Starting and ending groups A to O, without Z.
     */
    public double[][] getANDI_Table2() { return part(USN_2, 15, 15); }
    public double[][] getANDI_Table3_metric() { return metric(getANDI_Table3_feet()); }
    /**
     * All 16 depths, with the depth plus A to O, dropping the Z column.
     */
    public double[][] getANDI_Table3_feet() { return part(USN_3_FEET, USN_3_FEET.length, 16); }

    /**
     * Each row is first filled with E, then its given values overwrite the start; a row longer
     * than width makes System.arraycopy throw.
     */
    private static double[][] pad(int width, double[][] rows) {
        double[][] t = new double[rows.length][width];
        for (int i = 0; i < rows.length; i++) {
            Arrays.fill(t[i], E);
            System.arraycopy(rows[i], 0, t[i], 0, rows[i].length);
        }
        return t;
    }

    /** The Navy's table 1 from row first on, cut to width and to each depth's limit. */
    private static double[][] limited(int first, int width, double... limits) {
        // USN_1_FEET is declared above the SSI and NAUI fields that call this, so static
        // initialization has already built it; declared below them, it would still be null. The
        // method takes one row per limit from row first onward and cuts them to width columns.
        double[][] t = part(Arrays.copyOfRange(USN_1_FEET, first, first + limits.length), limits.length, width);
        // j starts at 1 so the depth column is left alone, and negative marks never exceed a
        // limit, so they stay. NAUI's 40 ft row, limit 130, keeps K at 130 but turns L at 150 to
        // -11.
        for (int i = 0; i < t.length; i++)
            for (int j = 1; j < width; j++)
                if (t[i][j] > limits[i]) t[i][j] = E;
        return t;
    }

    private static double[][] part(double[][] table, int rows, int columns) {
        double[][] t = new double[rows][];
        // Rows past rows are dropped. Arrays.copyOf makes each row a new array, truncated to
        // columns or padded with 0.0 if short.
        for (int i = 0; i < rows; i++) t[i] = Arrays.copyOf(table[i], columns);
        return t;
    }

    private static double[][] copy(double[][] table) {
        // The width comes from row 0, so only a rectangular table is copied whole.
        return part(table, table.length, table[0].length);
    }

    /** Feet to metres in the depth column, to the half metre the metric tables print. */
    private static double[][] metric(double[][] feet) {
        double[][] t = copy(feet);
        // Feet × 0.3 to the nearest half metre, via round(ft × 0.6) / 2: 40 ft gives 12.0, 35 ft
        // 10.5, 15 ft 4.5.
        for (double[] row : t) row[0] = Math.round(row[0] * 0.6) / 2.0;
        return t;
    }

    private static double[][] transpose(double[][] m) {
        // Row j of the result is column j of m, which must be rectangular.
        double[][] t = new double[m[0].length][m.length];
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[0].length; j++)
                t[j][i] = m[i][j];
        return t;
    }

    /** A group's residual nitrogen time is the time that reaches it in table 1. */
    private static double[][] residual(double[][] table1) {
        // Works right to left so each -12 takes the first real value after it, even in a run: the
        // 40 m row's S cells become 5, 7 and 9, and a Navy row starting S, S, 5 gives 5, 5, 5. The
        // last column has no right neighbour, so j starts one short of it, and an S just before a
        // -11 cell becomes -11.
        double[][] t = copy(table1);
        for (double[] row : t)
            for (int j = row.length - 2; j > 0; j--)
                if (row[j] == S) row[j] = row[j + 1];
        return t;
    }

    private static double hoursMinutes(int minutes) {
        // Integer division splits hours from minutes: 250 gives 4 × 100 + 10 = 410, then 4.10.
        return (minutes / 60 * 100 + minutes % 60) / 100.0;
    }
}
