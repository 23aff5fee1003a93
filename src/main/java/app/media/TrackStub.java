/*
 * Empty abstract class declaring no members, so it acts only as a type.
 */
package app.media;

public abstract class TrackStub {
}
