// Stand-in for the measurement SDK's internal script object scope, which no registry serves: only the members this project calls.
package app.script;

public class InterpreterContext {
    public boolean has(String name) { return false; }

    public JsValue get(String name) { return null; }
}
