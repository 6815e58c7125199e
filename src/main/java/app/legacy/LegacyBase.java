/*
 * Empty, deprecated subclass of BaseComponent that adds no members.
 */
package app.legacy;

import app.base.BaseComponent;

@Deprecated
public class LegacyBase extends BaseComponent {
}
