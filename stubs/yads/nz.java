// Stand-in for an ads SDK internal: a companion type (no members are called).
package yads;

public class nz {
}
