// Stand-in for the ads SDK's internal service registry, which no registry serves: only the members this project calls.
package services;

import com.google.android.gms.common.util.Clock;

public class AdServices {
    public static AdServices instance;
    public Clock clock;
    public State state;
    public SettingsValidator settingsValidator;

    public interface State {
        Object settings();

        void reportException(Throwable error, String where);

        void refresh();
    }

    public interface SettingsValidator {
        boolean isValid(Object context, String settings, Object appId);
    }
}
