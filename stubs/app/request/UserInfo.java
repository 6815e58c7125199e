// Stand-in for the ads SDK's internal mediation request, which no registry serves: only the members this project calls.
package app.request;

import java.util.Date;
import java.util.Set;

import app.targeting.Gender;

public class UserInfo {
    public UserInfo(Date birthday, Gender gender, Set<String> keywords, boolean testing, Object location) { }
}
