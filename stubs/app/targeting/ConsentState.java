// Stand-in for the ads SDK's internal enum that ConversionUtils.toCode turns into a code, which no registry serves: only the members this project calls.
package app.targeting;

public enum ConsentState {
}
