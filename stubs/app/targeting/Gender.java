// Stand-in for the ads SDK's internal gender enum, which no registry serves: only the members this project calls.
package app.targeting;

public enum Gender {
    UNKNOWN, MALE, FEMALE
}
