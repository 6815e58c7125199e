// Stand-in for the library base class that app.legacy.LegacyBase extends, which no registry serves: LegacyBase calls none of its members.
package app.base;

public class BaseComponent {
}
