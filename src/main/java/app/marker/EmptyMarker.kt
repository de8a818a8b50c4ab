/*
 * Declares a class without members, visible only inside its own module.
 */
package app.marker

internal class EmptyMarker
