// Stand-in for BidMachine's Cache: the cache the rendering clock's factory makes.
package io.bidmachine.util.cache;

public class Cache {
}
