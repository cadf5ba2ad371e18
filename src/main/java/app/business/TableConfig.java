/*
 * Builds a w2.e_2 from a row list given by the caller and sets every inherited field to a fixed
 * starting value.
 */
package app.business;

import java.util.ArrayList;
import java.util.HashMap;

public final class TableConfig extends w2.e_2 {
    public final ArrayList rows;

    public TableConfig(ArrayList arrayList) {
        super();
        // Keeps the caller's list reference as given.
        this.rows = arrayList;
        // The platform line separator is read once and used for both m and r.
        String property = System.getProperty("line.separator");
        this.m = property;
        this.n = " ";
        this.o = "";
        this.p = "";
        this.q = "";
        this.r = property;
        this.s = "";
        this.t = "";
        this.u = 0;
        this.v = 1;
        this.w = Integer.MAX_VALUE;
        this.x = -1;
        this.y = -1;
        this.z = true;
        this.A = true;
        this.B = false;
        this.C = w2.e_2.M;
        this.D = w2.e_2.N;
        this.E = 0.5f;
        this.F = 0.3f;
        this.G = null;
        this.H = new ArrayList<>();
        this.I = new HashMap<>();
        this.L = null;
    }


}
