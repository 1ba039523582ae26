/*
 * Declares an empty package-private class with no members.
 */
package app.net.util;

class Placeholder {
}
