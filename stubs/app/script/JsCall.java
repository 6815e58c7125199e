// Stand-in for the measurement SDK's internal script call, which no registry serves: only the members this project calls.
package app.script;

import java.util.List;

public class JsCall extends JsValue {
    public JsCall(String name, List arguments) { }
}
