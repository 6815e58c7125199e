// Stand-in for the measurement SDK's internal script value message, which no registry serves: only the members this project calls.
package app.script;

import java.util.List;

public interface Entity {
    int getType();

    boolean hasStringValue();

    String getStringValue();

    boolean hasNumberValue();

    double getNumberValue();

    boolean hasBooleanValue();

    boolean getBooleanValue();

    List getChildren();

    String getName();
}
