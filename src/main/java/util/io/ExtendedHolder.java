/*
 * Abstract subclass of BaseHolder that declares nothing of its own.
 */
package util.io;

public abstract class ExtendedHolder extends BaseHolder
{
}
