// Stand-in for the measurement SDK's internal script array, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.measurement;

import app.script.JsValue;

public class a_2 extends JsValue {
    public int p() { return 0; }

    public void v(int index, JsValue value) { }
}
