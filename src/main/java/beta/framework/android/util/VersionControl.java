/*
 * Declares an empty class in the utility package with no members.
 */
package beta.framework.android.util;

public class VersionControl {
}
